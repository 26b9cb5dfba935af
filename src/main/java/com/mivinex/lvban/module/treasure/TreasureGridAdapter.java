/*
 * Adapter that lays a flat list of items out as two-column rows, where list row n shows the items
 * at indexes 2n and 2n+1. getView inflates one layout per row holding a left and a right cell. It
 * caches their views in a TreasureViewHolder stored as the row's tag, then fills each cell with
 * image, title, progress and counts. Taps on a cell's button or root go through small listener
 * classes to the shared itemListener, as enter and detail actions respectively.
 */
package com.mivinex.lvban.module.treasure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.view.BaseListAdapter;

import java.util.List;

public class TreasureGridAdapter extends BaseListAdapter {

    /**
     * Receiver for enter and detail taps. The cell listeners read it through the adapter at click
     * time, so replacing it also affects listeners already attached.
     */
    TreasureItemActionListener itemListener;
    
    public TreasureGridAdapter(Activity activity, TreasureItemActionListener l) {
        this.activity = activity;
        itemListener = l;
    }

    /**
     * Null until setItems is called, and getCount treats null as empty. setItems only keeps the
     * reference, and the shown callers follow it with notifyDataSetChanged.
     */
    private List<TreasureDetail> items;

    public void setItems(List<TreasureDetail> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        int total = items != null ? items.size() : 0;
        // Rows are half the item count rounded up; for example, 5 items give 6 / 2 = 3 rows, and
        // the last row holds one item.
        if (total % 2 == 1) {
            ++total;
        }
        return total / 2;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        TreasureViewHolder holder;

        // Views are inflated and looked up only for a new row; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.treasure_info_item, parent, false);
            holder = new TreasureViewHolder();

            holder.leftRoot = convertView.findViewById(R.id.root_item_left);
            holder.rightRoot = convertView.findViewById(R.id.root_item_right);

            holder.leftImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.image_item_left);
            holder.rightImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.image_item_right);

            holder.leftName = (TextView) convertView
                    .findViewById(R.id.txt_item_left_name);
            holder.rightName = (TextView) convertView
                    .findViewById(R.id.txt_item_right_name);

            holder.leftButton = convertView.findViewById(R.id.txt_button_left);
            holder.rightButton = convertView.findViewById(R.id.txt_button_right);

            holder.leftProgress = (ProgressBar) convertView
                    .findViewById(R.id.progress_item_left);
            holder.rightProgress = (ProgressBar) convertView
                    .findViewById(R.id.progress_item_right);

            holder.leftTotal = (TextView) convertView
                    .findViewById(R.id.txt_total_left);
            holder.rightTotal = (TextView) convertView
                    .findViewById(R.id.txt_total_right);

            holder.leftRemain = (TextView) convertView
                    .findViewById(R.id.txt_remain_left);
            holder.rightRemain = (TextView) convertView
                    .findViewById(R.id.txt_remain_right);

            convertView.setTag(holder);
        } else {
            holder = (TreasureViewHolder) convertView.getTag();
        }

        // Converts the row index to the left item's flat index; for example, row 2 covers items 4
        // and 5.
        index *= 2;
        // Because getCount rounds up, 2n is below the size for every row it reports, so only the
        // right cell can ever be empty.
        if (index < items.size()) {
            TreasureDetail item = items.get(index);
            ImageLoader.loadResized(holder.leftImage, item.coverImage, 300, 300);
            holder.leftName.setText(item.title);
            holder.leftButton.setOnClickListener(new LeftEnterClickListener(this, item));
            holder.leftProgress.setMax(item.totalCount);
            // Progress shows numbers sold; for example, total 100 with 63 remaining sets progress
            // 37 of 100.
            holder.leftProgress.setProgress(item.totalCount
                    - item.remainingCount);
            holder.leftTotal.setText(Integer.toString(item.totalCount));
            holder.leftRemain.setText(Integer.toString(item.remainingCount));

            holder.leftRoot.setOnClickListener(new LeftInfoClickListener(this, item));
        }

        index += 1;
        if (index < items.size()) {
            TreasureDetail item = items.get(index);
            ImageLoader.loadResized(holder.rightImage, item.coverImage, 300, 300);
            holder.rightName.setText(item.title);
            holder.rightButton.setOnClickListener(new RightEnterClickListener(this, item));
            holder.rightProgress.setMax(item.totalCount);
            holder.rightProgress.setProgress(item.totalCount
                    - item.remainingCount);
            holder.rightTotal.setText(Integer.toString(item.totalCount));
            holder.rightRemain.setText(Integer.toString(item.remainingCount));

            // A recycled row may have had its right cell disabled and hidden by the else branch,
            // so it is enabled and shown again here.
            holder.rightButton.setEnabled(true);
            holder.rightRoot.setEnabled(true);

            holder.rightRoot.setVisibility(View.VISIBLE);
            holder.rightRoot.setOnClickListener(new RightInfoClickListener(this, item));
        } else {
            // An odd item count leaves the last row's right cell empty. Disabling it keeps the
            // click listeners left from a recycled row from firing, and INVISIBLE keeps its layout
            // space, unlike GONE.
            holder.rightButton.setEnabled(false);
            holder.rightRoot.setEnabled(false);
            holder.rightRoot.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}

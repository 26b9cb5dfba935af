/*
 * Binds TreasureItem win records into the treasure_win_item layout, showing avatar, name, time and
 * count. Each row opens a contact screen for its record's user through WinRecordClickListener.
 * setRecords replaces the list without notifying the view.
 */
package com.mivinex.lvban.module.treasure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.view.BaseListAdapter;

import java.util.List;

public class WinRecordAdapter extends BaseListAdapter {

    private List<TreasureItem> records;

    public WinRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRecords(List<TreasureItem> recordItems) {
        this.records = recordItems;
    }

    @Override
    public int getCount() {
        // Reports zero rows while records is null, so getView never reads a null list.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WinRecordViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.treasure_win_item, parent, false);

            holder = new WinRecordViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.countdown_text);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (WinRecordViewHolder) convertView.getTag();
        }

        TreasureItem item = records.get(position);
        ImageLoader.loadUrlWithSize(item.imageUrl, 0, holder.image);
        holder.name.setText(item.name);
        // Time shows the full date-time, a dot, then DateFormatUtil's millisecond part of the same
        // value.
        holder.time.setText(DateFormatUtil.formatFullDateTime(item.time)+"."+DateFormatUtil.formatMillis(item.time));
        holder.count.setText(Integer.toString(item.count));

        // A new listener is attached on every bind, so a recycled row opens the user of the item
        // it now shows, not the one it held before.
        convertView.setOnClickListener(new WinRecordClickListener(this, item));
        return convertView;
    }

}

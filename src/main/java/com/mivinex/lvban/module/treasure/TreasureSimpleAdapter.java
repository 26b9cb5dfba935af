/*
 * Binds TreasureDetail rows into the treasure_item_simple layout, a reduced form of
 * TreasureAdapter's rows with no purchase-progress or prize-status views. Each row shows a
 * countdown while its draw time is ahead of server time. Once that time passes, it shows the
 * winner's number, name, buy count and draw time. Recycled rows keep their looked-up views in a
 * TreasureSimpleViewHolder tag, and setItems swaps the list without notifying, so callers must
 * call notifyDataSetChanged.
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
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.view.BaseListAdapter;

import java.util.List;

/*
 * 夺宝列表适配器
 */
public class TreasureSimpleAdapter extends BaseListAdapter {

    /**
     * Null until setItems is called; getCount then reports no rows.
     */
    private List<TreasureDetail> items;
    private TreasureItemActionListener callback;

    public TreasureSimpleAdapter(Activity activity, TreasureItemActionListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setItems(List<TreasureDetail> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TreasureSimpleViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag; later binds read them
        // back from it.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.treasure_item_simple, parent, false);
            holder = new TreasureSimpleViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.number = (TextView) convertView.findViewById(R.id.number);

            holder.normalPanel = convertView.findViewById(R.id.normal_panel);
            holder.winnerName = (TextView) convertView.findViewById(R.id.winner_name);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            holder.expireText = (TextView) convertView.findViewById(R.id.expire_text);

            holder.countdownPanel = convertView.findViewById(R.id.countdown_panel);
            holder.countdownText = (TextView) convertView.findViewById(R.id.countdown_text);

            convertView.setTag(holder);
        } else {
            holder = (TreasureSimpleViewHolder) convertView.getTag();
        }

        TreasureDetail detail = items.get(position);
        ImageLoader.loadResized(holder.image, detail.coverImage, 300, 300);
        holder.title.setText(detail.title);
        holder.number.setText(Long.toString(detail.treasureId));

        //倒计时
        long remainingTime = detail.winnerTime - LvbanApp.getServerTimeMillis();
        if (remainingTime > 0) {
            // Both panels are set on every bind because a recycled row may still show the other
            // one.
            holder.normalPanel.setVisibility(View.GONE);
            holder.countdownPanel.setVisibility(View.VISIBLE);

            // Same format as TreasureAdapter: 10000 ms or more reads 00:10:00, and 4520 ms gives
            // seconds 4 and hundredths 52, so 00:04:52.
            if (remainingTime >= 10000) {
                holder.countdownText.setText("00:10:00");
            } else {
                int ms = (int) (remainingTime % 1000);
                ms /= 10;
                holder.countdownText.setText("00:0" + remainingTime / 1000 + ":" + (ms >= 10 ? ms : "0" + ms));
            }
        } else {
            holder.countdownPanel.setVisibility(View.GONE);
            holder.normalPanel.setVisibility(View.VISIBLE);

            holder.winnerName.setText(detail.winnerNumber);
            holder.description.setText(detail.winnerName);
            holder.priceText.setText(Integer.toString(detail.winnerBuyCount));
            // Unlike TreasureAdapter, the draw time is shown with no label and to every user.
            holder.expireText.setText(DateFormatUtil.formatFullDateTime(detail.winnerTime));
        }

        return convertView;
    }
}

/*
 * Binds treasure-draw entries to list rows, choosing one of three row layouts for each entry. An
 * entry with winnerTime of zero shows a sales progress bar and the bottom panel. A winnerTime
 * still ahead of server time shows a countdown. A past one shows winner details, plus a status
 * badge when the winner is the current user. Rows are recycled through a view holder kept as the
 * view tag, so each branch resets the visibility of every panel another branch may have changed.
 */
package com.mivinex.lvban.module.treasure;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.view.BaseListAdapter;

import java.util.List;

/*
 * 夺宝列表适配器
 */
public class TreasureAdapter extends BaseListAdapter {

    /**
     * Kept by reference; a null list counts as empty, giving zero rows and null items.
     */
    private List<TreasureDetail> items;
    private TreasureItemActionListener callback;

    public TreasureAdapter(Activity activity, TreasureItemActionListener callback) {
        // The inherited activity field is used both to inflate rows and to look up the current
        // user.
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Only swaps the reference; nothing here redraws the list.
     */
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
        // The position doubles as the id, so ids follow row order rather than a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TreasureItemViewHolder holder;
        // A fresh row gets its child views looked up once and cached in the holder; recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.treasure_item, parent, false);
            holder = new TreasureItemViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.number = (TextView) convertView.findViewById(R.id.number);

            holder.normalPanel = convertView.findViewById(R.id.normal_panel);
            holder.winnerName = (TextView) convertView.findViewById(R.id.winner_name);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            holder.expireText = (TextView) convertView.findViewById(R.id.expire_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);

            holder.countdownPanel = convertView.findViewById(R.id.countdown_panel);
            holder.countdownText = (TextView) convertView.findViewById(R.id.countdown_text);

            holder.progressPanel = convertView.findViewById(R.id.progress_panel);
            holder.remainText = (TextView) convertView.findViewById(R.id.remaining_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.totalText = (TextView) convertView.findViewById(R.id.total_text);
            holder.soldText = (TextView) convertView.findViewById(R.id.sold_text);

            holder.statusPanel = convertView.findViewById(R.id.status_panel);
            holder.bottomPanel = convertView.findViewById(R.id.bottom_panel);
            convertView.setTag(holder);
        } else {
            holder = (TreasureItemViewHolder) convertView.getTag();
        }

        // items is non-null here because rows are only requested for positions below getCount,
        // which is zero for a null list.
        TreasureDetail detail = items.get(position);
        // Requests the cover image at 300 by 300 to limit decoded size.
        ImageLoader.loadResized(holder.image, detail.coverImage, 300, 300);
        holder.title.setText(detail.title);
        holder.number.setText(Long.toString(detail.treasureId));

        //状态
        if (detail.winnerTime == 0) {
            holder.normalPanel.setVisibility(View.GONE);
            holder.countdownPanel.setVisibility(View.GONE);
            holder.statusPanel.setVisibility(View.GONE);
            holder.progressPanel.setVisibility(View.VISIBLE);

            holder.remainText.setText(Integer.toString(detail.winnerBuyCount));
            holder.progressBar.setMax(detail.totalCount);
            // Progress counts sold units, for example totalCount 100 and remainingCount 30 fill 70
            // of 100.
            holder.progressBar.setProgress(detail.totalCount - detail.remainingCount);
            holder.totalText.setText(Integer.toString(detail.totalCount));
            holder.soldText.setText(Integer.toString(detail.remainingCount));

            holder.bottomPanel.setVisibility(View.VISIBLE);
        } else {
            holder.progressPanel.setVisibility(View.GONE);
            holder.bottomPanel.setVisibility(View.GONE);

            // Measured against server time so the device clock's offset does not shift the
            // countdown or the revealed state.
            long remainingTime = detail.winnerTime - LvbanApp.getServerTimeMillis();
            if (remainingTime > 0) {
                holder.normalPanel.setVisibility(View.GONE);
                holder.statusPanel.setVisibility(View.GONE);
                holder.countdownPanel.setVisibility(View.VISIBLE);

                // At 10000 ms or more a fixed text is shown; only the final ten seconds are
                // formatted live.
                if (remainingTime >= 10000) {
                    holder.countdownText.setText("00:10:00");
                } else {
                    // Splits the remainder into seconds and hundredths, for example 7345 ms gives
                    // 345, then 34, shown as 00:07:34, while 7045 ms gives 4, padded to 04.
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
                // Compares the winner's uid with the signed-in user's id to decide between the
                // status badge and the reveal time.
                if (detail.winnerUid == UserInfoModel.getInstance(activity).getCurrentUserInfo().id) {
                    holder.expireText.setVisibility(View.GONE);
                    holder.statusPanel.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    // Status -1 is handled before any array lookup, since a negative index into
                    // the status text arrays would throw.
                    if (detail.status == -1) {
                        holder.statusText.setText("已过期");
                        holder.statusText.setTextColor(0xffb4b4b4);
                        holder.statusPanel.setBackgroundResource(R.drawable.treasure_status_expire_bg);
                    } else {
                        holder.statusText.setTextColor(0xffff6601);
                        // Clears any expired background left on a recycled row.
                        holder.statusPanel.setBackgroundResource(0);
                        // A stock of 1 picks the direct-delivery texts, any other stock picks the
                        // exchange texts, both indexed by status.
                        holder.statusText.setText(detail.stock == 1 ? TreasureDetail.statusTextsDirect[detail.status] : TreasureDetail.statusTextsExchange[detail.status]);
                    }
                } else {
                    holder.statusText.setVisibility(View.GONE);
                    holder.statusPanel.setVisibility(View.GONE);
                    holder.expireText.setVisibility(View.VISIBLE);
                    // Rows won by other users show the formatted reveal time instead of a status.
                    holder.expireText.setText("揭晓时间: " + DateFormatUtil.formatFullDateTime(detail.winnerTime));
                }
            }
        }

        return convertView;
    }
}

/*
 * Grid adapter over the activity's gifts list, which it reads on every call, so the callback can
 * replace the contents and then notify. Cells are inflated once and reused through a
 * GiftViewHolder stored as the view tag. Each bind resets the badge, then sets the icon, name and
 * price text, and shows the badge for level-2 gifts.
 */
package com.mivinex.lvban.module.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;

class GiftPickerAdapter extends BaseAdapter {

    final GiftListActivity activity;

    GiftPickerAdapter(GiftListActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for a null list or an out-of-range position, so stale positions bind an empty
     * cell instead of throwing.
     */
    public GiftInfo getGift(int position) {
        if (activity.gifts != null) {
            if (position >= 0 && position < activity.gifts.size()) {
                return activity.gifts.get(position);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return activity.gifts != null ? activity.gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow a gift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.item_gift, parent, false);
            holder = new GiftViewHolder(activity);
            holder.avatar = (ImageView) convertView.findViewById(R.id.gift_iv);
            holder.badge = (ImageView) convertView.findViewById(R.id.gift_badge_iv);
            holder.name = (TextView) convertView.findViewById(R.id.gift_name_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // The badge is hidden first because a recycled cell may still show the badge of another
        // gift.
        holder.badge.setVisibility(View.GONE);
        GiftInfo info = getGift(position);
        if (info != null) {
            // A zero resId leaves whatever image the recycled cell already had.
            if (info.resId != 0) {
                holder.avatar.setImageResource(info.resId);
            }
            holder.name.setText(info.name);
            // For example, price 30 shows "30钻", while a price of 0 or below shows the free label.
            if (info.price > 0) {
                holder.price.setText(info.price + "钻");
            } else {
                holder.price.setText("免费");
            }
            // Only level 2 shows the badge.
            if (info.level != 1 && info.level == 2) {
                holder.badge.setImageResource(R.drawable.ic_badge);
                holder.badge.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}

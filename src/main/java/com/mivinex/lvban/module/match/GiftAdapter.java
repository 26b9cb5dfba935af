/*
 * Binds gift records to list rows, each showing a circular gift icon and a label with the gift
 * name in the pink color followed by a count. Rows are recycled through a GiftViewHolder kept as
 * the row's tag. A position with no record leaves the row's views as they were.
 */
package com.mivinex.lvban.module.match;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.gift.GiftRecord;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, which may be null; the null checks in getGift and
     * getCount then give no rows.
     */
    private List<GiftRecord> gifts = new ArrayList<GiftRecord>();
    private LayoutInflater inflater;

    public GiftAdapter(List<GiftRecord> gifts, LayoutInflater inflater) {
        super();
        this.gifts = gifts;
        this.inflater = inflater;
    }
    
    public GiftRecord getGift(int position) {
        return (gifts != null && position >= 0 && position < gifts.size()) ? gifts.get(position) : null;
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public long getItemId(int id) {
        // Positions double as ids.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_gift_item, parent, false);
            holder = new GiftViewHolder(this);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.gift_icon_view);
            holder.text = (TextView) convertView.findViewById(R.id.gift_name_view);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        GiftRecord info = getGift(position);
        if (info != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            int color = inflater.getContext().getResources().getColor(R.color.pink);
            if (info.gift != null) {
                // The span covers only the name's characters, so the count appended later keeps
                // the default color; with no gift the label starts straight with the count.
                sb.append(info.gift.name).setSpan(new ForegroundColorSpan(color), 0, info.gift.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (info.gift.resId != 0) {
                    ImageLoader.loadCircleResource(info.gift.resId, holder.image);
                }
            }
            // Counts above 9999 are capped in the label: num 12000 shows as "name x9999", num 5 as
            // "name x5".
            if (info.num > 9999) {
                sb.append(" x9999");
            } else {
                sb.append(" x").append(String.valueOf(info.num));
            }
            holder.text.setText(sb);
        }
        return convertView;

    }

}

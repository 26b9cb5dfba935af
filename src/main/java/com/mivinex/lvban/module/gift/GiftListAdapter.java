/*
 * Supplies rows for the gift-history list from the fragment's gifts list, which it reads on every
 * call rather than copying, so count and items follow any change to that list. getView reuses a
 * row's view and its GiftListViewHolder through the view tag, then fills avatar, name, formatted
 * time, gift icon, name with quantity and total charm.
 */
package com.mivinex.lvban.module.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

class GiftListAdapter extends BaseAdapter{

    final MGiftFragment fragment;

    GiftListAdapter(MGiftFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getCount(){
        return this.fragment.gifts.size();
    }

    @Override
    public Object getItem(int location){
        return this.fragment.gifts.get(location);
    }

    @Override
    public long getItemId(int location){
        // The position doubles as the id, so an item's id changes when rows shift.
        return location;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent){
        GiftHistory history = this.fragment.gifts.get(location);
        GiftListViewHolder holder;
        // A recycled view already carries its holder as a tag, so the findViewById lookups run
        // only for newly inflated rows.
        if(view == null){
            view = this.fragment.inflater.inflate(R.layout.gift_list_item, null);
            holder = new GiftListViewHolder(this);
            holder.avatar = (SimpleDraweeView)view.findViewById(R.id.user_avatar);
            holder.nameText = (TextView)view.findViewById(R.id.name);
            holder.timeText = (TextView)view.findViewById(R.id.gift_time);
            holder.giftImage = (ImageView)view.findViewById(R.id.gift_image);
            holder.giftText = (TextView)view.findViewById(R.id.gift_name_text);
            holder.charmText = (TextView)view.findViewById(R.id.charm_text);
            view.setTag(holder);
        }else{
            holder = (GiftListViewHolder)view.getTag();
        }
        ImageLoader.loadUrlWithPlaceholder(this.fragment.getActivity(), history.avatar, 1, holder.avatar);
        holder.nameText.setText(history.nickname);
        holder.timeText.setText(DateFormatUtil.formatTimeOrDate(history.time));
        holder.giftImage.setImageResource(GiftInfo.getResId(history.giftId));
        StringBuilder builder = new StringBuilder();
        // There are no spaces, e.g. giftName "Rose" with giftNum 3 gives "Rosex3".
        builder.append(history.giftName).append("x").append(history.giftNum);
        holder.giftText.setText(builder.toString());
        StringBuilder charmBuilder = new StringBuilder();
        // The charm shown is unit charm times count, e.g. charm 5 and giftNum 3 give "魅力+15".
        charmBuilder.append("魅力+").append(history.charm * history.giftNum);
        holder.charmText.setText(charmBuilder.toString());
        return view;
    }
}

/*
 * Fills gift-record rows for GiftRecordActivity from the activity's records list. getRecord
 * bounds-checks each lookup and returns null for a missing list or an out-of-range position, so
 * getCount and getItem handle a null list. getView reuses the holder stored in the view tag and
 * sets button and message visibility from giftType. It tags the button and avatar with the record,
 * then binds avatar, remark name, time, icon, quantity, charm and message.
 */
package com.mivinex.lvban.module.gift;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

class GiftRecordAdapter extends BaseAdapter{

    final GiftRecordActivity activity;

    GiftRecordAdapter(GiftRecordActivity activity){
        this.activity = activity;
    }

    public GiftRecord getRecord(int location){
        return activity.records != null && location >= 0 && location < activity.records.size() ? activity.records.get(location) : null;
    }

    @Override
    public int getCount(){
        return activity.records != null ? activity.records.size() : 0;
    }

    @Override
    public Object getItem(int location){
        return getRecord(location);
    }

    @Override
    public long getItemId(int location){
        return location;
    }

    @Override
    public View getView(int location, View view, ViewGroup parent){
        GiftRecordViewHolder holder;
        if(view == null){
            // Inflates against parent without attaching to it, so the layout's root parameters are
            // kept.
            view = activity.inflater.inflate(R.layout.activity_gift_record_item, parent, false);
            holder = new GiftRecordViewHolder(activity);
            holder.avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.actionButton = (Button) view.findViewById(R.id.action_button);
            holder.giftIcon = (ImageView) view.findViewById(R.id.gift_image);
            holder.giftText = (TextView) view.findViewById(R.id.gift_text);
            holder.charmText = (TextView) view.findViewById(R.id.charm_text);
            holder.contentContainer = view.findViewById(R.id.gift_content_container);
            holder.contentText = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        }else{
            holder = (GiftRecordViewHolder) view.getTag();
        }
        // giftType 1 shows the action button and sends its clicks to the activity; 0 and 2 hide
        // the button and the message container; any other value leaves both as the recycled view
        // had them.
        if(activity.giftType == 1){
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(activity);
        }else if(activity.giftType == 2 || activity.giftType == 0){
            //隐藏操作按钮
            holder.actionButton.setVisibility(View.GONE);
            //隐藏留言容器
            holder.contentContainer.setVisibility(View.GONE);
        }
        GiftRecord record = getRecord(location);
        //设置按钮的tag，以便ActionButton处理函数对应礼品
        holder.actionButton.setTag(record);
        // The avatar carries the record under R.id.tag_data. Both tags are set even when record is
        // null, which replaces a recycled row's old record.
        holder.avatar.setTag(R.id.tag_data, record);
        if(record != null){
            // Only values starting with "http" are loaded; anything else clears the image so a
            // recycled row does not keep the previous avatar.
            if(!TextUtils.isEmpty(record.avatar) && record.avatar.startsWith("http")){
                ImageLoader.loadUrlWithPlaceholder(activity.activity, record.avatar, 1, holder.avatar);
            }else{
                holder.avatar.setImageURI((Uri) null);
            }
            holder.nameText.setText(activity.matchManager.resolveRemarkName(record.userId, record.userName));
            holder.timeText.setText(DateFormatUtil.formatDateTimeShort(record.tms));
            // A resId of 0 means no icon, so the drawable is cleared.
            if(record.gift != null && record.gift.resId != 0){
                holder.giftIcon.setImageResource(record.gift.resId);
            }else{
                holder.giftIcon.setImageDrawable(null);
            }
            if(record.gift != null){
                holder.giftText.setText(record.gift.name + " x " + record.num);
                // Example: charm 5 and num 3 give "魅力 +15".
                holder.charmText.setText("魅力 +" + record.gift.charm * record.num);
            }else{
                holder.giftText.setText("");
                holder.charmText.setText("");
            }
            // With giftType 0 the message is never shown, even when content is set.
            if(TextUtils.isEmpty(record.content) || activity.giftType == 0){
                holder.contentContainer.setVisibility(View.GONE);
            }else{
                holder.contentText.setText(record.content);
                holder.contentContainer.setVisibility(View.VISIBLE);
            }
            // A new listener is made on each bind and captures this row's record, so a recycled
            // view opens the right contact.
            holder.avatar.setOnClickListener(new GiftRecordAvatarClickListener(this, record));
        }
        return view;
    }
}

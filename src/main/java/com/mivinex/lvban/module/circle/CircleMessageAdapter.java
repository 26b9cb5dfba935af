/*
 * Renders CircleMessage rows with avatar, display name, formatted time and a content line whose
 * look depends on the message type. Rows are recycled through a CircleMessageHolder kept in the
 * view tag, so each bind resets every view it may change. Emoticon text comes from the
 * EmotionPanel passed in, names are resolved through MatchManager, and avatar taps go to one
 * shared listener that finds its message through a view tag.
 */
package com.mivinex.lvban.module.circle;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.chat.emoticon.EmotionPanel;
import com.mivinex.lvban.module.gift.GiftInfo;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.List;

public class CircleMessageAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private EmotionPanel faceHelper;
    /**
     * replyColor colours reply text; contentColor colours gift text and the addressed-name prefix
     * of replies.
     */
    private int replyColor;
    private int contentColor;
    /**
     * Held by reference and may be null, in which case the adapter shows no rows.
     */
    private List<CircleMessage> messages = null;
    private long ownerId;
    private long selfId;
    private MatchManager nameFormatter;
    private View.OnClickListener avatarClickListener;


    public CircleMessageAdapter(Context context, List<CircleMessage> data, long userId, EmotionPanel faceHelper, View.OnClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.faceHelper = faceHelper;
        this.messages = data;
        this.ownerId = userId;
        avatarClickListener = clickListener;
        Resources resources = context.getResources();
        replyColor = resources.getColor(R.color.circle_reply_text_color);
        contentColor = resources.getColor(R.color.circle_content_text_color);
        nameFormatter = MatchManager.getInstance(context);
        // A current user must exist here, since its id is read without a null check.
        UserInfo currentUserInfo = UserInfoModel.getInstance(context).getCurrentUserInfo();
        selfId = currentUserInfo.id;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Returns null when no list was given; an out-of-range position throws as List.get does.
     */
    public CircleMessage getMessage(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleMessageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_anno_message, parent, false);
            holder = new CircleMessageHolder(this);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.img_gift);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_nickname);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.text_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (CircleMessageHolder) convertView.getTag();
        }
        CircleMessage item = getMessage(position);
        if (item != null) {
            // The "_s.jpg" suffix is appended to the stored message itself, so this check stops
            // later binds from adding it twice; "a/b.jpg" becomes "a/b.jpg_s.jpg" once.
            if (!item.avatarUrl.endsWith("_s.jpg")) {
                item.avatarUrl += "_s.jpg";
            }
            ImageLoader.loadUrlWithPlaceholder(context, item.avatarUrl, item.avatarType, holder.avatar);
            // The message is tagged on the avatar so the shared click listener can tell which row
            // was tapped.
            holder.avatar.setTag(R.id.tag_avatar_item, item);
            holder.avatar.setOnClickListener(avatarClickListener);
            holder.nameView.setText(nameFormatter.resolveRemarkName(item.userId, item.nickname));
            holder.timeView.setText(DateFormatUtil.formatChatTime(item.time));
            // Reset on every bind because a recycled row may still show the gift icon or hide the
            // content from its previous message.
            holder.giftImage.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            if (item.type == 1) {
                holder.contentView.setTextColor(replyColor);
                // showContent other than 1 replaces the text with a fixed string resource.
                if (item.showContent != 1) {
                    holder.contentView.setText(context.getString(R.string.text_reply_hide_content));
                } else {
                    SpannableString display = faceHelper.getSpannableText(item.content);
                    holder.contentView.setText(display);
                }
            } else if (item.type == 2) {
                holder.contentView.setTextColor(replyColor);
                if (item.showContent != 1) {
                    holder.contentView.setText(context.getString(R.string.text_reply_hide_content));
                } else {
                    // The prefix is joined to the content before emoticon parsing and the span
                    // colours characters 0 to refer.length(); with replyName "Ann" the prefix is
                    // six characters (two lead characters, the name, a full-width colon), and
                    // those six take contentColor.
                    String refer = String.format("回复%s：", item.replyName);
                    SpannableString display = faceHelper.getSpannableText(refer + item.content);
                    ForegroundColorSpan nicknameForegroundColorSpan = new ForegroundColorSpan(contentColor);
                    display.setSpan(nicknameForegroundColorSpan, 0, refer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(display);
                }
            } else if (item.type == 3) {
                // Gift text is set plainly, without emoticon parsing, beside the icon looked up
                // from giftId.
                holder.contentView.setTextColor(contentColor);
                holder.contentView.setText(item.content);
                holder.giftImage.setVisibility(View.VISIBLE);
                holder.giftImage.setImageResource(GiftInfo.getResId(item.giftId));
            } else {
                // Any other type hides the content line.
                holder.contentView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}

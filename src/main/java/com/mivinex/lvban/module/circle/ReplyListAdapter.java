/*
 * List adapter for the reply screen that renders each CommentBean in the activity's replies list.
 * Each row loads two avatar images, the nickname and a formatted time, then styles the content
 * text by reply type. Types 1 and 2 prefix a red comment or reply label, type 3 shows the first
 * part of the content in green with a gift icon, and type 4 shows the content in the default color
 * with a flower drawable. Tapping the avatar opens that user's contact screen through
 * ReplyUserClickListener.
 */
package com.mivinex.lvban.module.circle;

import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.ViewHolder;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.gift.GiftInfo;

class ReplyListAdapter extends BaseAdapter {

    ReplyActivity activity;

    ReplyListAdapter(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        int count = 0;
        // The row count is exactly the size of the replies list, with no header or footer rows.
        count += activity.replies.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(activity.activity, view, viewGroup,
                R.layout.list_item_reply);

        SimpleDraweeView captainIcon = (SimpleDraweeView) holder.findView(R.id.photo_image);
        SimpleDraweeView avatarIcon = (SimpleDraweeView) holder.findView(R.id.avatar_image);
        TextView content = (TextView) holder.findView(R.id.content_text);
        ImageView iconImage = (ImageView) holder.findView(R.id.iconImage);

        // These are reset on every bind because only types 3 and 4 set the gift icon and left
        // drawable; a reused view would otherwise keep what an earlier row set.
        iconImage.setVisibility(View.GONE);
        content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The original color list is stored once under the TextView's own id as tag, so type 4 can
        // restore the default color after types 1 to 3 changed it on a reused view.
        if (content.getTag(R.id.content_text) == null) {
            content.setTag(R.id.content_text, content.getTextColors());
        }

        CommentBean replyBean = activity.replies.get(i);

        // A null entry returns the row with only the resets applied; nickname, time, images and
        // text are left as they were.
        if (replyBean == null) {
            return holder.getView();
        }

        ImageLoader.loadUrl(activity.activity, replyBean.avatarUrl2, captainIcon);
        ImageLoader.loadUrlWithPlaceholder(activity.activity, replyBean.avatarUrl, replyBean.avatarType, avatarIcon);

        holder.setText(replyBean.nickname, R.id.nickname_text)
                .setText(DateFormatUtil.formatChatTime(replyBean.time), R.id.time_text);

        if (replyBean.type == 1) {
            content.setTextColor(activity.getResources().getColor(R.color.circle_reply_sys_color));
            String replyName = "发表评论：";
            // The label goes through faceHelper together with the content, and the red span covers
            // only the label, e.g. the 5-character label gives a span from 0 to 5.
            SpannableString spResult = activity.faceHelper.getSpannableText(replyName + replyBean.content);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(
                    R.color.circle_reply_red_color));
            spResult.setSpan(span, 0, replyName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spResult);
        } else if (replyBean.type == 2) {
            content.setTextColor(activity.getResources().getColor(R.color.circle_reply_sys_color));
            String replyName;
            // When the reply targets the current user, the label uses 你 instead of the replied
            // user's name.
            if (replyBean.targetId == activity.userId) {
                replyName = String.format("回复了%s：", "你");
            } else {
                replyName = String.format("回复了%s：", replyBean.replyName);
            }
            SpannableString spResult = activity.faceHelper.getSpannableText(replyName + replyBean.content);
            ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(
                    R.color.circle_reply_red_color));
            spResult.setSpan(span, 0, replyName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spResult);
        } else if (replyBean.type == 3) {

            // The content is split on the full-width comma, and only the first part plus 给你。 is
            // shown; split drops trailing empty parts, so content made only of commas gives an
            // empty array and leaves the text unchanged.
            String[] strings = replyBean.content.split("，");
            if (strings.length > 0) {
                content.setText(strings[0] + "给你。");
            }

            content.setTextColor(activity.getResources().getColor(
                    R.color.circle_reply_green_color));

            iconImage.setVisibility(View.VISIBLE);
            iconImage
                    .setImageResource(GiftInfo.getResId(replyBean.giftId));
        } else if (replyBean.type == 4) {
            // Restores the color saved in the tag on first bind.
            content.setTextColor((ColorStateList) content.getTag(R.id.content_text));
            content.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                            R.drawable.icon_flower_on_24_24), null,
                    null, null);

            // Empty or null content sets empty text instead of leaving a previous row's text in
            // place.
            if (!TextUtils.isEmpty(replyBean.content)) {
                content.setText(replyBean.content);
            } else {
                content.setText("");
            }
        }

        // A new listener on each bind ties the avatar tap to this row's bean.
        avatarIcon.setOnClickListener(new ReplyUserClickListener(this, replyBean));

        return holder.getView();
    }
}

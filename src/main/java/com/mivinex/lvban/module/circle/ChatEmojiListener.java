/*
 * Turns emoticon-panel picks into edits of the activity's comment input. The delete entry goes to
 * deleteEmoticon, and an entry with a positive icon resource is appended as its bracketed name
 * covered by an image span. Null items, type 2 items and action clicks do nothing.
 */
package com.mivinex.lvban.module.circle;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.mivinex.lvban.module.chat.emoticon.EmotionItem;
import com.mivinex.lvban.module.chat.emoticon.EmotionListener;

class ChatEmojiListener implements EmotionListener {
	final CircleDetailActivity activity;

	ChatEmojiListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionClick() {
	}

	@Override
	public void onEmotionSelected(EmotionItem item) {
		if (item != null && item.type != 2) {
			if ("删除".equals(item.path)) {
				activity.deleteEmoticon(activity.commentInput);
			} else if (item.iconRes > 0) {
				ImageSpan imageSpan = new ImageSpan(
						activity.emoticons.getDrawable(item.iconRes));
				// The span covers the whole bracketed text, so a path of smile stores [smile] in
				// the input while the icon is drawn over it.
				String text = "[" + item.path + "]";
				SpannableString spannableString = new SpannableString(text);
				spannableString.setSpan(imageSpan, 0, text.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				activity.commentInput.append(spannableString);
			}
		}
	}
}

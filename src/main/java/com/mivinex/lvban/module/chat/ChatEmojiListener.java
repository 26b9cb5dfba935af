/*
 * Reacts to the emoticon panel. The action button opens VIP purchase for the signed-in user and
 * records the event. A selected item either posts a message of its own, deletes the last input, or
 * appends an image span to the input field.
 */
package com.mivinex.lvban.module.chat;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.module.chat.emoticon.EmotionItem;
import com.mivinex.lvban.module.chat.emoticon.EmotionListener;
import com.mivinex.plugin.statistics.StatisticsAgent;

class ChatEmojiListener implements EmotionListener {
	final ChatActivity activity;

	ChatEmojiListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onActionClick() {
		// selfUser may be null, and the statistic and report below still run.
		if (this.activity.selfUser != null) {
			VipBuyLauncher.startVipBuy(this.activity, this.activity.selfUser.id);
		}
		StatisticsAgent.recordAction(this.activity, "");
        RegisterEventReporter.reportRegGmhyMfbq(this.activity);
	}

	@Override
	public void onEmotionSelected(EmotionItem emotionItem) {
		if (emotionItem != null) {
			// type 2 emoticons are sent as a message of their own
			if (emotionItem.type == 2) {
				// The icon is mapped to a name through inputHelper. An empty name sends nothing,
				// otherwise a kind 5 message carries the name in nickname.
				String text = this.activity.inputHelper.getEmoticonName(emotionItem.iconRes);
				if (!TextUtils.isEmpty(text)) {
					UserProfile msg = this.activity.createMessage(5);
					msg.nickname = text;
					this.activity.postMessage(msg);
				}
			} else if ("删除".equals(emotionItem.path)) {
				this.activity.deleteLastInput(this.activity.inputEdit);
			} else if (emotionItem.iconRes > 0) {
				ImageSpan span = new ImageSpan(this.activity.inputHelper.getDrawable(emotionItem.iconRes));
				// The span covers the whole bracketed text, so the field holds the code while
				// showing the drawable. For example, path "smile" becomes "[smile]", with the span
				// over all 7 characters.
				String text = "[" + emotionItem.path + "]";
				SpannableString spanString = new SpannableString(text);
				spanString.setSpan(span, 0, text.length(), 33);
				this.activity.inputEdit.append(spanString);
			}
		}
	}
}

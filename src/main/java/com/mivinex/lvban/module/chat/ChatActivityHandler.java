/*
 * Applies results from other threads to ChatActivity on the looper of the thread that creates it,
 * picking the action by msg.what. Code 1 copies a PendingMessage's values onto its message, 2
 * appends an incoming message, 3 reports the blacklist outcome, 4 writes send progress into a
 * visible row, 5 and 6 show and hide the load-more spinner, 10 refreshes the record volume and 7
 * updates the unread count. Changes to the message list are made under activity.lock, which
 * ChatClearHistoryListener also holds.
 */
package com.mivinex.lvban.module.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.net.JsonProtocol;

class ChatActivityHandler extends Handler {
	final ChatActivity activity;

	ChatActivityHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PendingMessage data = (PendingMessage) msg.obj;
			if ((data != null) && (data.message != null)) {
				// The PendingMessage's position goes into height and its id into lastSeenTime, and
				// the adapter is then told to redraw.
				data.message.height = data.position;
				data.message.lastSeenTime = data.id;
				// a voice message whose state became 0
				if ((data.message.level == 2)
						&& (data.message.height == 0)
						&& (this.activity.audioRecorder != null)) {
					this.activity.audioRecorder.downloadAsync(this.activity);
				}
				this.activity.adapter.notifyDataSetChanged();
			}
			break;
		case 2: {
			UserProfile p = (UserProfile) msg.obj;
			if (p != null) {
				// With the screen off, a notification is posted, and there is no vibration or gift
				// playback.
				if (!this.activity.powerManager.isScreenOn()) {
					this.activity.chatManager.sendNotification(
							this.activity.getApplicationContext(), this.activity.contact,
							(UserProfile) msg.obj);
				} else {
					this.activity.vibrate(300L);
					// A level 7 message holds gift data in nickname, which JsonProtocol parses
					// before it is played.
					if (p.level == 7) {
						this.activity.giftSender.play(JsonProtocol.parseGiftItem(p.nickname), 0);
						p.status = 1;
					}
				}
				// updateTime is compared with the contact's id, and a match sets contactReplied.
				if (p.updateTime == this.activity.contact.id) {
					this.activity.contactReplied = true;
				}

				// Always-scroll transcript mode keeps the list on the newest row as this message
				// is added.
				this.activity.messageList
						.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				// Adding and notifying under the shared lock stops other holders of activity.lock
				// from changing the list between the two steps.
				synchronized (this.activity.lock) {
					this.activity.messages.add(p);
					this.activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		case 3:
			// arg1 of 0 is the success path, where messages are saved before the contact is
			// blocked and the activity finished.
			if (msg.arg1 == 0) {
				this.activity.saveMessages();
				synchronized (this.activity.lock) {
					this.activity.chatManager.blockContact(this.activity.contact.id,
							this.activity.contact.attachUserId);
					this.activity.finish();
				}
				AppUtil.showToast(this.activity.getApplicationContext(),
						"加入黑名单操作成功");
			} else {
				AppUtil.showToast(this.activity.getApplicationContext(),
						"");
			}
			break;
		case 4:
			UserProfile p = (UserProfile) msg.obj;
			if (p != null) {
				int now = msg.arg1;
				int all = msg.arg2;
				// Example: 30 of 120 gives 30 * 100 / 120 = 25, shown as "25%". Multiplying before
				// dividing avoids integer division truncating to 0.
				String percent = String.valueOf(now * 100 / all) + "%";
				int first = this.activity.messageList.getFirstVisiblePosition();
				// getChildAt takes an index among the visible rows, so the message's list index is
				// offset by the first visible position. For example, index 12 with first visible 9
				// is child 3.
				int pos = this.activity.messages.indexOf(p) - first;
				View v = this.activity.messageList.getChildAt(pos);
				// the row is not on screen
				if (v != null) {
					TextView tvPct = (TextView) v
							.findViewById(R.id.message_send_progress);
					if (tvPct != null)
						tvPct.setText(percent);
				}
			}
			break;
		case 5:
			this.activity.loadMoreProgress.setVisibility(View.VISIBLE);
			break;
		case 6:
			this.activity.mutedFlag = false;
			this.activity.loadMoreProgress.setVisibility(View.GONE);
			break;
		case 10:
			// The amplitude is read only while recording, and ChatRefreshThread is what posts this
			// code.
			if (this.activity.recording) {
				int lauderSize = this.activity.audioRecorder.getAmplitude();
				this.activity.updateRecordVolume(lauderSize, 100);
			}
			break;
		case 7:
			this.activity.updateUnreadCount(msg.arg1);
		}
	}
}

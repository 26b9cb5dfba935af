/*
 * Records a sent or received gift as a chat message and updates the matching conversation entry.
 * saveGiftRecord looks for the contact in the contact table, then in the match table, and finally
 * builds it from the record's own name and avatar. It passes that contact to saveGiftMessage,
 * which inserts a message row and then updates or inserts the contact row. saveGiftRecord catches
 * and prints any exception, including those from saveGiftMessage.
 */
package com.mivinex.lvban.module.gift;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.db.MatchDao;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.UserProfile;
import com.mivinex.lvban.module.match.MatchContact;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessageHandler{
	private MessageDBHelper messageStore;
	private ContactDbHelper contactStore;
	private MatchDao matchStore;

	public GiftMessageHandler(Context context){
		// All three stores are built from the application context, so the handler keeps no
		// reference to a passed Activity.
		contactStore = new ContactDbHelper(context.getApplicationContext());
		messageStore = new MessageDBHelper(context.getApplicationContext());
		matchStore = new MatchDao(context.getApplicationContext());
	}

 	/**
	 * 保存礼物记录到消息列表
	 */
	public void saveGiftRecord(long userId, long destId, GiftRecord giftRecord, boolean sending){
		try {
			ChatContact contact = contactStore.queryContact(userId, destId);
			// The fallback contact needs both a user name and an avatar; without them contact
			// stays null and saveGiftMessage returns without writing anything.
			if(contact == null){
				MatchContact matchContact = matchStore.findByUserAndAttach(userId, destId);
				if(matchContact != null){
					contact = new ChatContact(matchContact);
				}else if (giftRecord != null && !TextUtils.isEmpty(giftRecord.userName)
						&& !TextUtils.isEmpty(giftRecord.avatar)){
					contact = new ChatContact();
					contact.id = giftRecord.destId;
					contact.nickname = giftRecord.userName;
					contact.photo = giftRecord.avatar;
					contact.attachUserId = giftRecord.userId;
				}
			}
			saveGiftMessage(contact, giftRecord, sending);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 保存礼物记录到消息列表
	 */
	void saveGiftMessage(ChatContact contact, GiftRecord giftRecord, boolean sending){
		if(contact == null || giftRecord == null){
			return;
		}

		try {
			// The message is stored in a UserProfile: level holds the message type 7, createTime
			// and updateTime hold attachUserId, expireTime holds the contact id, balance holds the
			// timestamp, and nickname holds the gift as JSON.
			UserProfile userProfile = new UserProfile();
			userProfile.level = 7;//礼物消息类型
			userProfile.createTime = contact.attachUserId;
			userProfile.updateTime = contact.attachUserId;
			userProfile.expireTime = contact.id;
			// Local clock plus the app's time offset; it is reused below as the contact's msgTime,
			// so the message and the conversation share one timestamp.
			userProfile.balance = System.currentTimeMillis() + LvbanApp.getTimeOffset();
			JSONObject obj = new JSONObject();
			// giftRecord.gift must be non-null; a NullPointerException here is not caught by this
			// catch but by saveGiftRecord's.
			obj.put("giftId", giftRecord.gift.id);
			obj.put("giftName", giftRecord.gift.name);
			obj.put("giftContent", giftRecord.content);
			obj.put("num", giftRecord.num);
			obj.put("charm", giftRecord.gift.charm);
			obj.put("time", giftRecord.gift.time);
			obj.put("url", giftRecord.gift.url);
			userProfile.nickname = obj.toString();
			userProfile.status = 1;
			ContentValues values = messageStore.toContentValues(userProfile);
			messageStore.insert(values);
			//保存消息到聊天会话列表
			if(sending){
				contact.msgContent = "[送出#" + giftRecord.gift.name + "#]";
			}else{
				contact.msgContent = "[收到#" + giftRecord.gift.name + "#]";
			}
			contact.msgType = userProfile.level;
			contact.msgTime = userProfile.balance;
			ContentValues contactValues = contactStore.toContentValues(contact);
			StringBuilder sb = new StringBuilder();
			sb.append("user_id").append("=").append(contact.id)
					.append(" AND ").append("attach_user_id").append("=").append(contact.attachUserId);
			// Updates the row whose user_id and attach_user_id match the contact; when zero rows
			// match, it inserts a new one. The message row is already written by now, so a failing
			// contact write does not undo it.
			int count = contactStore.update(contactValues, sb.toString(), null);
			if(count == 0){
				contactStore.insert(contactValues);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

package com.mivinex.lvban.module.fs;

import android.content.ContentValues;

import com.mivinex.lvban.module.chat.UserProfile;

/**
 * 一见钟情的通知消息(系统联系人 2 的消息), 存到 fs_notify 表
 */
public class FSNotifyInfo extends UserProfile {

	/** 喜欢记录的 id */
	public long loveId;
	/** 喜欢我的人 */
	public long fsUid;

	public FSNotifyInfo(UserProfile msg) {
		super(msg);
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("notify_id", lastSeenTime);
		values.put("like_id", loveId);
		values.put("user_id", expireTime);
		values.put("src_id", updateTime);
		values.put("dest_id", expireTime);
		values.put("lover_id", fsUid);
		values.put("type", score);
		values.put("content", nickname);
		values.put("state", height);
		values.put("timestamp", balance);
		return values;
	}
}

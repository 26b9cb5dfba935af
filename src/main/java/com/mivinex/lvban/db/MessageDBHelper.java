/*
 * Defines the message table and converts UserProfile objects to and from its rows. The queries
 * build WHERE text with numeric values inlined and hand it to dbManager from the base class. Every
 * row is scoped to one owning user_id. A conversation is matched in both directions of src_id and
 * dest_id. Methods that return a Cursor give back one that has already been moved to its first
 * row, or null when nothing matched, and the caller must close a non-null cursor.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.module.chat.UserProfile;

public class MessageDBHelper extends BaseDbHelper {
	/**
	 * The page size is kept as a String because it is passed as the LIMIT argument of queryFirst,
	 * which caps the chat queries at ten rows.
	 */
	public static final String PAGE_SIZE = String.valueOf(10);

	public MessageDBHelper(Context context) {
		super(context, "MessageDBHelper", "message");
	}

	/**
	 * _id autoincrements, so rows inserted without it get fresh ids. have_play_gift defaults to 0,
	 * so a row inserted without that column counts as not yet played.
	 */
	public static String getCreateSql() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS ").append("message").append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append("msg_id").append(" INTEGER,").append("user_id").append(" INTEGER,").append("src_id").append(" INTEGER,").append("dest_id")
				.append(" INTEGER,").append("type").append(" INTEGER,").append("subtype").append(" INTEGER,").append("content").append(" TEXT,").append("image_width").append(" FLOAT,").append("image_height").append(" FLOAT,").append("voice_length").append(" INTEGER,")
				.append("timestamp").append(" INTEGER,").append("remind").append(" INTEGER,").append("state").append(" INTEGER,").append("read").append(" INTEGER,").append("have_play_gift").append(" INTEGER default 0,").append("report").append(" INTEGER);");
		return builder.toString();
	}

	/**
	 * Deletes every message owned by the user, whichever conversation it belongs to, and returns
	 * the number of rows removed.
	 */
	public int deleteByUserId(long userId) {
		StringBuilder builder = new StringBuilder();
		builder.append("user_id").append('=').append(userId);
		return dbManager.delete("message", builder.toString(), null);
	}

	@Override
	public ContentValues toContentValues(Object obj) {
		ContentValues values = null;
		if ((obj instanceof UserProfile)) {
			UserProfile msg = (UserProfile) obj;
			values = new ContentValues();
			values.put("msg_id", msg.lastSeenTime);
			values.put("user_id", msg.createTime);
			values.put("src_id", msg.updateTime);
			values.put("dest_id", msg.expireTime);
			values.put("type", msg.level);
			values.put("subtype", msg.score);
			values.put("content", msg.nickname);
			values.put("image_width", msg.distance);
			values.put("image_height", msg.ratio);
			values.put("voice_length", msg.age);
			values.put("timestamp", msg.balance);
			values.put("state", msg.height);
			values.put("remind", msg.starCount);
			values.put("report", msg.vipLevel);
			values.put("read", msg.sex);
			values.put("have_play_gift", msg.status);
		}
		return values;
	}

	/**
	 * Matches rows where user_id and dest_id both equal dest and src_id equals src, newest
	 * timestamp first. No limit is given, so every match stays in the cursor.
	 */
	public Cursor queryLastMessage(long src, long dest) {
		StringBuilder builder = new StringBuilder();
		builder.append("user_id").append('=').append(dest).append(" AND ").append("src_id").append('=').append(src).append(" AND ").append("dest_id").append('=').append(dest);

		Cursor cursor = dbManager.queryFirst("message", null, builder.toString(), null, null, null, "timestamp DESC", null);
		if (cursor == null)
			return null;

		if (cursor.moveToFirst()) {
			return cursor;
		} else if (!cursor.isClosed()) {
			cursor.close();
		}
		return null;
	}

	/**
	 * For src=5, dest=9, userId=5 the clause is user_id=5 AND ((src_id=5 AND dest_id=9) OR
	 * (src_id=9 AND dest_id=5)) AND type==1. The outer parentheses stop the OR from escaping the
	 * user and type conditions. At most ten rows are returned, newest first.
	 */
	public Cursor queryLastChatMessage(long src, long dest, long userId) {
		StringBuilder builder = new StringBuilder();
		builder.append("user_id").append('=').append(userId).append(" AND (").append('(').append("src_id").append('=').append(src).append(" AND ").append("dest_id").append('=').append(dest).append(") OR (").append("src_id").append('=').append(dest).append(" AND ").append("dest_id")
				.append('=').append(src).append(")) AND ").append("type").append("==").append(1);

		Cursor cursor = dbManager.queryFirst("message", null, builder.toString(), null, null, null, "timestamp DESC", PAGE_SIZE);
		if (cursor == null)
			return null;

		if (cursor.moveToFirst()) {
			return cursor;
		} else if (!cursor.isClosed()) {
			cursor.close();
		}
		return null;
	}

	/**
	 * Pages backwards through one conversation and skips type 3 rows. A fromTime of 0 gives the
	 * newest ten rows. Passing the oldest timestamp of the previous page gives the next ten older
	 * rows, and because the comparison is strict, rows sharing exactly that timestamp are not
	 * returned.
	 */
	public Cursor queryChatHistory(long src, long dest, long userId, long fromTime) {
		StringBuilder builder = new StringBuilder();
		builder.append("user_id").append('=').append(userId).append(" AND (").append('(').append("src_id").append('=').append(src).append(" AND ").append("dest_id").append('=').append(dest).append(") OR (").append("src_id").append('=').append(dest).append(" AND ").append("dest_id")
				.append('=').append(src).append(")) AND ").append("type").append("<>").append(3);
		if (fromTime != 0L) {
			builder.append(" AND ").append("timestamp").append("<").append(fromTime);
		}
		Cursor cursor = dbManager.queryFirst("message", null, builder.toString(), null, null, null, "timestamp DESC", PAGE_SIZE);
		if (cursor == null)
			return null;

		if (!cursor.moveToFirst()) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			return null;
		}

		return cursor;
	}

	/**
	 * Reads only the row the cursor is currently on, so the caller positions it first. The cursor
	 * must include all these columns, which the query methods here ensure by passing null as the
	 * column list.
	 */
	public UserProfile cursorToMessage(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		UserProfile result = new UserProfile();
		result.userId = cursor.getLong(cursor.getColumnIndex("_id"));
		result.lastSeenTime = cursor.getLong(cursor.getColumnIndex("msg_id"));
		result.createTime = cursor.getLong(cursor.getColumnIndex("user_id"));
		result.updateTime = cursor.getLong(cursor.getColumnIndex("src_id"));
		result.expireTime = cursor.getLong(cursor.getColumnIndex("dest_id"));
		result.level = cursor.getInt(cursor.getColumnIndex("type"));
		result.score = cursor.getInt(cursor.getColumnIndex("subtype"));
		result.nickname = cursor.getString(cursor.getColumnIndex("content"));
		result.distance = cursor.getFloat(cursor.getColumnIndex("image_width"));
		result.ratio = cursor.getFloat(cursor.getColumnIndex("image_height"));
		result.age = cursor.getInt(cursor.getColumnIndex("voice_length"));
		result.balance = cursor.getLong(cursor.getColumnIndex("timestamp"));
		result.height = cursor.getInt(cursor.getColumnIndex("state"));
		result.starCount = cursor.getInt(cursor.getColumnIndex("remind"));
		result.vipLevel = cursor.getInt(cursor.getColumnIndex("report"));
		result.sex = cursor.getInt(cursor.getColumnIndex("read"));
		result.status = cursor.getInt(cursor.getColumnIndex("have_play_gift"));
		return result;
	}

	/**
	 * Sets have_play_gift=1 on rows matching msg_id and the owning user_id, but only when type is
	 * 7. Rows of any other type are left unchanged.
	 */
	public void markGiftPlayed(UserProfile msg) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append("message").append(" SET ").append("have_play_gift").append("=").append(1);
		builder.append(" WHERE ").append("msg_id").append("=").append(msg.lastSeenTime).append(" AND ").append("user_id").append("=").append(msg.createTime);
		builder.append(" AND ").append("type").append("=").append(7);

		dbManager.execSQL(builder.toString());
	}

	/**
	 * Rows are matched by msg_id (from lastSeenTime) and user_id (from createTime), the same
	 * pairing toContentValues writes.
	 */
	public void updateMsgReport(UserProfile msg, int report) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append("message").append(" SET ").append("report").append("=").append(report);
		builder.append(" WHERE ").append("msg_id").append("=").append(msg.lastSeenTime).append(" AND ").append("user_id").append("=").append(msg.createTime);

		Logger.debug("MessageDBHelper", "updateMsgReport:" + builder.toString());
		dbManager.execSQL(builder.toString());
	}

	/**
	 * Matches by timestamp and user_id rather than msg_id, so a row can be found even while its
	 * msg_id is being replaced. For balance=1700, createTime=5, state=2, msgId=88 it runs UPDATE
	 * message SET state=2,msg_id=88 WHERE timestamp=1700 AND user_id=5.
	 */
	public void updateMsg(UserProfile msg, int state, long msgId) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append("message").append(" SET ").append("state").append("=").append(state).append(',').append("msg_id").append("=").append(msgId);
		builder.append(" WHERE ").append("timestamp").append("=").append(msg.balance).append(" AND ").append("user_id").append("=").append(msg.createTime);

		Logger.debug("MessageDBHelper", "updateMsg:" + builder.toString());
		dbManager.execSQL(builder.toString());
	}

	/**
	 * A null where clause marks every row of every user as played. Returns the number of rows
	 * changed.
	 */
	public int markAllGiftPlayed() {
		ContentValues values = new ContentValues();
		values.put("have_play_gift", Integer.valueOf(1));
		return dbManager.update("message", values, null, null);
	}

	/**
	 * Uses the same two-direction condition as queryChatHistory but has no type filter, so
	 * messages of all types in the conversation are removed.
	 */
	public int deleteChatMessages(long src, long dest, long userId) {
		StringBuilder builder = new StringBuilder();
		builder.append("user_id").append('=').append(userId).append(" AND (").append('(').append("src_id").append('=').append(src).append(" AND ").append("dest_id").append('=').append(dest).append(") OR (").append("src_id").append('=').append(dest).append(" AND ").append("dest_id")
				.append('=').append(src).append("))");
		return dbManager.delete("message", builder.toString(), null);
	}

	/**
	 * Sets read on rows matching msg_id and user_id, like updateMsgReport.
	 */
	public void updateMsgRead(UserProfile msg, int read) {
		StringBuilder builder = new StringBuilder();
		builder.append("UPDATE ").append("message").append(" SET ").append("read").append("=").append(read);
		builder.append(" WHERE ").append("msg_id").append("=").append(msg.lastSeenTime).append(" AND ").append("user_id").append("=").append(msg.createTime);

		dbManager.execSQL(builder.toString());
	}
}

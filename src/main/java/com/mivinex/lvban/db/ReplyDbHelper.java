/*
 * Caches reply records for one owner in the reply table. toContentValues and readReply map between
 * CommentBean fields and columns in both directions, including some whose names differ between the
 * bean and the table. queryByStatus pages through one status by timestamp. getLatestReply and
 * countPending look only at status-0 rows, and deleteByUser clears every row for an owner. All
 * queries and deletes go through dbManager.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.circle.CommentBean;

public class ReplyDbHelper extends BaseDbHelper {

	/**
	 * Passed as the LIMIT argument, so the value is kept as a string.
	 */
	public static final String PAGE_SIZE = String.valueOf(20);

	public ReplyDbHelper(Context context) {
		super(context, "ReplyDBHelper", "reply");
	}

	/**
	 * Returns the CREATE TABLE statement for the reply table; IF NOT EXISTS lets it run more than
	 * once.
	 */
	public static String createTableSql() {

		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("reply")
				.append(" (").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("circle_id").append(" INTEGER NOT NULL,")
				.append("uid").append(" INTEGER NOT NULL,")
				.append("user_id").append(" INTEGER NOT NULL,")
				.append("avatar").append(" TEXT,")
				.append("circle_cover").append(" TEXT,")
				.append("nickname").append(" TEXT,")
				.append("content").append(" TEXT,")
				.append("dest_nickname").append(" TEXT,")
				.append("gender").append(" INTEGER,")
				.append("tms").append(" INTEGER,")
				.append("status").append(" INTEGER,")
				.append("dest_uid").append(" INTEGER,")
				.append("gift_id").append(" INTEGER,")
				.append("gift_name").append(" TEXT,")
				.append("gift_content").append(" TEXT,")
				.append("gift_num").append(" INTEGER,")
				.append("type").append(" INTEGER);");

		return sb.toString();
	}

	@Override
	public ContentValues toContentValues(Object object) {
		if (object instanceof CommentBean) {
			CommentBean commentBean = (CommentBean) object;
			ContentValues values = new ContentValues();
			// Some columns take bean fields with different names: circle_id holds id, gender holds
			// avatarType, gift_name holds imageUrl and gift_content holds thumbUrl. readReply
			// reverses the same mapping.
			values.put("circle_id", commentBean.id);
			values.put("circle_cover", commentBean.avatarUrl2);
			values.put("uid", commentBean.userId);
			values.put("type", commentBean.type);
			values.put("avatar", commentBean.avatarUrl);
			values.put("nickname", commentBean.nickname);
			values.put("gender", commentBean.avatarType);
			values.put("content", commentBean.content);
			values.put("tms", commentBean.time);
			values.put("dest_nickname", commentBean.replyName);
			values.put("dest_uid", commentBean.targetId);
			values.put("status", commentBean.status);
			// The user_id column, which every query here filters on as the owner, holds the bean's
			// timestamp field.
			values.put("user_id", commentBean.timestamp);
			values.put("gift_id", commentBean.giftId);
			values.put("gift_name", commentBean.imageUrl);
			values.put("gift_content", commentBean.thumbUrl);
			values.put("gift_num", commentBean.count);
			return values;
		}

		return null;
	}

	public Cursor queryByStatus(int status, long tms, long ownerId) {
		Cursor result = null;
		StringBuilder selection = new StringBuilder();
		selection.append("status").append('=').append(status)
				.append(" AND ")
				.append("user_id").append("=").append(ownerId);
		// A tms of 0 means no upper bound. Passing the tms of the last row already shown returns
		// only older rows, which is how the next page is fetched.
		if (tms != 0) {
			selection.append(" AND ").append("tms").append("<")
					.append(tms);
		}
		
		Cursor c;
		// status 1 is paged, other statuses return every row
		if (status == 1) {
			c = dbManager.queryFirst("reply",
					null, selection.toString(), null, null, null, "tms DESC", PAGE_SIZE);
		} else {
			c = dbManager.queryFirst("reply",
					null, selection.toString(), null, null, null, "tms DESC", null);
		}
		if (c != null) {
			if (c.moveToFirst()) {// 有记录
				// The cursor is returned open and on its first row for the caller to read with
				// readReply and then close; null means no rows.
				result = c;
			} else {
				if (!c.isClosed()) {
					c.close();
				}
			}
		}
		return result;
	}
	
	public CommentBean getLatestReply(long ownerId){
		CommentBean bean = null;
		StringBuilder selection = new StringBuilder();
		selection.append("status").append('=')
				.append(0).append(" AND ")
				.append("user_id").append("=").append(ownerId);
		Cursor c = dbManager.queryFirst("reply",
				null, selection.toString(), null, null, null, "tms DESC", "1");
		if(c != null){
			if (c.moveToFirst()) {
				bean = readReply(c);
			}
			c.close();
		}
		return bean;
	}
	
	/**
	 * Reads the columns at the cursor's current row, so the caller must position it first; reading
	 * each column by name requires that the query selected all columns.
	 */
	public CommentBean readReply(Cursor cursor){
		CommentBean bean = null;
		if(cursor != null){
			bean = new CommentBean();
			bean.id = cursor.getLong(cursor
					.getColumnIndex("circle_id"));
			bean.avatarUrl2 = cursor.getString(cursor
					.getColumnIndex("circle_cover"));
			bean.avatarUrl = cursor.getString(cursor
					.getColumnIndex("avatar"));
			bean.nickname = cursor.getString(cursor
					.getColumnIndex("nickname"));
			bean.content = cursor.getString(cursor
					.getColumnIndex("content"));
			bean.avatarType = cursor.getInt(cursor
					.getColumnIndex("gender"));
			bean.time = cursor.getLong(cursor
					.getColumnIndex("tms"));
			bean.replyName = cursor.getString(cursor
					.getColumnIndex("dest_nickname"));
			bean.targetId = cursor.getLong(cursor
					.getColumnIndex("dest_uid"));
			bean.type = cursor.getInt(cursor
					.getColumnIndex("type"));
			bean.userId = cursor.getLong(cursor
					.getColumnIndex("uid"));
			bean.status = cursor.getInt(cursor
					.getColumnIndex("status"));
			bean.timestamp = cursor.getLong(cursor.getColumnIndex("user_id"));
			bean.giftId = cursor.getLong(cursor
					.getColumnIndex("gift_id"));
			bean.imageUrl = cursor.getString(cursor
					.getColumnIndex("gift_name"));
			bean.thumbUrl = cursor.getString(cursor
					.getColumnIndex("gift_content"));
			bean.count = cursor.getInt(cursor
					.getColumnIndex("gift_num"));
		}
		return bean;
	}
	
	public int countPending(long ownerId){
		StringBuilder selection = new StringBuilder();
		selection.append("status").append('=')
				.append(0).append(" AND ")
				.append("user_id").append("=").append(ownerId);
		// The count comes from getCount over every matching row; the ordering has no effect on it.
		Cursor c = dbManager.queryFirst("reply",
				null, selection.toString(), null, null, null, "tms DESC", null);
		if (c == null) {
			return 0;
		}
		int count = c.getCount();
		c.close();
		return count;
	}
	
	public void deleteByUser(long ownerId){
		StringBuilder selection = new StringBuilder();
		selection.append("user_id").append("=").append(ownerId);
		// Removes every reply stored for the owner, whatever its status.
		dbManager.delete("reply", selection.toString(), null);
	}

}

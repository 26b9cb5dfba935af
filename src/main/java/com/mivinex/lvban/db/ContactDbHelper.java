package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.chat.ChatContact;

/**
 * 聊天联系人表 contact: 匹配用户的字段, 加上最后一条消息、未读数、置顶、公众号、陌生人(打招呼)和拉黑标记.
 * user_id 是联系人, attach_user_id 是联系人所属的本机用户.
 */
public class ContactDbHelper extends MatchDao {
	private static final String TABLE_NAME = "contact";
	private static final String STRANGER = "stranger=1 AND block IS NOT 1";
	private static final String FRIEND = "stranger IS NOT 1 AND block IS NOT 1";

	public ContactDbHelper(Context context) {
		this(context, "ContactDBHelper", TABLE_NAME);
	}

	public ContactDbHelper(Context context, String tag, String tableName) {
		super(context, tag, tableName);
	}

	/** 与黑名单表的列相同, 只少了 block_time */
	public static String createTableSql2() {
		return BlackListDbHelper.createTableSql3().replace("blacklist", TABLE_NAME).replace(",block_time INTEGER", "");
	}

	@Override
	public ContentValues toContentValues(Object object) {
		ContentValues values = super.toContentValues(object);
		if (object instanceof ChatContact) {
			ChatContact contact = (ChatContact) object;
			values.put("msg_type", contact.msgType);
			values.put("msg_content", contact.msgContent);
			values.put("msg_time", contact.msgTime);
			values.put("msg_new", contact.msgNew);
			values.put("top_time", contact.topTime);
			values.put("public", contact.isPublic);
			values.put("publicOrder", contact.publicOrder);
			values.put("stranger", contact.stranger);
			values.put("block", contact.isBlock);
		}
		return values;
	}

	public ChatContact fromCursor(Cursor cursor, ChatContact contact) {
		if (cursor == null) {
			return null;
		}
		if (contact == null) {
			contact = new ChatContact();
		}
		readFromCursor(cursor, contact);
		contact.msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
		contact.msgContent = cursor.getString(cursor.getColumnIndex("msg_content"));
		contact.msgTime = cursor.getLong(cursor.getColumnIndex("msg_time"));
		contact.msgNew = cursor.getInt(cursor.getColumnIndex("msg_new"));
		contact.topTime = cursor.getLong(cursor.getColumnIndex("top_time"));
		contact.isPublic = cursor.getInt(cursor.getColumnIndex("public"));
		contact.publicOrder = cursor.getInt(cursor.getColumnIndex("publicOrder"));
		contact.stranger = cursor.getInt(cursor.getColumnIndex("stranger"));
		contact.isBlock = cursor.getInt(cursor.getColumnIndex("block"));
		return contact;
	}

	public ChatContact queryContact(long userId, long attachUserId) {
		Cursor c = dbManager.queryFirst(tableName, null, "user_id=? AND attach_user_id=?", args(userId, attachUserId), null, null, null, null);
		ChatContact contact = c == null ? null : fromCursor(c, new ChatContact());
		if (c != null) {
			c.close();
		}
		return contact;
	}

	/** 打招呼的陌生人, 最近的在前 */
	public Cursor queryStrangers(long attachUserId, String[] columns) {
		return queryList(attachUserId, columns, STRANGER, "msg_time DESC");
	}

	/** 会话列表 (不含陌生人, 含汇总陌生人的 4 号联系人): 置顶的、公众号在前 */
	public Cursor queryByPublic(long attachUserId, String[] columns, int limit) {
		return queryList(attachUserId, columns, FRIEND, "top_time DESC, publicOrder DESC, msg_time DESC");
	}

	/** 陌生人, 最近的一条在前 */
	public Cursor queryFirst(long attachUserId) {
		return queryList(attachUserId, null, STRANGER, "msg_time DESC");
	}

	private Cursor queryList(long attachUserId, String[] columns, String where, String orderBy) {
		return dbManager.queryFirst(tableName, columns, "attach_user_id=? AND " + where, args(attachUserId), null, null, orderBy, null);
	}

	/** 更新汇总陌生人的 4 号联系人 (最近的招呼、未读数), 没有陌生人时删掉它; 返回陌生人数 */
	public int countStrangers(long attachUserId) {
		Cursor c = queryFirst(attachUserId);
		int count = c == null ? 0 : c.getCount();
		if (c == null) {
			deleteContact(4L, attachUserId);
			return 0;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", 4L);
		values.put("attach_user_id", attachUserId);
		values.put("msg_type", c.getInt(c.getColumnIndex("msg_type")));
		values.put("msg_content", c.getString(c.getColumnIndex("msg_content")));
		values.put("msg_time", c.getLong(c.getColumnIndex("msg_time")));
		values.put("msg_new", getUnreadSum(attachUserId, 1));
		c.close();
		if (update(values, "user_id=4 AND attach_user_id=?", args(attachUserId)) == 0) {
			insert(values);
		}
		return count;
	}

	public int getUnreadSum(long attachUserId, int stranger) {
		int sum = 0;
		Cursor c = dbManager.rawQueryFirst("SELECT SUM(msg_new) FROM " + tableName + " WHERE attach_user_id=? AND stranger"
				+ (stranger == 1 ? "=1" : " IS NOT 1"), args(attachUserId));
		if (c != null) {
			sum = c.getInt(0);
			c.close();
		}
		return sum;
	}

	public boolean hasUnread(long attachUserId, int stranger) {
		return getUnreadSum(attachUserId, stranger) > 0;
	}

	/** 清零未读数, 返回清零的联系人数 */
	public int clearUnread(long attachUserId, int stranger) {
		ContentValues values = new ContentValues();
		values.put("msg_new", 0);
		return update(values, "attach_user_id=? AND msg_new>0 AND stranger" + (stranger == 1 ? "=1" : " IS NOT 1"), args(attachUserId));
	}

	public int setUnread(long attachUserId, long userId, int count) {
		ContentValues values = new ContentValues();
		values.put("msg_new", count);
		return update(values, "user_id=? AND attach_user_id=?", args(userId, attachUserId));
	}

	public void decreaseUnread(long attachUserId, long userId, int count) {
		dbManager.execSQL("UPDATE " + tableName + " SET msg_new=MAX(0, msg_new-" + count + ") WHERE user_id=" + userId
				+ " AND attach_user_id=" + attachUserId);
	}

	public int setTop(long userId, long attachUserId, boolean top) {
		ContentValues values = new ContentValues();
		values.put("top_time", top ? System.currentTimeMillis() : 0);
		return update(values, "user_id=? AND attach_user_id=?", args(userId, attachUserId));
	}

	public int setBlock(long userId, long attachUserId, int block) {
		ContentValues values = new ContentValues();
		values.put("block", block);
		return update(values, "user_id=? AND attach_user_id=?", args(userId, attachUserId));
	}

	/** 清掉会话的最后一条消息和未读数, 联系人保留 */
	public int clearMessage(long userId, long attachUserId) {
		ContentValues values = new ContentValues();
		values.put("msg_type", 0);
		values.put("msg_content", "");
		values.put("msg_new", 0);
		return update(values, "user_id=? AND attach_user_id=?", args(userId, attachUserId));
	}

	/** 删掉本机用户的全部会话 */
	public int clearMessages(long attachUserId) {
		return delete("attach_user_id=?", args(attachUserId));
	}

	public int deleteContact(long userId, long attachUserId) {
		return delete("user_id=? AND attach_user_id=?", args(userId, attachUserId));
	}

	private static String[] args(long... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = String.valueOf(values[i]);
		}
		return result;
	}
}

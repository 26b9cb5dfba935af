/*
 * Keeps a raw JSON copy of each user's info in the user_info_all table, stamped with the local
 * write time, and deletes rows for users the contact helper no longer finds. toContentValues
 * builds a row from a UserInfo. purgeOldEntries scans every stored user_id, collects those without
 * a contact and deletes them in one batch under a time condition.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAllDbHelper extends BaseDbHelper
{
	private ContactDbHelper cache;

	public UserInfoAllDbHelper(Context context)
	{
		super(context, "UserInfoDBHelper", "user_info_all");
		cache = new ContactDbHelper(context);
	}

	/**
	 * 创建用户表
	 */
	public static String createTableSql()
	{
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append("user_info_all");
		sql.append(" (");
		sql.append("_id");
		sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("user_id");
		sql.append(" INTEGER NOT NULL,");
		sql.append("tms");
		sql.append(" INTEGER,");
		sql.append("user_info");
		sql.append(" TEXT");
		sql.append(");");
		System.out.println(sql.toString());
		return sql.toString();
	}

	public static String getUserInfoJson(Cursor cursor)
	{
		if (cursor == null)
		{
			return null;
		}

		// Reads the current row, so the caller must already have moved the cursor onto one.
		return cursor
				.getString(cursor.getColumnIndex("user_info"));
	}

	@Override
	public ContentValues toContentValues(Object obj)
	{
		ContentValues values = null;
		if (obj != null && obj instanceof UserInfo)
		{
			values = new ContentValues();
			UserInfo userInfo = (UserInfo) obj;
			values.put("user_id", userInfo.id);
			values.put("user_info", userInfo.jsonInfo);
			// This is the local write time, and purgeOldEntries compares it against its tms
			// argument.
			values.put("tms", System.currentTimeMillis());
		}
		return values;
	}

	public void purgeOldEntries(long userId, long tms)
	{
		Cursor userCursor = dbManager.queryFirst("user_info_all",
				new String[] { "user_id" }, null, null, null, null, null,
				null);
		if (null != userCursor)
		{

			List<String[]> purgeArgs = new ArrayList<String[]>();

			userCursor.moveToFirst();
			while (!userCursor.isAfterLast())
			{
				long id = userCursor.getLong(userCursor
						.getColumnIndex("user_id"));
				// 联系人中不存在该用户时记录其id
				if (null == cache.queryContact(id, userId))
				{
					// The argument order matches the placeholders: user_id first, then tms.
					purgeArgs.add(new String[] { String.valueOf(id),
							String.valueOf(tms) });
				}

				userCursor.moveToNext();
			}

			// tms为0时匹配tms>=?的记录，否则匹配tms<?的记录
			StringBuilder purgeSql = new StringBuilder();
			// Example: tms 5000 deletes the collected users' rows stamped below 5000, while tms 0
			// becomes tms >= 0, which matches every stamped row of those users.
			if (tms == 0)
			{
				purgeSql.append("user_id").append("=? and ")
						.append("tms").append(">=?");
			} else
			{
				purgeSql.append("user_id").append("=? and ")
						.append("tms").append("<?");
			}

			dbManager
					.deleteBatch(
							"user_info_all",
							purgeSql.toString(), purgeArgs);

			if (!userCursor.isClosed())
			{
				userCursor.close();
			}
		}
	}

}

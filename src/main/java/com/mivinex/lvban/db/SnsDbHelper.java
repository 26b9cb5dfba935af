/*
 * Maps third-party login records between SNSInfo beans and the sns_info table. createTableSql
 * gives the schema, toContentValues builds the row to write, and readSnsInfo rebuilds a bean from
 * the cursor's current row.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.auth.SNSInfo;

public class SnsDbHelper extends BaseDbHelper {

	public static String createTableSql(){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("sns_info")
				.append(" (").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("open_id").append(" TEXT,")
				.append("user_id").append(" INTEGER,")
				.append("token").append(" TEXT,")
				.append("expires").append(" INTEGER,")
				.append("type").append(" INTEGER,")
				.append("update_time").append(" DATETIME);");

		return sb.toString();
	}

	public SnsDbHelper(Context context) {
		super(context, "SNSDBHelper", "sns_info");
	}

	@Override
	public ContentValues toContentValues(Object object) {
		if (object instanceof SNSInfo) {
			SNSInfo info = (SNSInfo) object;
			ContentValues values = new ContentValues();
			// The bean's id field goes to open_id; _id is not written because SQLite assigns it
			// through AUTOINCREMENT.
			values.put("open_id", info.id);
			values.put("user_id", info.userId);
			values.put("token", info.token);
			values.put("expires", info.expires);
			values.put("type", info.type);
			values.put("update_time", info.updateTime);
			return values;
		}
		return null;
	}
	
	/**
	 * Unlike toContentValues, this also reads _id, so a bean read back carries its row key. The
	 * cursor must already be on a row and must include every column read here.
	 */
	public SNSInfo readSnsInfo(Cursor cursor){
		SNSInfo info = null;
		if(cursor != null){
			info = new SNSInfo();
			info._id = cursor.getLong(cursor.getColumnIndex("_id"));
			info.id = cursor.getString(cursor.getColumnIndex("open_id"));
			info.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
			info.token = cursor.getString(cursor.getColumnIndex("token"));
			info.expires = cursor.getLong(cursor.getColumnIndex("expires"));
			info.type = cursor.getInt(cursor.getColumnIndex("type"));
			// update_time is declared DATETIME but is read back as a string, just as the bean
			// stores it.
			info.updateTime = cursor
					.getString(cursor.getColumnIndex("update_time"));
		}
		return info;
	}

}

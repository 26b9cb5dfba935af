/*
 * Stores the remark names a user gives to other users in the remark table, keyed by the owner
 * (user_id) and the target (uid). toContentValues fills a row from a RemarkRecord. getRemarkName
 * looks up one remark and getRemarks loads every remark for an owner into a map. Both lookups
 * query through dbManager from the base class.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.match.RemarkRecord;

import java.util.HashMap;
import java.util.Map;

public class RemarkDbHelper extends BaseDbHelper {

	/**
	 * Returns the CREATE TABLE statement, presumably for whoever builds the schema; IF NOT EXISTS
	 * lets it run again without error.
	 */
	public static String createTableSql(){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("remark")
				.append(" (").append("_id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("uid").append(" INTEGER NOT NULL,")
				.append("user_id").append(" INTEGER NOT NULL,")
				.append("remark_name").append(" INTEGER);");
		
		return sb.toString();
	}
	
	public RemarkDbHelper(Context context) {
		super(context, "RemarkDBHelper", "remark");
	}

	@Override
	public ContentValues toContentValues(Object object) {
		if (object instanceof RemarkRecord) {
			RemarkRecord record = (RemarkRecord) object;
			ContentValues values = new ContentValues();
			values.put("uid", record.targetUid);
			values.put("remark_name", record.remarkName);
			values.put("user_id", record.ownerId);
			return values;
		}
		return null;
	}
	
	/**
	 * 获取备注名
	 */
	public String getRemarkName(long targetId, long ownerId){
		StringBuilder selection = new StringBuilder();
		// For target 5 and owner 9 this gives "uid=5 AND user_id=9", limited to one row.
		selection.append("uid").append('=').append(targetId).append(" AND ").append("user_id").append("=").append(ownerId);
		Cursor c = dbManager.queryFirst("remark",
				null, selection.toString(), null, null, null, null, "1");
		if(c != null){
			String remarkName = null;
			if (c.moveToFirst()) {
				remarkName = c.getString(c.getColumnIndex("remark_name"));
			}
			// The cursor is closed before returning, so callers get only the string, which is null
			// when no row matches.
			c.close();
			return remarkName;
		}
		return null;
	}
	
	/**
	 * 获取所有备注
	 */
	public Map<Long, String> getRemarks(long ownerId){
		Map<Long, String> map = new HashMap<Long, String>();
		StringBuilder selection = new StringBuilder();
		selection.append("user_id").append("=")
				.append(ownerId);
		Cursor c = dbManager.queryFirst("remark", null,
				selection.toString(), null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				long uid = c.getLong(c.getColumnIndex("uid"));
				String remarkName = c.getString(c.getColumnIndex("remark_name"));
				// The map is keyed by target uid; if several rows share a uid, the last row read
				// wins.
				map.put(uid, remarkName);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
		}
		return map;
	}

}

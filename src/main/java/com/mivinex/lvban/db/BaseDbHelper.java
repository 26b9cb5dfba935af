/*
 * Shared base for the table helpers: a subclass passes a log tag and a table name, and every
 * method here then works on that one table. Inserts, updates, deletes and queryByColumnWithArg go
 * through the DbHelper singleton, while queryByColumn goes through the NativeDBHelper singleton.
 * Methods that return a Cursor hand back an open cursor already on its first row, or null when
 * nothing matched, so the caller must close any non-null result. Subclasses override
 * toContentValues to turn their own bean type into a row.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.common.log.Logger;

import java.util.List;

class BaseDbHelper {

	protected NativeDBHelper openHelper;
	protected DbHelper dbManager;
	public String tag, tableName;

	public BaseDbHelper(Context context, String tag, String tableName) {
		this.tag = tag;
		this.tableName = tableName;
		// Both singletons are looked up with the application context, so the helper does not hold
		// on to an Activity passed in by the caller.
		this.openHelper = NativeDBHelper.getInstance(context
				.getApplicationContext());
		this.dbManager = DbHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * Returns null here; each subclass overrides it to map its own bean to column values and
	 * returns null for any other type.
	 */
	public ContentValues toContentValues(Object object) {
		return null;
	}

	public int update(ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		if (dbManager == null) {
			Logger.warn(tag, "update failed, Db is null!");
		} else {
			result = dbManager.update(tableName, values, selection,
					selectionArgs);
		}
		return result;
	}

	public int delete(String selection, String[] selectionArgs) {
		int result = 0;
		if (dbManager == null) {
			Logger.warn(tag, "delete failed, Db is null!");
		} else {
			result = dbManager.delete(tableName, selection, selectionArgs);
		}
		return result;
	}

	public long insert(ContentValues values) {
		// -1 is returned when dbManager is missing.
		long result = -1;
		if (dbManager == null) {
			Logger.warn(tag, "insert failed, Db is null!");
		} else {
			result = dbManager.insert(tableName, values);
		}
		return result;
	}

	public Cursor queryByColumn(String where, long id) {
		Cursor result = null;

		// The id is joined straight into the clause, so where "region_id" and id 42 give
		// "region_id=42".
		String selection = where + "=" + id;

		Cursor c = openHelper.queryFirst(tableName, null, selection,
				null, null, null, null, null);

		if (c != null) {
			// An empty cursor is closed here and null is returned, so a non-null result always has
			// at least one row.
			if (c.moveToFirst()) {// 有记录
				result = c;
			} else {
				if (!c.isClosed()) {
					c.close();
				}
			}
		}

		return result;
	}

	public boolean insertList(List<ContentValues> vaules) {
		boolean result = false;
		if (dbManager == null) {
			Logger.warn(tag, "insert failed, Db is null!");
		} else {
			result = dbManager.insertBatch(tableName, vaules);
		}
		return result;
	}
	
	public Cursor queryByColumnWithArg(String where, long id){
		Cursor result = null;
		if (dbManager == null) {
			Logger.warn(tag, "query failed, Db is null!");
		} else {
			Cursor c = dbManager.queryFirst(tableName,
					null, where + "=?", new String[]{String.valueOf(id)}, null, null, null, null);

			if (c != null) {
				if (c.moveToFirst()) {// 有记录
					result = c;
				} else {
					if (!c.isClosed()) {
						c.close();
					}
				}
			}
		}
		return result;
	}

}

/*
 * Keeps string values under string keys in the p_d table of the public database. PublicDBHelper
 * supplies the table. Both methods hold the shared LOCK for the whole time the database is open.
 * The database is closed again before each method returns.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivinex.lvban.common.log.Logger;

public class KeyValueStore {
	private static final String TAG = KeyValueStore.class.getSimpleName();
	protected static final Object LOCK = new Object();

	/**
	 * Returns the info column of the first row whose pid equals key. Returns an empty string when
	 * no row matches, so callers cannot tell a missing key from a stored empty value.
	 */
	protected static String getValue(String key) {
		synchronized (LOCK) {
			SQLiteDatabase database = PublicDBHelper.getInstance().getWritableDatabase();
			String value = "";
			Cursor cursor = database.query("p_d", null, "pid=?", new String[] { key }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					value = cursor.getString(cursor.getColumnIndex("info"));
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
			database.close();
			Logger.info(TAG, "get key:" + key + " value:" + value);
			return value;
		}
	}

	/**
	 * Tries an update first and inserts only when no row changed. Holding LOCK across both steps
	 * stops two writers for the same key from each finding no row and inserting twice.
	 */
	protected static void putValue(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("pid", key);
		values.put("info", value);
		synchronized (LOCK) {
			SQLiteDatabase db = PublicDBHelper.getInstance().getWritableDatabase();
			if (db.update("p_d", values, "pid=?", new String[] { key }) > 0) {
				Logger.info(TAG, "save update key:" + key + " value:" + value);
			} else {
				db.insert("p_d", null, values);
				Logger.info(TAG, "save insert key:" + key + " value:" + value);
			}
			db.close();
		}
	}
}

/*
 * Opens public.db at version 1 with the application instance as context, and creates the p_d table
 * the first time the file is made. KeyValueStore reaches it through getInstance.
 */
package com.mivinex.lvban.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;

public class PublicDBHelper extends SQLiteOpenHelper {

	private static final String TAG = PublicDBHelper.class.getName();

	private static PublicDBHelper instance;
	private final String[] CREATE_SQLS = { "CREATE TABLE IF NOT EXISTS p_d(id INTEGER PRIMARY KEY AUTOINCREMENT,pid VARCHAR(10),info TEXT)" };

	public PublicDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * Synchronized so concurrent first calls build only one helper.
	 */
	public static synchronized PublicDBHelper getInstance() {
		if (instance == null) {
			instance = new PublicDBHelper(LvbanApp.getApplicationInstance(), "public.db", 1);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.info(TAG, "creatTable start:public.db");
		for (int i = 0; i < CREATE_SQLS.length; i++) {
			db.execSQL(CREATE_SQLS[i]);
			Logger.info(TAG, "creatTable i:" + CREATE_SQLS[i]);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info(TAG, "onUpgrade public.db: oldVersion = " + oldVersion + " newVersion = " + newVersion);
	}
}

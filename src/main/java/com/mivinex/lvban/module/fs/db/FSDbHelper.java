/*
 * Keeps one process-wide SQLite helper for the fs database, which holds the fs_friend and
 * fs_notify tables built from SQL supplied by the two content providers. Both providers fetch the
 * helper through getInstance and send every insert, update, delete and query through it. Each of
 * those wrappers synchronizes on the shared static lock, so at most one of them runs against the
 * database at a time. The helper declares schema version 5; a database found at an older version
 * is brought forward by onUpgrade, which adds columns step by step.
 */
package com.mivinex.lvban.module.fs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.mivinex.lvban.common.log.Logger;

public class FSDbHelper extends SQLiteOpenHelper
{
	/**
	 * Created lazily by getInstance and reused afterwards; it is built from the application
	 * context, so it does not hold a shorter-lived context.
	 */
	private static FSDbHelper instance;
	/**
	 * Public, so other code can hold the same monitor; the wrappers below lock on this object
	 * rather than on the helper instance.
	 */
	public static final Object lock = new Object();

	private FSDbHelper(Context context)
	{
		// A fresh install runs onCreate with the full current schema and skips onUpgrade; raising
		// this version needs a matching new case in onUpgrade.
		super(context, "fs.db", null, 5);
	}

	/**
	 * Synchronized on the class, so two threads calling at once cannot each create a helper.
	 */
	public static synchronized FSDbHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FSDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	public int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs)
	{
		synchronized (lock)
		{
			// The first call opens the file and may run onCreate or onUpgrade, which then happens
			// while the lock is held.
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			int result = sqLiteDatabase.update(table, contentValues, whereClause, whereArgs);
			return result;
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs)
	{
		synchronized (lock)
		{
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			int result = sqLiteDatabase.delete(table, whereClause, whereArgs);
			return result;
		}
	}

	public long insert(String table, ContentValues contentValues)
	{
		synchronized (lock)
		{
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			// With a null column hack, an insert that fails, for example on a constraint, returns
			// -1, which the providers treat as no row added.
			long result = sqLiteDatabase.insert(table, null, contentValues);
			return result;
		}
	}

	// Returns null instead of an empty cursor; a returned cursor is already on its first row.
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
	{
		synchronized (lock)
		{
			// Reads also go through the writable handle, so reads and writes use the same
			// connection under the same lock.
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			Cursor cursor = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			if (cursor == null)
				return null;
			// False here means zero rows; the cursor is closed before null is returned because the
			// caller never receives it and could not close it.
			if (!cursor.moveToFirst())
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
				return null;
			}

			return cursor;
		}
	}

	/**
	 * Runs only when the database file is new, creating both tables with every column that the
	 * migrations below would add.
	 */
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(FSFriendProvider.getCreateTableSql());
		db.execSQL(FSNotifyProvider.getCreateTableSql());
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Logger.warn("FSDbHelper", "onUpgrade from version:" + oldVersion + ", to" + newVersion);
		// Cases fall through so every later migration step is applied as well.
		switch (oldVersion)
		{
		// Cases deliberately have no break, so migration starts at the stored version and runs
		// each later block in order; for example, oldVersion 3 runs cases 3 and 4, adding emotion,
		// charm, star, star_percent and bg.
		case 1:
			StringBuilder sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("game").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

			// sql is declared in case 1 but its scope is the whole switch, so later cases reassign
			// it instead of declaring it again.
			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("games_info").append(" text");
			db.execSQL(sql.toString());

		case 2:
			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("auth").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("count").append(" integer");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("fs_type").append(" integer");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("fs_pay").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			// This is the only migration step that touches fs_notify.
			sql.append("alter table ").append("fs_notify").append(" add column ").append("lover_id").append(" integer");
			db.execSQL(sql.toString());

		case 3:
			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("emotion").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("charm").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

		// This is the last step before version 5; a further version would append another case
		// after it.
		case 4:
			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("star").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("star_percent").append(" integer").append(" default 0");
			db.execSQL(sql.toString());

			sql = new StringBuilder();
			sql.append("alter table ").append("fs_friend").append(" add column ").append("bg").append(" integer").append(" default 0");
			db.execSQL(sql.toString());
		}
	}
}

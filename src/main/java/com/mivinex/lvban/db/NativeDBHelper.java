/*
 * Opens native.db, a database shipped in the app assets. getInstance copies the asset into the
 * database path before SQLiteOpenHelper opens the file. The copy happens when the file is missing,
 * cannot be opened, or carries a version other than DATABASE_VERSION. onCreate and onUpgrade
 * create nothing, so the schema and data come only from the copied asset. Every data method
 * synchronizes on the public LOCK.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivinex.lvban.common.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NativeDBHelper extends SQLiteOpenHelper {

	/**
	 * Compared with the version stored in the existing file: any mismatch makes createIfNecessary
	 * overwrite the file with the asset copy. The same number is given to SQLiteOpenHelper.
	 */
	private static final int DATABASE_VERSION = 8;
	public static final Object LOCK = new Object();

	private static NativeDBHelper instance = null;
	private static Context appContext;

	private NativeDBHelper(Context context) {
		super(context, "native.db", null, DATABASE_VERSION);
	}

	/**
	 * createIfNecessary runs before the constructor, so the file is in place before the helper is
	 * built. Only the application context is kept, so the singleton holds no shorter-lived
	 * context.
	 */
	public static NativeDBHelper getInstance(Context context) {
		synchronized (LOCK) {
			if (instance == null) {
				appContext = context.getApplicationContext();
				NativeDBHelper.createIfNecessary(appContext);
				instance = new NativeDBHelper(appContext);
			}
		}
		return instance;
	}

	/**
	 * Creates the parent directories, truncates dst through FileOutputStream, and streams the
	 * asset in 8192-byte chunks until read returns zero or less. IOExceptions are only printed, so
	 * callers get no sign that a copy failed.
	 */
	public static void copyFromAssets(Context context, File dst) {
		if (dst == null) {
			Logger.error("NativeDBHelper", "copyFromAsset illegal arguments! dst is null");
			return;
		}
		InputStream input = null;
		FileOutputStream output = null;
		try {
			String path = dst.getAbsolutePath();
			// The parent directory is cut at the last '/', so a database path needs at least one
			// slash.
			new File(path.substring(0, path.lastIndexOf('/'))).mkdirs();
			dst.createNewFile();
			AssetManager assets = context.getAssets();
			input = assets.open("native.db");
			output = new FileOutputStream(dst);
			while (true) {
				byte[] buffer = new byte[8192];
				int read = input.read(buffer);
				if (read <= 0)
					break;
				output.write(buffer, 0, read);
			}
			if (input != null)
				input.close();
			if (output != null) {
				output.flush();
				output.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (input != null)
					input.close();
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
		} finally {
			try {
				if (input != null)
					input.close();
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
		}
	}

	/**
	 * Copies the asset in three cases: the file is missing, it throws SQLiteException on open, or
	 * its version differs. An existing file with a matching version is kept as it is.
	 */
	public static void createIfNecessary(Context context) {
		File nativeDB = context.getDatabasePath("native.db");
		if (!nativeDB.exists()) {
			String path = nativeDB.getAbsolutePath();
			Logger.info("NativeDBHelper", "createIfNecessary create native.db, path:" + path);
			copyFromAssets(context, nativeDB);
		} else {
			try {
				Logger.info("NativeDBHelper", "createIfNecessary check version");
				// The file is opened read-only just to read its version, then closed before the
				// copy or the helper can touch it.
				SQLiteDatabase db = SQLiteDatabase.openDatabase(nativeDB.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
				if (db == null) {
					Logger.error("NativeDBHelper", "openDatabase failed!");
				} else {
					int oldVersion = db.getVersion();
					db.close();
					Logger.info("NativeDBHelper", "createIfNecessary check version old:" + oldVersion + ",new:" + DATABASE_VERSION);
					if (oldVersion != NativeDBHelper.DATABASE_VERSION) {
						copyFromAssets(context, nativeDB);
					}
				}
			} catch (SQLiteException e) {
				Logger.warn("NativeDBHelper", "SQLiteException :" + e.toString());
				copyFromAssets(context, nativeDB);
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info("NativeDBHelper", "onUpgrade from:" + oldVersion + " to:" + newVersion);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		synchronized (LOCK) {
			return getWritableDatabase().update(table, values, whereClause, whereArgs);
		}
	}

	/**
	 * Each ContentValues first tries an update where key equals its own value, and is inserted
	 * only when no row changed. With three items of which one already exists, the method returns
	 * 2, because only inserts are counted. A null or empty list returns 0 without opening the
	 * database.
	 */
	public int updateOrInsert(String table, String key, List<ContentValues> contentValues) {
		int insert = 0;
		if (contentValues == null || contentValues.size() <= 0) {
			return insert;
		}
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				StringBuilder builder = new StringBuilder();
				for (ContentValues values : contentValues) {
					builder.append(key).append('=').append(values.get(key));
					if (db.update(table, values, builder.toString(), null) == 0) {
						db.insert(table, null, values);
						++insert;
					}
					// The builder is cleared so the next item's where clause does not carry this
					// one's text.
					builder.delete(0, builder.length());
				}
				db.setTransactionSuccessful();
			} finally {
				// endTransaction in finally rolls back every change when an exception stops the
				// loop before setTransactionSuccessful.
				db.endTransaction();
			}
		}
		Logger.debug("NativeDBHelper", "updateOrInsert insert:" + insert);
		return insert;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (LOCK) {
			return getWritableDatabase().delete(table, whereClause, whereArgs);
		}
	}

	/**
	 * Returns a cursor already on its first row, or null when nothing matched. An empty cursor is
	 * closed here, and a returned one must be closed by the caller.
	 */
	public Cursor queryFirst(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		synchronized (LOCK) {
			Cursor cursor = getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			if (cursor == null)
				return null;

			if (cursor.moveToFirst()) {
				return cursor;
			} else if (!cursor.isClosed()) {
				cursor.close();
			}
			return null;
		}
	}
}

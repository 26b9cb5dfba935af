/*
 * Owns the date database file as a single shared instance. Every operation locks on one static
 * object, so only one runs at a time. onCreate builds the table from DateDao's schema. onUpgrade
 * brings a version-1 database up to version 2 by adding the member column. queryFirst returns only
 * cursors that hold at least one row, and insertAll writes a batch inside one transaction.
 */
package com.mivinex.lvban.module.date.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivinex.lvban.common.log.Logger;

import java.util.List;

/**
 * 约会数据
 */
public class DateDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "DateDbHelper";
    private static final String DB_NAME = "date.db";
    /**
     * Raising this makes Android call onUpgrade on existing databases, so each bump needs a
     * matching case there.
     */
    private static final int DB_VERSION = 2;
    /**
     * Public so callers can hold the same lock across several helper calls.
     */
    public static final Object lock = new Object();
    private static DateDbHelper instance = null;

    private DateDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lazily creates the instance in a synchronized method. The first caller's application context
     * is the one kept.
     */
    public static synchronized DateDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new DateDbHelper(context.getApplicationContext());
        return instance;
    }

    public int delete(String table, String whereClause, String[] args) {
        synchronized (lock) {
            return getWritableDatabase().delete(table, whereClause, args);
        }
    }

    /**
     * Returns a cursor already on its first row, or null when there are no rows. The caller must
     * close any cursor it receives.
     */
    public Cursor queryFirst(String table, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy, String limit) {
        synchronized (lock) {
            Cursor result = getWritableDatabase().query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            if (null == result) {
                result = null;
            } else if (!result.moveToFirst()) {
                // An empty cursor is closed here, because the caller receives null and cannot
                // close it.
                if (!result.isClosed()) {
                    result.close();
                }
                result = null;
            }
            return result;
        }
    }

    public boolean insertAll(String table, List<ContentValues> values) {
        synchronized (lock) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Runs every insert in one transaction. If an exception escapes before
                // setTransactionSuccessful, endTransaction rolls back the whole batch.
                db.beginTransaction();
                for (ContentValues value : values) {
                    db.insert(table, null, value);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Returns true whenever no exception escapes. The row ids from insert are not checked.
            return true;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DateDao.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(TAG, "onUpgrade from:" + oldVersion + " to:" + newVersion);
        // Only an old version of 1 has a step. For example, going from version 1 to 2 runs "alter
        // table date add column member text". Databases created at version 2 already have the
        // column from onCreate.
        switch (oldVersion) {
            case 1:
                StringBuilder builder = new StringBuilder();
                builder.append("alter table ").append(DateDao.TABLE).append(" add column ").append(DateDao.MEMBER).append(" text");
                db.execSQL(builder.toString());
                break;
        }
    }
}

/*
 * Maps saved login accounts between Account objects and rows of the account table, using the
 * dbManager supplied by BaseDbHelper. createTableSql defines the columns, and toContentValues and
 * fromCursor convert between an Account and those columns. queryByState fetches rows for one
 * state, the update methods rewrite a single column for every row of a user_id, and
 * getRecentAccounts lists up to two account names ordered by last_time. Each query and update
 * method does nothing when dbManager is null.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mivinex.lvban.auth.Account;

import java.util.ArrayList;

public class AccountDbHelper extends BaseDbHelper {
    public AccountDbHelper(Context context) {
        super(context, TAG, TABLE_NAME);
    }

    /**
     * IF NOT EXISTS makes this safe to run on every open, but it also means an existing table
     * keeps its old columns. _id is SQLite's own row key, kept apart from account_id, which holds
     * Account.id.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("account_id").append(" INTEGER NOT NULL,");
        builder.append("user_id").append(" INTEGER,");
        builder.append("account").append(" TEXT,");
        builder.append("password").append(" TEXT,");
        builder.append("email").append(" TEXT,");
        builder.append("phone").append(" TEXT,");
        builder.append("type").append(" INTEGER,");
        builder.append("state").append(" INTEGER,");
        builder.append("last_time").append(" DATETIME");
        builder.append(");");
        return builder.toString();
    }

    @Override
    public ContentValues toContentValues(Object object) {
        // Any object other than an Account yields null, so callers must check the result. _id is
        // never put here, so SQLite assigns it on insert.
        ContentValues values = null;

        if (object instanceof Account) {
            Account account = (Account) object;
            values = new ContentValues();
            values.put("account_id", account.id);
            values.put("user_id", account.userId);
            values.put("account", account.account);
            values.put("password", account.password);
            values.put("email", account.email);
            values.put("phone", account.phone);
            values.put("type", account.type);
            values.put("state", account.state);
            values.put("last_time", account.lastTime);
        }

        return values;
    }

    // 返回已定位到第一行的游标，无数据时返回 null
    public Cursor queryByState(int state) {
        Cursor cursor = null;

        if (dbManager != null) {
            cursor = dbManager.queryFirst(
                    TABLE_NAME,
                    null,
                    "state" + "=?",
                    new String[] { String.valueOf(state) },
                    null, null, null, null);

            if (cursor != null) {
                // An empty result leaves moveToFirst false, so the cursor is closed and dropped
                // here. Callers therefore get either a cursor already on its first row or null,
                // never an empty open cursor.
                if (!cursor.moveToFirst()) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    cursor = null;
                }
            }
        }

        return cursor;
    }

    public Account fromCursor(Cursor cursor) {
        Account account = null;

        if (cursor != null) {
            account = new Account();
            // This reads the cursor's current row without moving it. Every column must be present
            // in the projection, as with the null projection in queryByState, or getColumnIndex
            // gives -1.
            account._id = cursor.getLong(cursor.getColumnIndex("_id"));
            account.id = cursor.getLong(cursor.getColumnIndex("account_id"));
            account.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
            account.account = cursor.getString(cursor.getColumnIndex("account"));
            account.password = cursor.getString(cursor.getColumnIndex("password"));
            account.email = cursor.getString(cursor.getColumnIndex("email"));
            account.phone = cursor.getString(cursor.getColumnIndex("phone"));
            account.type = cursor.getInt(cursor.getColumnIndex("type"));
            account.state = cursor.getInt(cursor.getColumnIndex("state"));
            account.lastTime = cursor.getString(cursor.getColumnIndex("last_time"));
        }

        return account;
    }

    public void updateState(long userId, int state) {
        if (dbManager != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE ").append(TABLE_NAME);
            // The numbers are concatenated into the statement, and every row with that user_id is
            // changed. For example, userId 7 and state 1 give "UPDATE account SET state = 1 WHERE
            // user_id = 7".
            sql.append(" SET ").append("state").append(" = ").append(state);
            sql.append(" WHERE ").append("user_id").append(" = ").append(userId);
            dbManager.execSQL(sql.toString());
        }
    }

    public void updatePassword(long userId, String password) {
        if (dbManager != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE ").append(TABLE_NAME);
            // sqlEscapeString wraps the text in single quotes and doubles any quote inside it.
            // String.valueOf turns a null password into the text "null".
            sql.append(" SET ").append("password").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(password)));
            sql.append(" WHERE ").append("user_id").append(" = ").append(userId);
            dbManager.execSQL(sql.toString());
        }
    }

    public void updatePhone(long userId, String phone) {
        if (dbManager != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE ").append(TABLE_NAME);
            // Quoting and null handling are the same as for the password, and every row of the
            // user is updated.
            sql.append(" SET ").append("phone").append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(phone)));
            sql.append(" WHERE ").append("user_id").append(" = ").append(userId);
            dbManager.execSQL(sql.toString());
        }
    }

    public String[] getRecentAccounts() {
        String[] accounts = null;

        if (dbManager != null) {
            ArrayList<String> list = new ArrayList<String>();
            // Rows are sorted by last_time, newest first, with a limit of "2". The result is null
            // only without a dbManager; otherwise it is an array of zero to two names.
            Cursor cursor = dbManager.queryFirst(
                    TABLE_NAME,
                    new String[] { "account" },
                    null, null, null, null,
                    "last_time" + " DESC",
                    String.valueOf(2)/*最近使用的2个*/);

            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and an empty array is returned.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("account")));
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

            accounts = new String[list.size()];
            list.toArray(accounts);
        }

        return accounts;
    }

    private static final String TABLE_NAME = "account";
    private static final String TAG = "AccountDBHelper";
}

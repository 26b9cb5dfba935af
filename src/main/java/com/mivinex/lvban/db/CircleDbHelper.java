/*
 * Defines the schema of the circle table and reads rows for one attach_uid and type, newest tms
 * first.
 */
package com.mivinex.lvban.db;

import android.content.Context;
import android.database.Cursor;

public class CircleDbHelper extends BaseDbHelper {
    public CircleDbHelper(Context context) {
        super(context, TAG, TABLE_NAME);
    }

    /**
     * _id is SQLite's row key and circle_id is stored separately. The location fragment is spliced
     * in just before give_gift, which has no trailing comma and closes the column list, so new
     * columns belong before it.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("circle_id").append(" INTEGER NOT NULL,");
        builder.append("tms").append(" INTEGER,");
        builder.append("type").append(" INTEGER,");
        builder.append("city_id").append(" INTEGER,");
        builder.append("gift").append(" INTEGER,");
        builder.append("like").append(" INTEGER,");
        builder.append("comment").append(" INTEGER,");
        builder.append("is_liked").append(" INTEGER,");
        builder.append("attach_uid").append(" INTEGER,");
        builder.append("content").append(" TEXT,");
        builder.append("images").append(" TEXT,");

        builder.append("uid").append(" INTEGER,");
        builder.append("avatar").append(" TEXT,");
        builder.append("nickname").append(" TEXT,");
        builder.append("gender").append(" INTEGER,");
        builder.append("gift_arr").append(" TEXT,");
        builder.append("auth").append(" INTEGER,");
        builder.append("photo_type").append(" INTEGER,");
        builder.append(LocationColumnMigration.getCircleColumns());

        builder.append("give_gift").append(" INTEGER");

        builder.append(");");
        return builder.toString();
    }

    /**
     * dbManager is used without a null check, so it must be set before this is called. Both values
     * are concatenated into the clause, so attachUserId 12 and type 3 give "attach_uid=12 AND
     * type=3", ordered by tms descending. No limit is applied.
     */
    public Cursor queryByAttachAndType(long attachUserId, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("attach_uid").append("=").append(attachUserId);
        builder.append(" AND ").append("type").append("=").append(type);

        return dbManager.queryFirst(TABLE_NAME, null, builder.toString(), null, null, null, "tms" + " DESC", null);
    }

    private static final String TABLE_NAME = "circle";
    private static final String TAG = "CircleDBHelper";
}

/*
 * Persists match contacts in the SQLite table named by TABLE_NAME, reusing UserInfoDbHelper's
 * mapping and adding match-specific columns. getCreateTableSql assembles the schema from its own
 * columns plus the fragments from UserColumnMigration and LocationColumnMigration. toContentValues
 * and readFromCursor mirror each other, and each lets the parent handle its fields before the
 * match fields. findByUserAndAttach selects on user_id and attach_user_id, reads the first row
 * through fromCursor and closes the cursor.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.match.MatchContact;

public class MatchDao extends UserInfoDbHelper {

    /**
     * Also referenced by both migration classes, so it names the table both for creation and for
     * every ALTER TABLE on it.
     */
    public static final String TABLE_NAME = "match";

    /**
     * Uses the default table and passes the tag "MatchDBHelper" to the parent.
     */
    public MatchDao(Context context) {
        this(context, "MatchDBHelper", TABLE_NAME);
    }

    /**
     * Public form that lets a caller point the same column mapping at another table name and tag.
     */
    public MatchDao(Context context, String tag, String tableName) {
        super(context, tag, tableName);
    }

    /**
     * Every appended definition ends with a comma, including both migration fragments, and the
     * final enable_date definition closes the list. IF NOT EXISTS leaves an existing table
     * untouched. A column added only here therefore reaches an installed database only through an
     * ALTER TABLE, like those in the migration classes.
     */
    public static String getCreateTableSql() {
        StringBuilder tb = new StringBuilder();
        tb.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
        tb.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        tb.append("user_id" + " INTEGER NOT NULL,");
        tb.append("name" + " TEXT,");
        tb.append("gender" + " INTEGER,");
        tb.append("birthday" + " DATE,");
        tb.append("head_img" + " TEXT,");
        tb.append("album" + " TEXT,");
        tb.append("games_info" + " TEXT,");
        tb.append("career_id" + " INTEGER,");
        tb.append("job" + " TEXT,");
        tb.append("height" + " INTEGER,");
        tb.append("emotion" + " INTEGER,");
        tb.append("charm" + " INTEGER,");
        tb.append("hobby" + " TEXT,");
        tb.append("place" + " TEXT,");
        tb.append("note" + " TEXT,");
        tb.append("auth" + " INTEGER,");
        tb.append("bg" + " INTEGER,");
        tb.append("update_time" + " INTEGER,");
        tb.append("version" + " INTEGER,");
        tb.append("fs_type" + " INTEGER,");
        tb.append("fs_pay" + " INTEGER,");
        tb.append("star" + " INTEGER,");
        tb.append("star_percent" + " INTEGER,");
        tb.append("vip_type" + " INTEGER,");
        tb.append("vip_level" + " INTEGER,");
        tb.append("attach_user_id" + " INTEGER,");
        tb.append("plan_type" + " INTEGER,");
        tb.append("plan_note" + " TEXT,");
        tb.append("src_id" + " INTEGER,");
        tb.append("dest_id" + " INTEGER,");
        tb.append("arrive_time" + " DATETIME,");
        tb.append("leave_time" + " DATETIME,");
        tb.append("tranp_type" + " INTEGER,");
        tb.append("account_type" + " INTEGER,");
        tb.append("has_album" + " INTEGER,");
        tb.append("game" + " INTEGER,");
        tb.append("is_focus" + " INTEGER,");
        tb.append("settle" + " INTEGER,");
        tb.append("is_hot" + " INTEGER,");
        tb.append("distance" + " TEXT,");
        tb.append("mmd_id" + " INTEGER,");
        // add another 16 user columns
        tb.append(UserColumnMigration.getUserColumns());
        // add latitude && longitude
        tb.append(LocationColumnMigration.getLocationColumns());


        // This is the only definition without a trailing comma. Moving it earlier, or appending
        // anything after it, would break the SQL.
        tb.append("enable_date INTEGER);");
        return tb.toString();
    }

    /**
     * Input that is not a MatchContact returns null. For a MatchContact the parent builds its
     * values first and the match fields are put on top, so any key written by both keeps the value
     * set here.
     */
    @Override
    public ContentValues toContentValues(Object object) {
        ContentValues contentValues = null;
        if (object instanceof MatchContact) {
            contentValues = super.toContentValues(object);
            MatchContact contact = (MatchContact) object;

            // Several column names differ from their fields: is_focus from isLove, game from
            // hasGame, tranp_type from transpType. readFromCursor uses the same pairs and must
            // change together with this method.
            contentValues.put("attach_user_id", contact.attachUserId);
            contentValues.put("plan_type", contact.planType);
            contentValues.put("plan_note", contact.planNote);
            contentValues.put("src_id", contact.srcId);
            contentValues.put("dest_id", contact.destId);
            contentValues.put("arrive_time", contact.arriveTime);
            contentValues.put("leave_time", contact.leaveTime);
            contentValues.put("tranp_type", contact.transpType);
            contentValues.put("account_type", contact.accountType);
            contentValues.put("has_album", contact.hasAlbum);
            contentValues.put("game", contact.hasGame);
            contentValues.put("is_focus", contact.isLove);
            contentValues.put("enable_date", contact.enableDate);
            contentValues.put("settle", contact.settle);
            contentValues.put("distance", contact.distance);
        }
        return contentValues;
    }

    /**
     * Reads the row the cursor currently points at without moving it, so the caller positions the
     * cursor first. A null cursor gives null. A null contact is replaced by a new one; otherwise
     * the passed object is filled in and returned. The cursor needs every column named here,
     * because getColumnIndex returns -1 for a missing one.
     */
    public MatchContact readFromCursor(Cursor cursor, MatchContact contact) {

        if (cursor == null) {
            return null;
        }

        if (contact == null) {
            contact = new MatchContact();
        }

        // The parent fills its fields from the same row before the match fields are read.
        super.readUserInfo(cursor, contact);

        contact.attachUserId = cursor.getLong(cursor
                .getColumnIndex("attach_user_id"));
        contact.planType = cursor.getInt(cursor.getColumnIndex("plan_type"));

        contact.planNote = cursor.getString(cursor.getColumnIndex("plan_note"));
        contact.srcId = cursor.getLong(cursor.getColumnIndex("src_id"));
        contact.destId = cursor.getLong(cursor.getColumnIndex("dest_id"));
        contact.arriveTime = cursor
                .getString(cursor.getColumnIndex("arrive_time"));
        contact.leaveTime = cursor.getString(cursor
                .getColumnIndex("leave_time"));
        contact.transpType = cursor.getInt(cursor.getColumnIndex("tranp_type"));
        contact.accountType = cursor
                .getInt(cursor.getColumnIndex("account_type"));
        contact.hasAlbum = cursor.getInt(cursor.getColumnIndex("has_album"));
        contact.hasGame = cursor.getInt(cursor.getColumnIndex("game"));
        contact.isLove = cursor.getInt(cursor.getColumnIndex("is_focus"));
        contact.enableDate = cursor.getInt(cursor.getColumnIndex("enable_date"));
        contact.settle = cursor.getInt(cursor.getColumnIndex("settle"));
        contact.distance = cursor.getString(cursor.getColumnIndex("distance"));

        return contact;
    }

    /**
     * Same as readFromCursor with a fresh MatchContact, so no earlier object is reused.
     */
    public MatchContact fromCursor(Cursor cursor) {

        if (cursor == null) {
            return null;
        }

        MatchContact contact = new MatchContact();
        contact = readFromCursor(cursor, contact);
        return contact;
    }

    /**
     * myid is matched against user_id and userId against attach_user_id. Both are longs appended
     * as plain digits, so myid 5 and userId 9 give "user_id=5 AND attach_user_id=9". Returns null
     * when the query yields no cursor or no row.
     */
    public MatchContact findByUserAndAttach(long myid, long userId) {

        MatchContact contact = null;

        StringBuilder selection = new StringBuilder();
        selection.append("user_id").append("=").append(myid);
        selection.append(" AND ");
        selection.append("attach_user_id").append("=").append(userId);

        Cursor cursor = dbManager.queryFirst(TABLE_NAME, null,
                selection.toString(), null, null, null,
                null, null);

        if (cursor != null) {
            // moveToFirst is false on an empty result, which leaves contact null.
            if (cursor.moveToFirst()) {
                contact = fromCursor(cursor);
            }
            // The values are already copied into contact, so the cursor can be closed before
            // returning.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return contact;
    }
}

/*
 * Keeps blocked contacts in a separate blacklist table, reusing ContactDbHelper's column mapping
 * and adding a block_time column. A row is identified by the pair user_id and attach_user_id.
 * deleteContact matches that pair, and saveContact first updates by it, then inserts when nothing
 * matched. Reads go through readContact, which fills the shared contact fields through the
 * parent's fromCursor before it adds block_time.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.chat.BlockContact;

public class BlackListDbHelper extends ContactDbHelper {
    public BlackListDbHelper(Context context) {
        super(context, TAG, TABLE_NAME);
    }

    /**
     * The column fragments from UserColumnMigration and LocationColumnMigration are spliced in
     * before block_time. block_time is the only column appended here without a trailing comma, so
     * it must stay last.
     */
    public static String createTableSql3() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("user_id").append(" INTEGER NOT NULL,");
        builder.append("name").append(" TEXT,");
        builder.append("gender").append(" INTEGER,");
        builder.append("birthday").append(" DATE,");
        builder.append("head_img").append(" TEXT,");
        builder.append("album").append(" TEXT,");
        builder.append("games_info").append(" TEXT,");
        builder.append("career_id").append(" INTEGER,");
        builder.append("job").append(" TEXT,");
        builder.append("height").append(" INTEGER,");
        builder.append("emotion").append(" INTEGER,");
        builder.append("charm").append(" INTEGER,");
        builder.append("hobby").append(" TEXT,");
        builder.append("place").append(" TEXT,");
        builder.append("note").append(" TEXT,");
        builder.append("auth").append(" INTEGER,");
        builder.append("bg").append(" INTEGER,");
        builder.append("update_time").append(" INTEGER,");
        builder.append("version").append(" INTEGER,");
        builder.append("fs_type").append(" INTEGER,");
        builder.append("fs_pay").append(" INTEGER,");
        builder.append("star").append(" INTEGER,");
        builder.append("vip_type").append(" INTEGER,");
        builder.append("vip_level").append(" INTEGER,");
        builder.append("star_percent").append(" INTEGER,");
        builder.append("attach_user_id").append(" INTEGER,");
        builder.append("plan_type").append(" INTEGER,");
        builder.append("plan_note").append(" TEXT,");
        builder.append("src_id").append(" INTEGER,");
        builder.append("dest_id").append(" INTEGER,");
        builder.append("arrive_time").append(" DATETIME,");
        builder.append("leave_time").append(" DATETIME,");
        builder.append("tranp_type").append(" INTEGER,");
        builder.append("account_type").append(" INTEGER,");
        builder.append("has_album").append(" INTEGER,");
        builder.append("game").append(" INTEGER,");
        builder.append("is_focus").append(" INTEGER,");
        builder.append("settle").append(" INTEGER,");
        builder.append("enable_date").append(" INTEGER,");
        builder.append("msg_type").append(" INTEGER,");
        builder.append("msg_content").append(" TEXT,");
        builder.append("msg_time").append(" INTEGER,");
        builder.append("msg_new").append(" INTEGER,");
        builder.append("top_time").append(" INTEGER,");
        builder.append("public").append(" INTEGER,");
        builder.append("publicOrder").append(" INTEGER,");
        builder.append("stranger").append(" INTEGER,");
        builder.append("block").append(" INTEGER,");
        builder.append("is_hot").append(" INTEGER,");
        builder.append("distance").append(" TEXT,");
        builder.append("mmd_id").append(" INTEGER,");
        builder.append(UserColumnMigration.getUserColumns());
        builder.append(LocationColumnMigration.getLocationColumns());

        builder.append("block_time").append(" INTEGER");

        builder.append(");");
        return builder.toString();
    }

    @Override
    public int deleteContact(long userId, long dstUserId) {
        StringBuilder builder = new StringBuilder();
        builder.append("user_id").append("=").append(userId);
        builder.append(" AND ").append("attach_user_id").append("=").append(dstUserId);
        return delete(builder.toString(), null);
    }

    @Override
    public ContentValues toContentValues(Object object) {
        // Only a BlockContact is mapped; any other object returns null. The parent fills the
        // shared contact columns, and block_time is added on top.
        ContentValues values = null;
        if (object instanceof BlockContact) {
            values = super.toContentValues(object);
            BlockContact contact = (BlockContact) object;
            values.put("block_time", contact.blockTime);
        }

        return values;
    }

    public BlockContact fromCursor2(Cursor cursor) {
        // A null cursor gives null; otherwise a fresh BlockContact is filled from the current row.
        return cursor == null ? null : readContact(cursor, new BlockContact());
    }

    public BlockContact readContact(Cursor cursor, BlockContact contact) {
        // A null cursor returns null even if a contact was passed in. A null contact is replaced
        // by a new one, so the caller can either reuse an instance or get a new one.
        if (cursor == null) {
            contact = null;
        } else {
            if (contact == null) {
                contact = new BlockContact();
            }

            super.fromCursor(cursor, contact);
            contact.blockTime = cursor.getLong(cursor.getColumnIndex("block_time"));
        }

        return contact;
    }

    public void saveContact(BlockContact contact) {
        if (contact != null) {
            // 更新数据，无匹配记录时插入
            ContentValues values = toContentValues(contact);
            StringBuffer whereClause = new StringBuffer();
            // The match key uses contact.id as user_id, so id 5 with attachUserId 9 gives
            // "user_id=5 AND attach_user_id=9". If update changes 0 rows, the same values are
            // inserted as a new row.
            whereClause.append("user_id").append("=").append(contact.id);
            whereClause.append(" AND ").append("attach_user_id").append("=").append(contact.attachUserId);

            if (update(values, whereClause.toString(), null) == 0) {
                insert(values);
            }
        }
    }

    private static final String TABLE_NAME = "blacklist";
    private static final String TAG = "BlackListDBHelper";
}

/*
 * Caches date records in a local SQLite table, grouped by the user each date was generated for.
 * The column constants are shared with DateDbHelper: createTableSql supplies the schema its
 * onCreate runs, and its onUpgrade adds the member column. Reads, bulk inserts and deletes go
 * through the DateDbHelper singleton, and the read and delete filter on the attach-user column.
 * DateInfo.fromCursor and toContentValues turn rows into objects and back, so they must use these
 * same column names.
 */
package com.mivinex.lvban.module.date.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.module.date.DateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会信息缓存
 */
public class DateDao {

    // 表
    static final String TABLE = "date";

    // 本地属性列
    static final String ID = "_id";

    // 网络属性列
    // 约会ID
    static final String DATE_ID = "date_id";
    // 对谁生成的约会
    static final String ATTACH_USER_ID = "attach_user_id";
    // 主题ID
    static final String THEMEM_ID = "themem_id";
    // 主题icon
    static final String THEMEM_ICON = "themem_icon";
    // 主题title
    static final String THEMEM_TITLE = "themem_title";
    // 约会标题
    static final String TITLE = "title";
    // 约会类型
    static final String TYPE = "type";
    // 约会日期
    static final String TIME = "time";
    // 所在城市
    static final String CITY_ID = "city_id";
    // 约会地点
    static final String PLACE = "place";
    // 约会费用类型
    static final String PAY_TYPE = "pay_type";
    // 报名人数
    static final String JOIN_NUM = "join_num";
    // 限制人数
    static final String LIMIT_NUM = "limit_num";
    // 用户ID
    static final String USER_ID = "user_id";
    // 用户头像
    static final String PHOTO = "photo";
    // 用户会员信息
    static final String MEMBER = "member";
    // 用户昵称
    static final String NAME = "name";
    // 用户性别
    static final String GENDER = "gender";
    // 用户生日
    static final String BIRTHDAY = "birthday";
    // 用户状态
    static final String STATE = "state";

    // 时间戳
    static final String TIMESTAMP = "timestamp";

    /**
     * Shared process-wide helper that serializes all database access on one lock.
     */
    private DateDbHelper dbHelper;

    /**
     * Only the application context is passed on, so the singleton helper does not keep an activity
     * alive.
     */
    public DateDao(Context context) {
        this.dbHelper = DateDbHelper.getInstance(context.getApplicationContext());
    }

    /**
     * The _id column is a local autoincrement key, and date_id is the only column that must be
     * non-null. Adding a column here needs a matching DB_VERSION bump and an onUpgrade step, or
     * existing installs will lack it.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE).append(" (")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(DATE_ID).append(" INTEGER NOT NULL,")
                .append(ATTACH_USER_ID).append(" INTEGER,")
                .append(THEMEM_ID).append(" INTEGER,")
                .append(THEMEM_ICON).append(" TEXT,")
                .append(THEMEM_TITLE).append(" TEXT,")
                .append(TITLE).append(" TEXT,")
                .append(TYPE).append(" INTEGER,")
                .append(TIME).append(" INTEGER,")
                .append(CITY_ID).append(" INTEGER,")
                .append(PLACE).append(" TEXT,")
                .append(PAY_TYPE).append(" INTEGER,")
                .append(JOIN_NUM).append(" INTEGER,")
                .append(LIMIT_NUM).append(" INTEGER,")
                .append(USER_ID).append(" INTEGER,")
                .append(NAME).append(" TEXT,")
                .append(GENDER).append(" INTEGER,")
                .append(BIRTHDAY).append(" DATE,")
                .append(PHOTO).append(" TEXT,")
                .append(MEMBER).append(" TEXT,")
                .append(STATE).append(" INTEGER,")
                .append(TIMESTAMP).append(" INTEGER);");
        return builder.toString();
    }

    /**
     * Returns null when the helper is missing or no row matches, since queryFirst gives null for
     * an empty result. Otherwise it returns a non-empty list. For example, user 42 builds the
     * filter "attach_user_id=42".
     */
    public List<DateInfo> getByAttachUserId(long attachUserId) {
        List<DateInfo> result = null;
        if (dbHelper != null) {
            StringBuilder where = new StringBuilder();
            where.append(ATTACH_USER_ID).append("=").append(attachUserId);
            Cursor cursor = dbHelper.queryFirst(TABLE, null, where.toString(), null, null, null, null, null);
            if (cursor != null) {
                result = new ArrayList<DateInfo>();
                // Moves to the first row before looping. queryFirst has already done this, so the
                // loop starts at the first row either way.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(DateInfo.fromCursor(cursor));
                    cursor.moveToNext();
                }
                // The cursor is closed once all rows are read.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Returns false for a null or empty list without touching the database. Otherwise every row
     * goes to insertAll in one call, so the batch shares a single transaction.
     */
    public boolean save(List<DateInfo> dates) {
        boolean result = false;
        if (dbHelper != null && dates != null && !dates.isEmpty()) {
            List<ContentValues> list = new ArrayList<ContentValues>();
            for (DateInfo e : dates) {
                list.add(e.toContentValues());
            }
            result = dbHelper.insertAll(TABLE, list);
        }
        return result;
    }

    /**
     * Returns the number of rows removed, or 0 when the helper is missing. The user id is appended
     * straight into the WHERE clause, as in the read.
     */
    public int deleteByAttachUserId(long attachUserId) {
        int result = 0;
        if (dbHelper != null) {
            StringBuilder where = new StringBuilder();
            where.append(ATTACH_USER_ID).append("=").append(attachUserId);
            result = dbHelper.delete(TABLE, where.toString(), null);
        }
        return result;
    }
}

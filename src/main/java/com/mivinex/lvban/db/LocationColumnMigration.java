/*
 * Adds latitude and longitude columns to the user_info, match, contact and blacklist tables of an
 * existing SQLite database, and four extra columns to the circle table. It also supplies matching
 * column-definition fragments for CREATE TABLE builders such as MatchDao.getCreateTableSql.
 * upgrade issues one ALTER TABLE ADD COLUMN per column, because SQLite adds only one column per
 * statement. No statement checks whether its column already exists, so upgrade suits only tables
 * that lack these columns; on a table that has one, SQLite rejects the statement and execSQL
 * throws.
 */
package com.mivinex.lvban.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 地理位置数据迁移
 *
 */ 
public class LocationColumnMigration {
    /**
     * Produces "latitude DOUBLE default 0.0,longitude DOUBLE default 0.0,". The trailing comma
     * requires the caller to append another definition afterwards, as MatchDao does with its
     * closing enable_date column.
     */
    public static String getLocationColumns() {
        StringBuilder columns = new StringBuilder();
        columns.append("latitude")
                .append(" DOUBLE default 0.0,");
        columns.append("longitude")
                .append(" DOUBLE default 0.0,");
        return columns.toString();
    }

    /**
     * Runs the table groups in a fixed order. The first statement to fail throws out of upgrade
     * and skips every later group, while columns already added stay unless an enclosing
     * transaction rolls back.
     */
    public static void upgrade(SQLiteDatabase db) {
        addUserInfoLocationColumns(db);
        addMatchLocationColumns(db);
        addContactLocationColumns(db);
        addBlacklistLocationColumns(db);
        addCircleColumns(db);
    }

    /**
     * Fragment for the four circle columns, with the same trailing-comma rule. Its types differ
     * from addCircleColumns: age is TEXT here and varchar(4) there, and date_data is the reverse.
     * SQLite gives both declarations TEXT affinity and does not enforce the length.
     */
    public static String getCircleColumns() {
        StringBuilder columns = new StringBuilder();
        columns.append("age")
                .append(" TEXT,");
        columns.append("date_data")
                .append(" varchar(4),");
        columns.append("sury_data")
                .append(" TEXT,");
        columns.append("praise_json")
                .append(" TEXT,");
        return columns.toString();
    }

    /**
     * Columns added here carry no default, so circle rows that existed before the upgrade read
     * NULL in all four.
     */
    private static void addCircleColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        alert1.append("alter table ")
                .append("circle")
                .append(" add column ")
                .append("age")
                .append(" varchar(4)");
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("circle")
                .append(" add column ")
                .append("date_data")
                .append(" text");
        db.execSQL(alert2.toString());

        StringBuilder alert3 = new StringBuilder();
        alert3.append("alter table ")
                .append("circle")
                .append(" add column ")
                .append("sury_data")
                .append(" text");
        db.execSQL(alert3.toString());

        StringBuilder alert4 = new StringBuilder();
        alert4.append("alter table ")
                .append("circle")
                .append(" add column ")
                .append("praise_json")
                .append(" text");
        db.execSQL(alert4.toString());

    }

    /**
     * The 0.0 default means rows that existed before the upgrade read latitude and longitude as
     * 0.0 instead of NULL.
     */
    private static void addUserInfoLocationColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        alert1.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("latitude")
                .append(" double default 0.0");
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("longitude")
                .append(" double default 0.0");
        db.execSQL(alert2.toString());
    }

    /**
     * Uses MatchDao.TABLE_NAME, so renaming that constant redirects these statements too. A match
     * table built by the current getCreateTableSql already has both columns, and on such a table
     * these statements fail.
     */
    private static void addMatchLocationColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        alert1.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("latitude")
                .append(" double default 0.0");
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("longitude")
                .append(" double default 0.0");
        db.execSQL(alert2.toString());
    }

    /**
     * Same two columns with 0.0 defaults as user_info, applied to contact.
     */
    private static void addContactLocationColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        alert1.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("latitude")
                .append(" double default 0.0");
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("longitude")
                .append(" double default 0.0");
        db.execSQL(alert2.toString());
    }

    /**
     * Same pair again for blacklist; this group runs just before the circle columns.
     */
    private static void addBlacklistLocationColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        alert1.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("latitude")
                .append(" double default 0.0");
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("longitude")
                .append(" double default 0.0");
        db.execSQL(alert2.toString());
    }
}

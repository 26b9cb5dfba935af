/*
 * Adds sixteen user-profile columns to the user_info, match, contact and blacklist tables of an
 * existing SQLite database. It also offers the same sixteen as a CREATE TABLE fragment used by
 * MatchDao.getCreateTableSql. upgrade calls one private method per table, and each issues sixteen
 * ALTER TABLE ADD COLUMN statements in the fragment's order. Types and defaults are identical in
 * the fragment and in every ALTER group, so newly created and migrated tables agree. Nothing
 * checks for existing columns, so upgrade applies only to tables that lack all sixteen.
 */
package com.mivinex.lvban.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * UserColumn 数据迁移
 *
 */ 
public class UserColumnMigration {
    /**
     * Returns the sixteen definitions, separated only by each one's trailing comma, starting
     * "online_notify INTEGER default 0,find_tag INTEGER default -1,". The caller must follow it
     * with another definition or the closing one.
     */
    public static String getUserColumns() {
        StringBuilder tableCreate = new StringBuilder();
        // Rows inserted without this value hold 0.
        tableCreate.append("online_notify")
                .append(" INTEGER default 0,");

        // The default is -1 rather than 0, so a row inserted without this value reads -1, distinct
        // from a stored 0.
        tableCreate.append("find_tag")
                .append(" INTEGER default -1,");

        // Text columns have no default and hold NULL when an insert omits them.
        tableCreate.append("permanent_city")
                .append(" TEXT,");

        tableCreate.append("cur_city")
                .append(" TEXT,");

        tableCreate.append("auth_avatar")
                .append(" TEXT,");

        // weight through body_parts share the -1 default of find_tag.
        tableCreate.append("weight")
                .append(" INTEGER default -1,");

        tableCreate.append("education")
                .append(" INTEGER default -1,");

        tableCreate.append("income")
                .append(" INTEGER default -1,");

        tableCreate.append("buy_car")
                .append(" INTEGER default -1,");

        tableCreate.append("love_distance")
                .append(" INTEGER default -1,");

        tableCreate.append("sex_attitude")
                .append(" INTEGER default -1,");

        tableCreate.append("body_parts")
                .append(" INTEGER default -1,");

        // auth_state and self_vip return to a 0 default, like online_notify.
        tableCreate.append("auth_state")
                .append(" INTEGER default 0,");

        tableCreate.append("self_vip")
                .append(" INTEGER default 0,");

        // Both closing columns are plain text, and SQLite does not validate their contents.
        tableCreate.append("require_json")
                .append(" TEXT,");

        tableCreate.append("elite_json")
                .append(" TEXT,");
        return tableCreate.toString();
    }

    /**
     * Runs the four table groups in order, 64 statements in all. The first failure, such as a
     * duplicate column on a table that already has one, throws out of upgrade and skips the rest.
     * Columns already added stay unless an enclosing transaction rolls back. The circle table is
     * not touched here.
     */
    public static void upgrade(SQLiteDatabase db) {
        addUserInfoColumns(db);
        addMatchColumns(db);
        addContactColumns(db);
        addBlacklistColumns(db);
    }

    /**
     * Each StringBuilder holds one complete statement, which is built and executed before the
     * next, because a single SQLite ALTER cannot add several columns.
     */
    private static void addUserInfoColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        // The pieces join to "alter table user_info add column online_notify integer default 0".
        // The spaces sit in "alter table ", " add column " and at the start of the type, so
        // dropping one fuses two words.
        alert1.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("online_notify")
                .append(" integer default 0");
        // Existing user_info rows read 0 in the new column.
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("find_tag")
                .append(" integer default -1");
        // Existing rows read -1, matching the fragment's default.
        db.execSQL(alert2.toString());

        StringBuilder alert3 = new StringBuilder();
        alert3.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("permanent_city")
                .append(" text");
        // No default, so existing rows hold NULL here.
        db.execSQL(alert3.toString());

        StringBuilder alert4 = new StringBuilder();
        alert4.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("cur_city")
                .append(" text");
        // cur_city is added as text with no default, like permanent_city before it.
        db.execSQL(alert4.toString());

        StringBuilder alert5 = new StringBuilder();
        alert5.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("auth_avatar")
                .append(" text");
        // auth_avatar likewise holds NULL in existing rows.
        db.execSQL(alert5.toString());

        StringBuilder alert6 = new StringBuilder();
        alert6.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("weight")
                .append(" integer default -1");
        // First of the seven -1 columns that run through body_parts.
        db.execSQL(alert6.toString());

        StringBuilder alert7 = new StringBuilder();
        alert7.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("education")
                .append(" integer default -1");
        db.execSQL(alert7.toString());

        StringBuilder alert8 = new StringBuilder();
        alert8.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("income")
                .append(" integer default -1");
        db.execSQL(alert8.toString());

        StringBuilder alert9 = new StringBuilder();
        alert9.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("buy_car")
                .append(" integer default -1");
        // buy_car, love_distance, sex_attitude and body_parts follow with the same -1 default.
        db.execSQL(alert9.toString());

        StringBuilder alert10 = new StringBuilder();
        alert10.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("love_distance")
                .append(" integer default -1");
        db.execSQL(alert10.toString());

        StringBuilder alert11 = new StringBuilder();
        alert11.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("sex_attitude")
                .append(" integer default -1");
        db.execSQL(alert11.toString());

        StringBuilder alert12 = new StringBuilder();
        alert12.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("body_parts")
                .append(" integer default -1");
        db.execSQL(alert12.toString());

        StringBuilder alert13 = new StringBuilder();
        alert13.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("auth_state")
                .append(" integer default 0");
        // Default 0, same as the fragment's auth_state.
        db.execSQL(alert13.toString());

        StringBuilder alert14 = new StringBuilder();
        alert14.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("self_vip")
                .append(" integer default 0");
        // self_vip gets 0 and is the last integer column of the group.
        db.execSQL(alert14.toString());

        StringBuilder alert15 = new StringBuilder();
        alert15.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("require_json")
                .append(" text");
        // Text without a default, like the other text columns.
        db.execSQL(alert15.toString());

        StringBuilder alert16 = new StringBuilder();
        alert16.append("alter table ")
                .append("user_info")
                .append(" add column ")
                .append("elite_json")
                .append(" text");
        // Reached only when the fifteen statements above succeeded. A failure here stops upgrade
        // before the match table is altered.
        db.execSQL(alert16.toString());
    }

    /**
     * Targets MatchDao.TABLE_NAME, the same constant the create statement uses. A match table
     * built by the current getCreateTableSql already contains these sixteen columns, so on such a
     * table the first statement here fails.
     */
    private static void addMatchColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        // Builds "alter table match add column online_notify integer default 0" from the current
        // TABLE_NAME value.
        alert1.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("online_notify")
                .append(" integer default 0");
        // Same definition and default as the user_info group, so migrated match rows agree with
        // new ones.
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("find_tag")
                .append(" integer default -1");
        db.execSQL(alert2.toString());

        StringBuilder alert3 = new StringBuilder();
        alert3.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("permanent_city")
                .append(" text");
        db.execSQL(alert3.toString());

        StringBuilder alert4 = new StringBuilder();
        alert4.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("cur_city")
                .append(" text");
        db.execSQL(alert4.toString());

        StringBuilder alert5 = new StringBuilder();
        alert5.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("auth_avatar")
                .append(" text");
        db.execSQL(alert5.toString());

        StringBuilder alert6 = new StringBuilder();
        alert6.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("weight")
                .append(" integer default -1");
        // Default -1 again. A change here must be matched in getUserColumns and in the other three
        // groups.
        db.execSQL(alert6.toString());

        StringBuilder alert7 = new StringBuilder();
        alert7.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("education")
                .append(" integer default -1");
        db.execSQL(alert7.toString());

        StringBuilder alert8 = new StringBuilder();
        alert8.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("income")
                .append(" integer default -1");
        db.execSQL(alert8.toString());

        StringBuilder alert9 = new StringBuilder();
        alert9.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("buy_car")
                .append(" integer default -1");
        db.execSQL(alert9.toString());

        StringBuilder alert10 = new StringBuilder();
        alert10.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("love_distance")
                .append(" integer default -1");
        db.execSQL(alert10.toString());

        StringBuilder alert11 = new StringBuilder();
        alert11.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("sex_attitude")
                .append(" integer default -1");
        db.execSQL(alert11.toString());

        StringBuilder alert12 = new StringBuilder();
        alert12.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("body_parts")
                .append(" integer default -1");
        db.execSQL(alert12.toString());

        StringBuilder alert13 = new StringBuilder();
        alert13.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("auth_state")
                .append(" integer default 0");
        // auth_state keeps its 0 default in every table.
        db.execSQL(alert13.toString());

        StringBuilder alert14 = new StringBuilder();
        alert14.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("self_vip")
                .append(" integer default 0");
        db.execSQL(alert14.toString());

        StringBuilder alert15 = new StringBuilder();
        alert15.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("require_json")
                .append(" text");
        db.execSQL(alert15.toString());

        StringBuilder alert16 = new StringBuilder();
        alert16.append("alter table ")
                .append(MatchDao.TABLE_NAME)
                .append(" add column ")
                .append("elite_json")
                .append(" text");
        // Completes the match group before contact is altered.
        db.execSQL(alert16.toString());
    }

    /**
     * Same sixteen statements aimed at the contact table, in the same order and with the same
     * types and defaults.
     */
    private static void addContactColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        // Builds "alter table contact add column online_notify integer default 0". contact is
        // written as a literal here, so no constant controls it.
        alert1.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("online_notify")
                .append(" integer default 0");
        // Existing contact rows read 0 here after the upgrade.
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("find_tag")
                .append(" integer default -1");
        db.execSQL(alert2.toString());

        StringBuilder alert3 = new StringBuilder();
        alert3.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("permanent_city")
                .append(" text");
        db.execSQL(alert3.toString());

        StringBuilder alert4 = new StringBuilder();
        alert4.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("cur_city")
                .append(" text");
        db.execSQL(alert4.toString());

        StringBuilder alert5 = new StringBuilder();
        alert5.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("auth_avatar")
                .append(" text");
        db.execSQL(alert5.toString());

        StringBuilder alert6 = new StringBuilder();
        alert6.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("weight")
                .append(" integer default -1");
        // Existing contact rows read -1 for weight.
        db.execSQL(alert6.toString());

        StringBuilder alert7 = new StringBuilder();
        alert7.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("education")
                .append(" integer default -1");
        db.execSQL(alert7.toString());

        StringBuilder alert8 = new StringBuilder();
        alert8.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("income")
                .append(" integer default -1");
        db.execSQL(alert8.toString());

        StringBuilder alert9 = new StringBuilder();
        alert9.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("buy_car")
                .append(" integer default -1");
        db.execSQL(alert9.toString());

        StringBuilder alert10 = new StringBuilder();
        alert10.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("love_distance")
                .append(" integer default -1");
        db.execSQL(alert10.toString());

        StringBuilder alert11 = new StringBuilder();
        alert11.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("sex_attitude")
                .append(" integer default -1");
        db.execSQL(alert11.toString());

        StringBuilder alert12 = new StringBuilder();
        alert12.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("body_parts")
                .append(" integer default -1");
        db.execSQL(alert12.toString());

        StringBuilder alert13 = new StringBuilder();
        alert13.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("auth_state")
                .append(" integer default 0");
        // Existing rows read 0 for auth_state.
        db.execSQL(alert13.toString());

        StringBuilder alert14 = new StringBuilder();
        alert14.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("self_vip")
                .append(" integer default 0");
        db.execSQL(alert14.toString());

        StringBuilder alert15 = new StringBuilder();
        alert15.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("require_json")
                .append(" text");
        db.execSQL(alert15.toString());

        StringBuilder alert16 = new StringBuilder();
        alert16.append("alter table ")
                .append("contact")
                .append(" add column ")
                .append("elite_json")
                .append(" text");
        // A failure here skips the blacklist group, and the fifteen contact columns above stay
        // unless a transaction rolls them back.
        db.execSQL(alert16.toString());
    }

    /**
     * Final group, for the blacklist table, with the same sixteen definitions.
     */
    private static void addBlacklistColumns(SQLiteDatabase db) {
        StringBuilder alert1 = new StringBuilder();
        // The table name is a literal, as in the contact group.
        alert1.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("online_notify")
                .append(" integer default 0");
        // Existing blacklist rows read 0 here.
        db.execSQL(alert1.toString());

        StringBuilder alert2 = new StringBuilder();
        alert2.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("find_tag")
                .append(" integer default -1");
        db.execSQL(alert2.toString());

        StringBuilder alert3 = new StringBuilder();
        alert3.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("permanent_city")
                .append(" text");
        db.execSQL(alert3.toString());

        StringBuilder alert4 = new StringBuilder();
        alert4.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("cur_city")
                .append(" text");
        db.execSQL(alert4.toString());

        StringBuilder alert5 = new StringBuilder();
        alert5.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("auth_avatar")
                .append(" text");
        db.execSQL(alert5.toString());

        StringBuilder alert6 = new StringBuilder();
        alert6.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("weight")
                .append(" integer default -1");
        // Default -1, as in the other groups.
        db.execSQL(alert6.toString());

        StringBuilder alert7 = new StringBuilder();
        alert7.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("education")
                .append(" integer default -1");
        db.execSQL(alert7.toString());

        StringBuilder alert8 = new StringBuilder();
        alert8.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("income")
                .append(" integer default -1");
        db.execSQL(alert8.toString());

        StringBuilder alert9 = new StringBuilder();
        alert9.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("buy_car")
                .append(" integer default -1");
        db.execSQL(alert9.toString());

        StringBuilder alert10 = new StringBuilder();
        alert10.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("love_distance")
                .append(" integer default -1");
        db.execSQL(alert10.toString());

        StringBuilder alert11 = new StringBuilder();
        alert11.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("sex_attitude")
                .append(" integer default -1");
        db.execSQL(alert11.toString());

        StringBuilder alert12 = new StringBuilder();
        alert12.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("body_parts")
                .append(" integer default -1");
        db.execSQL(alert12.toString());

        StringBuilder alert13 = new StringBuilder();
        alert13.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("auth_state")
                .append(" integer default 0");
        // Default 0 for auth_state.
        db.execSQL(alert13.toString());

        StringBuilder alert14 = new StringBuilder();
        alert14.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("self_vip")
                .append(" integer default 0");
        db.execSQL(alert14.toString());

        StringBuilder alert15 = new StringBuilder();
        alert15.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("require_json")
                .append(" text");
        db.execSQL(alert15.toString());

        StringBuilder alert16 = new StringBuilder();
        alert16.append("alter table ")
                .append("blacklist")
                .append(" add column ")
                .append("elite_json")
                .append(" text");
        // Last statement of upgrade; once it succeeds, all four tables carry the sixteen columns.
        db.execSQL(alert16.toString());
    }
}

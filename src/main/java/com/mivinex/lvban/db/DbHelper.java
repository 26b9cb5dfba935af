/*
 * Owns the app's single SQLite database file. It hands out one shared helper created under LOCK,
 * and SQLiteOpenHelper picks a callback by comparing the stored version with VERSION: onCreate
 * runs each table helper's create statement, onUpgrade walks through add-column and create-table
 * steps, and onDowngrade deletes every row and runs the create statements again. Each public read
 * and write wrapper takes the same LOCK before calling getWritableDatabase, so callers using them
 * are serialized with each other and with getInstance. The batch methods group many row operations
 * into one transaction, so they commit or roll back together.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivinex.lvban.common.log.Logger;

import java.util.List;

/**
 * SQLiteOpenHelper opens the file lazily on the first getWritableDatabase call and runs the schema
 * callbacks below inside that call, before any query reaches the database.
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Schema number stored in the database file. Raising it makes SQLiteOpenHelper call onUpgrade
	 * with the old number, so each raise needs a matching case at the end of the onUpgrade switch.
	 * A stored number above this value leads to onDowngrade instead.
	 */
	private static final int VERSION = 21;

	private static final String DATABASE_NAME = "lvban.db";

	/**
	 * Guarded by LOCK and set once, on the first getInstance call.
	 */
	private static DbHelper instance = null;

	/**
	 * Public so that outside code can share the same monitor. getInstance and every wrapper method
	 * below synchronize on it.
	 */
	public static final Object LOCK = new Object();

	/**
	 * Private, so helpers are only created through getInstance. The null cursor factory gives the
	 * default cursor type.
	 */
	private DbHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, VERSION);
	}

	/**
	 * Only the Context from the first call is used; later calls return the existing helper and
	 * ignore their argument. Without the lock, two threads could each build a helper.
	 */
	public static DbHelper getInstance(Context ctx) {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new DbHelper(ctx);
			}
			return instance;
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are removed but the tables themselves stay in place.
		clearTables(db);

		// Runs the same create statements a fresh install runs, against a file whose tables were
		// kept.
		onCreate(db);
	}

	/**
	 * Deletes with a null where clause, which removes every row from each of the twelve tables.
	 * One try covers them all, so the first exception (for example a table that does not exist)
	 * skips the deletes after it and is only printed.
	 */
	private void clearTables(SQLiteDatabase db) {
		try {
			db.delete("account", null, null);
			db.delete("blacklist", null, null);
			db.delete("contact", null, null);
			db.delete("match", null, null);
			db.delete("message", null, null);
			db.delete("plan", null, null);
			db.delete("sns_info", null, null);
			db.delete("user_info", null, null);
			db.delete("circle", null, null);
			db.delete("reply", null, null);
			db.delete("user_info_all", null, null);
			db.delete("remark", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once, for a file with no stored version. A fresh install never passes through
	 * onUpgrade, so this list has to produce the latest schema on its own. Every table the upgrade
	 * steps create here also appears in this list.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AccountDbHelper.createTableSql());
		db.execSQL(BlackListDbHelper.createTableSql3());
		db.execSQL(ContactDbHelper.createTableSql2());
		db.execSQL(MatchDao.getCreateTableSql());
		db.execSQL(MessageDBHelper.getCreateSql());
		db.execSQL(PlanDBHelper.getCreateSql());
		db.execSQL(SnsDbHelper.createTableSql());
		db.execSQL(UserInfoDbHelper.createTableSql());
		db.execSQL(CircleDbHelper.createTableSql());
		db.execSQL(ReplyDbHelper.createTableSql());
		db.execSQL(UserInfoAllDbHelper.createTableSql());
		db.execSQL(RemarkDbHelper.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("DBHelper", "onUpgrade from version:" + oldVersion + ", to"
				+ newVersion);

		// cases fall through; the first failing step stops the remaining ones
		try {
			// The old version picks the entry case, and control falls through every later case, so
			// each remaining step runs once in ascending order. Example: old version 12 runs
			// addPublicOrderColumns, creates circle and reply, then runs every step through case
			// 20 and stops at break. Versions 4 and 5 share one step. Any value not listed reaches
			// default and changes nothing.
			switch (oldVersion) {
				case 1:
					addMessageMsgIdColumn(db);
				case 2:
					addHeightSettleColumns(db);
				case 3:
					addStrangerColumns(db);
				case 4:
				case 5:
					addTopTimeColumns(db);
				case 6:
					addGameColumns(db);
				case 7:
					addReportColumn(db);
				case 8:
					addFsColumns(db);
				case 9:
					addEmotionCharmColumns(db);
				case 10:
					addStarColumns(db);
				case 11:
					addVipColumns(db);
				case 12:
					addPublicOrderColumns(db);
				case 13:
					// circle and reply must exist before the steps for versions 17 and 18 add
					// columns to them. Older databases get them here.
					db.execSQL(CircleDbHelper.createTableSql());
					db.execSQL(ReplyDbHelper.createTableSql());
				case 14:
					db.execSQL(UserInfoAllDbHelper.createTableSql());
				case 15:
					db.execSQL(RemarkDbHelper.createTableSql());
				case 16:
					addGiftAndHotColumns(db);
				case 17:
					addCircleAuthColumns(db);
				case 18:
					addPhotoTypeAndMmdIdColumns(db);
				case 19:
					// The steps for versions 19 and 20 are kept in separate migration classes and
					// work on the same db.
					UserColumnMigration.upgrade(db);
				case 20:
					LocationColumnMigration.upgrade(db);
					// A new schema version needs its step added above this break so the
					// fall-through reaches it.
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// The exception is swallowed, so onUpgrade returns normally and SQLiteOpenHelper
			// stores newVersion anyway. Steps after the failing one are therefore not tried again
			// on later opens.
			e.printStackTrace();
		}
	}

	/**
	 * ALTER TABLE ADD COLUMN fills the new column of every existing row with its default, here 0.
	 * The statements have no try of their own, so if one fails, for example on a column that
	 * already exists, the rest are skipped and the exception goes up to onUpgrade's catch.
	 */
	private void addHeightSettleColumns(SQLiteDatabase db) {
		StringBuilder alertSql = new StringBuilder();
		alertSql.append("alter table ").append("user_info")
				.append(" add column ")
				.append("height")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("match")
				.append(" add column ").append("height")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("match")
				.append(" add column ").append("settle")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("contact")
				.append(" add column ").append("height")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("contact")
				.append(" add column ").append("settle")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("contact")
				.append(" add column ").append("public")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());


		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("blacklist")
				.append(" add column ").append("height")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("blacklist")
				.append(" add column ").append("settle")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("blacklist")
				.append(" add column ").append("public")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("plan")
				.append(" add column ").append("settle")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());
	}

	/**
	 * Adds stranger to contact and blacklist and remind to message, all with default 0.
	 */
	private void addStrangerColumns(SQLiteDatabase db) {
		StringBuilder alertSql = new StringBuilder();
		alertSql.append("alter table ").append("contact")
				.append(" add column ").append("stranger")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("blacklist")
				.append(" add column ").append("stranger")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("message")
				.append(" add column ").append("remind")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());
	}

	/**
	 * Both old version 4 and old version 5 reach this step.
	 */
	private void addTopTimeColumns(SQLiteDatabase db) {
		StringBuilder alertSql = new StringBuilder();
		alertSql.append("alter table ").append("contact")
				.append(" add column ").append("top_time")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());

		alertSql = new StringBuilder();
		alertSql.append("alter table ").append("blacklist")
				.append(" add column ").append("top_time")
				.append(" integer default 0");
		db.execSQL(alertSql.toString());
	}

	/**
	 * The games_info columns are text with no default, so rows that existed before this step hold
	 * NULL there, while the integer columns read 0.
	 */
	private void addGameColumns(SQLiteDatabase db) {
		StringBuilder alterSql = new StringBuilder();
		alterSql.append("alter table ").append("message")
				.append(" add column ").append("subtype")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("user_info")
				.append(" add column ").append("games_info")
				.append(" text");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("match")
				.append(" add column ").append("game")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("match")
				.append(" add column ").append("games_info")
				.append(" text");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("match")
				.append(" add column ").append("is_focus")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("contact")
				.append(" add column ").append("game")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("contact")
				.append(" add column ").append("games_info")
				.append(" text");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("contact")
				.append(" add column ").append("is_focus")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("blacklist")
				.append(" add column ").append("game")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("blacklist")
				.append(" add column ").append("games_info")
				.append(" text");
		db.execSQL(alterSql.toString());

		alterSql = new StringBuilder();
		alterSql.append("alter table ").append("blacklist")
				.append(" add column ").append("is_focus")
				.append(" integer default 0");
		db.execSQL(alterSql.toString());
	}

	/**
	 * Adds only the report column to message.
	 */
	private void addReportColumn(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("alter table ").append("message")
				.append(" add column ").append("report")
				.append(" integer default 0");
		db.execSQL(sql.toString());
	}

	private void addFsColumns(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();

		//UserInfo's fs columns
		sql = new StringBuilder();
		sql.append("alter table ").append("user_info")
				.append(" add column ").append("auth")
				.append(" integer default 0");
		db.execSQL(sql.toString());
		// String.format fills the table and then the column. For example, the next statement
		// becomes: alter table user_info add column fs_type integer default 0, the same form the
		// builder produces.
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "fs_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "fs_pay"));

		//Match's fs columns
		sql = new StringBuilder();
		sql.append("alter table ").append("match")
				.append(" add column ").append("auth")
				.append(" integer default 0");
		db.execSQL(sql.toString());
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "fs_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "fs_pay"));

		//Contact's fs columns
		sql = new StringBuilder();
		sql.append("alter table ").append("contact")
				.append(" add column ").append("auth")
				.append(" integer default 0");
		db.execSQL(sql.toString());
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "fs_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "fs_pay"));

		//BlackList's fs columns
		sql = new StringBuilder();
		sql.append("alter table ").append("blacklist")
				.append(" add column ").append("auth")
				.append(" integer default 0");
		db.execSQL(sql.toString());
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "fs_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "fs_pay"));
	}

	/**
	 * Adds emotion and charm, both with default 0, to the four profile-style tables.
	 */
	private void addEmotionCharmColumns(SQLiteDatabase db) {
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "emotion"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "charm"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "emotion"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "charm"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "emotion"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "charm"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "emotion"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "charm"));
	}

	/**
	 * 增加明星用户的相关字段
	 */
	private void addStarColumns(SQLiteDatabase db) {
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "star"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "star_percent"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "bg"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "star"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "star_percent"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "bg"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "star"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "star_percent"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "bg"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "star"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "star_percent"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "bg"));
		// message also gains read here, alongside the star columns on the profile tables.
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"message", "read"));
	}

	/**
	 * 增加VipType, VipLevel
	 */
	private void addVipColumns(SQLiteDatabase db) {
		// The vip_type and vip_level columns are added to the same four tables that get the star
		// columns.
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "vip_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"user_info", "vip_level"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "vip_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"match", "vip_level"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "vip_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "vip_level"));

		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "vip_type"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "vip_level"));
	}

	/**
	 * Only contact and blacklist get publicOrder.
	 */
	private void addPublicOrderColumns(SQLiteDatabase db) {
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"contact", "publicOrder"));
		db.execSQL(String.format("alter table %s add column %s integer default 0",
				"blacklist", "publicOrder"));
	}

	/**
	 * This is the step for old version 1, the first case in the switch.
	 */
	private void addMessageMsgIdColumn(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("alter table ").append("message")
				.append(" add column ").append("msg_id")
				.append(" integer default 0");
		db.execSQL(sql.toString());
	}

	private void addPhotoTypeAndMmdIdColumns(SQLiteDatabase db) {
		StringBuilder circlePtSql = new StringBuilder();
		circlePtSql.append("alter table ").append("circle")
				.append(" add column ").append("photo_type")
				.append(" integer default 1");
		db.execSQL(circlePtSql.toString());

		StringBuilder userMmdidSql = new StringBuilder();
		userMmdidSql.append("alter table ").append("user_info")
				.append(" add column ").append("mmd_id")
				.append(" integer default 0");
		db.execSQL(userMmdidSql.toString());

		StringBuilder matchMmdidSql = new StringBuilder();
		matchMmdidSql.append("alter table ").append("match")
				.append(" add column ").append("mmd_id")
				.append(" integer default 0");
		db.execSQL(matchMmdidSql.toString());

		StringBuilder contactMmdidSql = new StringBuilder();
		contactMmdidSql.append("alter table ").append("contact")
				.append(" add column ").append("mmd_id")
				.append(" integer default 0");
		db.execSQL(contactMmdidSql.toString());

		StringBuilder blackListMmdidSql = new StringBuilder();
		blackListMmdidSql.append("alter table ").append("blacklist")
				.append(" add column ").append("mmd_id")
				.append(" integer default 0");
		db.execSQL(blackListMmdidSql.toString());
	}

	/**
	 * circle gains auth and give_gift. The table exists by now because onCreate or the version 13
	 * step created it earlier.
	 */
	private void addCircleAuthColumns(SQLiteDatabase db) {
		StringBuilder authSql = new StringBuilder();
		authSql.append("alter table ").append("circle")
				.append(" add column ").append("auth")
				.append(" integer default 0");
		db.execSQL(authSql.toString());

		StringBuilder giveGiftSql = new StringBuilder();
		giveGiftSql.append("alter table ").append("circle")
				.append(" add column ").append("give_gift")
				.append(" integer default 0");
		db.execSQL(giveGiftSql.toString());
	}

	/**
	 * Unlike the other steps, each statement here has its own try. A failing statement (such as a
	 * column already present) is printed and the rest still run. Because every exception inside is
	 * caught, the fall-through in onUpgrade always goes on to the next step.
	 */
	private void addGiftAndHotColumns(SQLiteDatabase db) {
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("alter table ").append("reply").append(" add column ").append("gift_id").append(" integer default 0");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			StringBuilder sql = new StringBuilder();
			// gift_name and gift_content are TEXT columns whose default is 0, so existing reply
			// rows get that value rather than NULL.
			sql.append("alter table ").append("reply").append(" add column ").append("gift_name").append(" TEXT default 0");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("alter table ").append("reply").append(" add column ").append("gift_content").append(" TEXT default 0");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("alter table ").append("reply").append(" add column ").append("gift_num").append(" integer default 0");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("alter table ").append("message").append(" add column ").append("have_play_gift").append(" integer default 0");
			db.execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s integer default 0", "user_info", "is_hot"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s integer default 0", "match", "is_hot"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s text", "match", "distance"));
			// Runs only when the ALTER above succeeds. It then removes every match row, leaving
			// the table empty with its new distance column.
			db.delete("match", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s integer default 0", "contact", "is_hot"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s text", "contact", "distance"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s integer default 0", "blacklist", "is_hot"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			db.execSQL(String.format("alter table %s add column %s text", "blacklist", "distance"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the number of rows changed. getWritableDatabase is called inside the lock on each
	 * call, and after the first open it returns the same open database.
	 */
	public int update(String table, ContentValues values, String whereClause,
	                   String[] whereArgs) {
		synchronized (LOCK) {
			return getWritableDatabase().update(table, values, whereClause, whereArgs);
		}
	}

	/**
	 * Returns the number of rows removed; a null whereClause removes every row. deleteBatch calls
	 * this while already holding LOCK, which works because Java monitors are reentrant.
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (LOCK) {
			return getWritableDatabase().delete(table, whereClause, whereArgs);
		}
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails. Passing null as
	 * nullColumnHack means an empty ContentValues cannot form a row and gives -1.
	 */
	public long insert(String table, ContentValues values) {
		synchronized (LOCK) {
			return getWritableDatabase().insert(table, null, values);
		}
	}

	/**
	 * Returns a cursor already moved to its first row, or null when the query has no rows; an
	 * empty cursor is closed here before null is returned. A non-null result is still open, and
	 * the caller must close it.
	 */
	public Cursor rawQueryFirst(String sql, String[] selectionArgs) {
		synchronized (LOCK) {
			Cursor cursor = getWritableDatabase().rawQuery(sql, selectionArgs);
			if (cursor != null) {
				if (!cursor.moveToFirst()) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
					cursor = null;
				}
			}
			return cursor;
		}
	}


	/**
	 * Same contract as rawQueryFirst, built from query's separate parts. limit is a string such as
	 * "1", and null means no limit.
	 */
	public Cursor queryFirst(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		synchronized (LOCK) {
			Cursor cursor = getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			if (cursor == null) {
				return null;
			}
			if (!cursor.moveToFirst()) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
				cursor = null;
			}
			return cursor;
		}
	}

	/**
	 * For statements with no result set. A bad statement throws SQLException out to the caller,
	 * while LOCK is still released by the synchronized block.
	 */
	public void execSQL(String sql) {
		synchronized (LOCK) {
			getWritableDatabase().execSQL(sql);
		}
	}

	/**
	 * Runs one delete per argument array inside a single transaction. The inner delete gets this
	 * same open database from getWritableDatabase, so its work joins the transaction. If any
	 * delete throws, setTransactionSuccessful is skipped and endTransaction rolls all of them
	 * back. Example: three arrays for a clause of id = ? remove three rows or none. An empty list
	 * commits an empty transaction.
	 */
	public void deleteBatch(String table, String whereClause, List<String[]> whereArgsList) {
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				for (String[] whereArgs : whereArgsList) {
					delete(table, whereClause, whereArgs);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Inserts each ContentValues in one transaction. db.insert reports a failed row as -1 instead
	 * of throwing, and that result is not checked, so the other rows still commit and the method
	 * returns true. Only a thrown exception rolls everything back, and it then escapes to the
	 * caller.
	 */
	public boolean insertBatch(String table, List<ContentValues> contentValuesList) {
		synchronized (LOCK) {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				for (ContentValues values : contentValuesList) {
					db.insert(table, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		}
	}
}

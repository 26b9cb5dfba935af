/*
 * Exposes the fs_friend table as a content provider and supplies the CREATE TABLE statement that
 * FSDbHelper.onCreate runs. A URI for the whole table matches code 1. A URI ending in a numeric
 * segment matches code 2; that number is compared with user_id, and any selection from the caller
 * is ANDed in parentheses. Every operation goes through the shared FSDbHelper, which onCreate
 * obtains. Writes that change rows notify observers of the URI, and cursors returned from query
 * are registered to receive those notifications.
 */
package com.mivinex.lvban.module.fs.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import com.mivinex.lvban.common.log.Logger;

public class FSFriendProvider extends ContentProvider
{
	/**
	 * Its authority matches the one registered in URI_MATCHER; insert appends new row ids to this
	 * URI.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivinex.gaogao.model.fs.db.FSFriendProvider/friend");

	/**
	 * match returns -1 for any unregistered URI, so no case in the switches below runs for it.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	private FSDbHelper dbHelper;

	static
	{
		URI_MATCHER.addURI("com.mivinex.gaogao.model.fs.db.FSFriendProvider", "friend", 1);
		// # matches a segment of digits only, so friend/abc matches nothing.
		URI_MATCHER.addURI("com.mivinex.gaogao.model.fs.db.FSFriendProvider", "friend/#", 2);
	}

	public static String getCreateTableSql()
	{
		StringBuilder sql = new StringBuilder();
		// Every column that onUpgrade adds also appears here, so new and upgraded tables share
		// columns. like_id is NOT NULL UNIQUE, so an insert with a repeated or missing like_id
		// fails and FSDbHelper.insert returns -1.
		sql.append("CREATE TABLE IF NOT EXISTS ").append("fs_friend").append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,").
		append("user_id").append(" INTEGER NOT NULL,").append("name").append(" TEXT,").append("gender").append(" INTEGER,").
		append("birthday").append(" DATE,").append("head_img").append(" TEXT,")
				.append("album").append(" TEXT,").append("career_id").append(" INTEGER,")
				.append("job").append(" TEXT,").append("height").append(" INTEGER,")
				.append("emotion").append(" INTEGER,").append("charm").append(" INTEGER,")
				.append("hobby").append(" TEXT,").append("place").append(" TEXT,").append("note")
				.append(" TEXT,").append("auth").append(" INTEGER,").append("bg").append(" INTEGER,")
				.append("update_time").append(" INTEGER,").
				append("version").append(" INTEGER,").
				append("games_info").append(" TEXT,").
				append("fs_type").append(" INTEGER,").
				append("fs_pay").append(" INTEGER,").
				append("star").append(" INTEGER,").
				append("star_percent").append(" INTEGER,").
				append("vip_type").append(" INTEGER,").
				append("vip_level").append(" INTEGER,").
				append("attach_user_id").append(" INTEGER,").append("plan_type").append(" INTEGER,")
				.append("plan_note").append(" TEXT,").append("src_id").append(" INTEGER,").append("dest_id")
				.append(" INTEGER,").append("arrive_time").append(" DATETIME,").append("leave_time").append(" DATETIME,")
				.append("tranp_type").append(" INTEGER,").append("account_type").append(" INTEGER,")
				.append("has_album").append(" INTEGER,").append("settle").append(" INTEGER,")
				.append("enable_date").append(" INTEGER,").
				append("game").append(" INTEGER,").append("like_id").append(" INTEGER NOT NULL UNIQUE,").append("state").append(" INTEGER,")
				.append("count").append(" INTEGER,").append("begintime").append(" INTEGER,").append("endtime").append(" INTEGER")
				;
		
		// The closing parenthesis is appended separately; the last column above has no trailing
		// comma.
		sql.append(");");
		return sql.toString();
	}

	public int delete(Uri uri, String where, String[] whereArgs)
	{
		int count = 0;

		// dbHelper is set in onCreate; before that, each operation returns an empty result instead
		// of touching the database.
		if (this.dbHelper == null)
		{
			return count;
		}
		switch (URI_MATCHER.match(uri))
		{
		case 1:
		{
			count = this.dbHelper.delete("fs_friend", where, whereArgs);
			break;
		}
		case 2:
		{
			// Segment 1 is the number after friend/; for example, friend/42 with where "state=?"
			// becomes "user_id=42 AND (state=?)", and whereArgs still fill the caller's
			// placeholders.
			String segmentId = (String) uri.getPathSegments().get(1);
			StringBuilder buf = new StringBuilder();
			buf.append("user_id").append('=').append(segmentId);
			if (!TextUtils.isEmpty(where))
				buf.append(" AND (").append(where).append(')');
			String finalWhere = buf.toString();
			count = this.dbHelper.delete("fs_friend", finalWhere, whereArgs);
			break;
		}
		}

		// Observers are woken only when at least one row actually changed.
		if (count > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	public String getType(Uri uri)
	{
		return null;
	}

	public Uri insert(Uri url, ContentValues initialValues)
	{
		if (this.dbHelper == null)
		{
			return null;
		}
		if (URI_MATCHER.match(url) != 1)
		{
			Logger.error("FSFriendProvider", "IllegalArgumentException");
			throw new IllegalArgumentException("Unknown URI" + url);
		}
		// rowId is -1 on failure, such as a duplicate like_id, and then null is returned without
		// notifying anyone.
		long rowId = this.dbHelper.insert("fs_friend", initialValues);
		if (rowId > 0L)
		{
			// The appended number is the new _id, whereas friend/# paths in query, update and
			// delete are matched against user_id.
			Uri uri = ContentUris.withAppendedId(CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(uri, null);
			Logger.info("FSFriendProvider", "Insert finish, id:" + rowId);
			return uri;
		}
		return null;
	}

	public boolean onCreate()
	{
		// Only the helper is fetched here; the database file itself opens on the first operation.
		this.dbHelper = FSDbHelper.getInstance(getContext());
		return false;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		if (this.dbHelper == null)
		{
			return null;
		}
		Cursor c = null;
		switch (URI_MATCHER.match(uri))
		{
		case 1:
		{
			// A null from the helper, which it also returns for zero matching rows, is passed
			// straight back to the caller.
			c = this.dbHelper.query("fs_friend", projection, selection, selectionArgs, null, null, sortOrder, null);
			break;
		}
		case 2:
		{
			String segmentId = (String) uri.getPathSegments().get(1);
			StringBuilder buf = new StringBuilder();

			buf.append("user_id").append('=').append(segmentId);
			if (!TextUtils.isEmpty(selection))
				buf.append(" AND (").append(selection).append(')');
			String finalWhere = buf.toString();
			c = this.dbHelper.query("fs_friend", projection, finalWhere, selectionArgs, null, null, sortOrder, null);
		}
		}

		if (c != null)
		{
			// Registering the request URI lets this cursor observe the notifyChange calls made by
			// this provider's writes.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
	{
		int count = 0;
		if (this.dbHelper == null)
		{
			return count;
		}
		switch (URI_MATCHER.match(uri))
		{
		case 1:
		{
			count = this.dbHelper.update("fs_friend", values, where, whereArgs);
			break;
		}
		case 2:
		{
			String segmentId = (String) uri.getPathSegments().get(1);
			StringBuilder buf = new StringBuilder();

			buf.append("user_id").append('=').append(segmentId);
			if (!TextUtils.isEmpty(where))
				buf.append(" AND (").append(where).append(')');
			String finalWhere = buf.toString();
			count = this.dbHelper.update("fs_friend", values, finalWhere, whereArgs);
		}
		}

		// A URI that matched nothing leaves count at 0, so it returns 0 and sends no notification.
		if (count > 0)
		{
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}

/*
 * Exposes the fs_notify table through a content provider built like the friend provider, sharing
 * the same FSDbHelper and lock, and supplies the table's CREATE TABLE statement for
 * FSDbHelper.onCreate. The notify path addresses the whole table. The notify/# path narrows any
 * operation to rows whose like_id equals that number, with the caller's selection ANDed in. Writes
 * that change rows notify observers, and query registers returned cursors on the request URI.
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

public class FSNotifyProvider extends ContentProvider
{
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivinex.gaogao.model.fs.db.FSNotifyProvider/notify");

	private FSDbHelper dbHelper;

	/**
	 * match returns -1 for any URI other than the two below, so no branch of the switches handles
	 * it.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	static
	{
		URI_MATCHER.addURI("com.mivinex.gaogao.model.fs.db.FSNotifyProvider", "notify", 1);
		URI_MATCHER.addURI("com.mivinex.gaogao.model.fs.db.FSNotifyProvider", "notify/#", 2);
	}

	public static String getCreateTableSql()
	{
		StringBuilder sql = new StringBuilder();
		// lover_id appears here and is also added by the version-2 migration, so new and upgraded
		// tables have the same columns. No column here is NOT NULL or UNIQUE, so repeated rows
		// insert normally.
		sql.append("CREATE TABLE IF NOT EXISTS ").append("fs_notify").append(" (").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("notify_id").append(" INTEGER,").append("like_id").append(" INTEGER,").
				append("user_id").append(" INTEGER,").append("src_id").append(" INTEGER,").append("dest_id")
				.append(" INTEGER,").
				append("lover_id").append(" INTEGER,").append("type").append(" INTEGER,").append("content").append(" TEXT,")
				.append("state").append(" INTEGER,").
				append("timestamp").append(" INTEGER");

		sql.append(");");
		return sql.toString();
	}

	public int delete(Uri uri, String where, String[] whereArgs)
	{
		int count = 0;
		if (this.dbHelper == null)
		{
			// dbHelper is set in onCreate; before that, every operation returns an empty result.
			return count;
		}
		switch (URI_MATCHER.match(uri))
		{
		case 1:
		{
			count = this.dbHelper.delete("fs_notify", where, whereArgs);
			break;
		}
		case 2:
		{
			// Segment 1 is the number after notify/; for example, notify/7 with where "type=?"
			// becomes "like_id=7 AND (type=?)", keyed on like_id rather than on _id or user_id.
			String segmentId = (String) uri.getPathSegments().get(1);
			StringBuilder buf = new StringBuilder();

			buf.append("like_id").append('=').append(segmentId);
			if (!TextUtils.isEmpty(where))
				buf.append(" AND (").append(where).append(')');
			String finalWhere = buf.toString();
			count = this.dbHelper.delete("fs_notify", finalWhere, whereArgs);
		}
		}

		// Observers hear of the delete only when rows were removed.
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

	public Uri insert(Uri uri, ContentValues values)
	{
		if (this.dbHelper == null)
		{
			return null;
		}
		// An unmatched URI is logged and answered with null, not an exception, so callers cannot
		// tell it apart from a failed insert.
		if (URI_MATCHER.match(uri) != 1)
		{
			Logger.error("FSNotifyProvider", "IllegalArgumentException");
			return null;
		}
		// rowId is -1 when the insert fails, which leads to the null return below.
		long rowId = this.dbHelper.insert("fs_notify", values);
		if (rowId > 0L)
		{
			Uri uri2 = ContentUris.withAppendedId(CONTENT_URI, rowId);
			// The returned URI carries the new _id, while notify/# paths elsewhere are matched
			// against like_id.
			getContext().getContentResolver().notifyChange(uri2, null);

			return uri2;
		}
		return null;
	}

	public boolean onCreate()
	{
		// Only the shared helper is fetched; the database opens on the first operation.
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
			// The helper returns null for zero rows, so an empty result reaches the caller as
			// null.
			c = this.dbHelper.query("fs_notify", projection, selection, selectionArgs, null, null, sortOrder, null);
			break;
		}
		case 2:
		{
			String segmentId = (String) uri.getPathSegments().get(1);
			StringBuilder buf = new StringBuilder();

			buf.append("like_id").append('=').append(segmentId);
			if (!TextUtils.isEmpty(selection))
				buf.append(" AND (").append(selection).append(')');
			String finalWhere = buf.toString();
			c = this.dbHelper.query("fs_notify", projection, finalWhere, selectionArgs, null, null, sortOrder, null);
		}
		}

		if (c != null)
		{
			// Registering on the request URI lets the cursor hear the notifyChange calls from this
			// provider's writes.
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
			count = this.dbHelper.update("fs_notify", values, where, whereArgs);
			break;
		}
		case 2:
		{
			String segmentId = (String) uri.getPathSegments().get(1);
			StringBuilder buf = new StringBuilder();

			buf.append("like_id").append('=').append(segmentId);
			if (!TextUtils.isEmpty(where))
				buf.append(" AND (").append(where).append(')');
			String finalWhere = buf.toString();
			count = this.dbHelper.update("fs_notify", values, finalWhere, whereArgs);
		}
		}

		// An unmatched URI leaves count at 0, so nothing is notified and 0 is returned.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}

/*
 * Reads and rewrites the region table through the NativeDBHelper instance held by the base class.
 * Searches run as prefix LIKE over name and both pinyin columns, or as a MATCH on name. readRegion
 * and cursorToRegion turn rows into PlanCache beans. The hot flag is kept across a full reload:
 * insertRegions reads the hot ids first, clears the table, then inserts the new rows inside one
 * transaction and sets the flag on each row again. updateHot resets every flag and then marks the
 * listed ids.
 */
package com.mivinex.lvban.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.module.plan.PlanCache;

import java.util.ArrayList;
import java.util.List;

public class RegionDbHelper extends BaseDbHelper{
	/**
	 * Projection used by the search methods; it does not include parent_id or full_pinyin, so rows
	 * read through it carry only these five columns.
	 */
	public static final String[] columns = new String[] {
		"_id",
		"region_id",
		"name",
		"short_pinyin",
		"hot"
	};
	
	public RegionDbHelper(Context context){
		super(context, "RegionDBHelper", "region");
	}
	
	@Override
	public ContentValues toContentValues(Object object) {
		if(object instanceof PlanCache){
			PlanCache region = (PlanCache) object;
			ContentValues cv = new ContentValues();
			cv.put("region_id", region.regionId);
			cv.put("parent_id", region.parentId);
			cv.put("name", region.name);
			cv.put("full_pinyin", region.fullPinyin);
			cv.put("short_pinyin", region.shortPinyin);
			
			return cv;
		}
		
		return null;
	}
	
	public Cursor queryByName(String name) {
		Cursor result = null;
		if (openHelper != null) {
			Cursor c = null;
			if (!TextUtils.isEmpty(name)) {
				// Single quotes are removed because the text is placed inside a quoted SQL literal
				// below.
				name = name.replace("'", "");
				StringBuilder where = new StringBuilder();
				where.append("name").append(" LIKE '")
						.append(name).append("%' OR ")
						.append("short_pinyin").append(" LIKE '")
						.append(name).append("%' OR ")
						.append("full_pinyin").append(" LIKE '")
						.append(name).append("%' ");
				c = openHelper.queryFirst("region", columns, where.toString(), null, null, null, "full_pinyin ASC", null);
			} else {
				// An empty name returns every region, also sorted by full pinyin.
				c = openHelper.queryFirst("region", columns,
						null, null, null, null, "full_pinyin ASC", null);
			}

			if (c != null) {
				if (c.moveToFirst()) {// 有记录
					result = c;
				} else {
					if (!c.isClosed()) {
						c.close();
					}
				}
			}
		}
		return result;
	}
	
	public PlanCache readRegion(Cursor cursor){
		PlanCache region = null;
		if(cursor != null){
			region = cursorToRegion(cursor);
			if(region == null){
				region = new PlanCache();
				// Reads the same two columns that cursorToRegion reads.
				region.regionId = cursor.getLong(cursor.getColumnIndex("region_id"));
				region.name = cursor.getString(cursor.getColumnIndex("name"));
			}
			// The cursor must include short_pinyin and hot, as queries built with the columns
			// projection do.
			region.shortPinyin = cursor.getString(cursor.getColumnIndex("short_pinyin"));
			region.hot = cursor.getInt(cursor.getColumnIndex("hot"));
		}
		
		return region;
	}
	
	public PlanCache matchRegion(String whole, String face){
		PlanCache region = null;
		if (openHelper != null) {
			StringBuilder where = new StringBuilder();
			where.append("name").append(" MATCH '");
			boolean or = false;
			if(!TextUtils.isEmpty(face)){
				where.append(face.replace("'", "''"));
				or = true;
			}
			if(!TextUtils.isEmpty(whole)){
				if(or)
					where.append(" OR ");
				
				where.append(whole.replace("'", "''"));
			}
			where.append("'");
			Cursor c = openHelper.queryFirst("region", columns,
					where.toString(), null, null, null, "region_id DESC", null);
			if (c != null) {
				if (c.moveToFirst()) {// 有记录
					// Only the first row is used, and with region_id DESC ordering that is the
					// matching row with the highest region_id.
					region = cursorToRegion(c);
				}
				if (!c.isClosed()) {
					c.close();
				}
			}
		}
		return region;
	}

	/**
	 * 根据城区id获取城区名称
	 */
	public String getRegionName(long id) {
		// An empty string is returned when no row has this id.
		String result = "";
		String where = "region_id=" + id;
		Cursor c = openHelper.queryFirst("region", new String[] {
				"name" }, where, null, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {// 有记录
				result = c.getString(0);
			}
			if (!c.isClosed()) {
				c.close();
			}
		}
		return result;
	}
	
	public PlanCache cursorToRegion(Cursor cursor) {
		PlanCache region = null;

		if (cursor != null) {
			region = new PlanCache();
			// Only the id and name are filled in; the other fields keep their defaults.
			region.regionId = cursor.getLong(cursor
					.getColumnIndex("region_id"));
			region.name = cursor.getString(cursor
					.getColumnIndex("name"));
		}

		return region;
	}
	
	public int insertRegions(List<ContentValues> lists) {
		int n = 0;
		if (openHelper != null && lists != null && lists.size() > 0) {
			
			// Hot ids are read before the delete below, because the delete removes them.
			List<Long> hotIds = queryHotIds();
			// A where clause of "1" is true for every row, so the whole table is emptied.
			openHelper.delete("region", "1", null);
			// The lock is held for the whole transaction, so no other code using
			// NativeDBHelper.LOCK can touch the database until all rows are in.
			synchronized (NativeDBHelper.LOCK) {
				SQLiteDatabase db = openHelper.getWritableDatabase();
				try {
					db.beginTransaction();
					for (ContentValues cv : lists) {
						// A row whose region_id is in the saved hot list gets hot=1 again; every
						// other row gets 0.
						if (hotIds.contains(cv.getAsLong("region_id"))) {
							cv.put("hot", 1);
						} else {
							cv.put("hot", 0);
						}
						long rowid = db.insert("region", null, cv);
						// Only inserts that returned a row id are counted, so the result can be
						// lower than lists.size().
						if (rowid != -1) {
							n++;
						}
					}
					db.setTransactionSuccessful(); 
				} finally {
					db.endTransaction(); 
				}
			}
			Logger.debug("RegionDBHelper", "insertList finish num:" + n);
		}
		return n;
	}
	
	private ArrayList<Long> queryHotIds() {
		ArrayList<Long> list = new ArrayList<Long>();
		StringBuilder selection = new StringBuilder();
		selection.append("hot").append("=").append(1);
		Cursor cursor = openHelper.queryFirst("region",
				new String[]{"region_id"}, selection.toString(), null, null, null, null, null);
		if (cursor != null) {
			// On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
			// does not run.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(cursor
						.getColumnIndex("region_id"));
				list.add(id);
				cursor.moveToNext();
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		Logger.debug("RegionDBHelper", "queryHotId:" + list.toString());
		return list;
	}
	
	public int updateHot(List<Long> list) {
		int num = 0;
		if (openHelper != null && list != null && list.size() > 0) {
			ContentValues cv = new ContentValues();
			cv.put("hot", 0);
			// First sets hot to 0 on every row; n is only logged.
			int n = openHelper.update("region", cv, null, null);
			
			StringBuilder sb = new StringBuilder();
			sb.append("region_id").append(" in (");
			for(Long i: list){
				// For ids 3 and 7 this builds "region_id in (3,7,"; the delete below removes the
				// trailing comma before ')' closes the list.
				sb.append(i).append(',');
			}
			sb.delete(sb.length()-1, sb.length());
			sb.append(')');
			cv.put("hot", 1);
			// The same ContentValues is reused with hot set to 1; the return value counts only
			// rows updated in this second pass.
			num = openHelper.update("region", cv, sb.toString(), null);
			Logger.debug("RegionDBHelper", "updateHot edit:" + n + ",update:" + num);
		}
		
		return num;
	}
	
}

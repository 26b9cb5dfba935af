/*
 * Looks up region names and codes in the newregion table through openHelper.queryFirst from the
 * base class. A row whose name is "全部" stands for a whole province, so the province column is
 * shown instead. When no row matches, the name lookups return "全国" and the code lookup returns
 * "0".
 */
package com.mivinex.lvban.db;

import android.content.Context;
import android.database.Cursor;

public class NewRegionHelper extends BaseDbHelper {
	public NewRegionHelper(Context context) {
		super(context, "NewRegionHelper", "newregion");
	}

	/**
	 * For a row with name "全部" and province P the result is P. Otherwise the name column is
	 * returned as it is.
	 */
	public String getNameByCode(String code) {
		String where = "code" + "= ?";
		String[] columns = new String[] { "name", "province" };
		Cursor cursor = openHelper.queryFirst("newregion", columns, where, new String[] { String.valueOf(code) }, null, null, null, null);
		String name = "全国";
		if (cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
			if ("全部".equals(name)) {
				name = cursor.getString(cursor.getColumnIndex("province"));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return name;
	}

	/**
	 * Province and name must both match. String.valueOf turns a null argument into the text
	 * "null", which then simply finds no row and leaves "0".
	 */
	public String getCodeByProvinceName(String province, String name) {
		String code = "0";
		StringBuilder builder = new StringBuilder();
		builder.append("province").append(" = ?");
		builder.append(" AND ").append("name").append(" = ?");
		String[] columns = new String[] { "code" };
		String[] args = new String[] { String.valueOf(province), String.valueOf(name) };
		Cursor cursor = openHelper.queryFirst("newregion", columns, builder.toString(), args, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			code = cursor.getString(cursor.getColumnIndex("code"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return code;
	}

	/**
	 * Prefixes the province unless the name already equals it. For province A and name B the
	 * result is "A B". For name "全部" the name becomes A itself, so only "A" is returned.
	 */
	public String getFullNameByCode(String code) {
		String where = "code" + "= ?";
		String[] columns = new String[] { "name", "province" };
		Cursor cursor = openHelper.queryFirst("newregion", columns, where, new String[] { String.valueOf(code) }, null, null, null, null);
		String name = "全国";
		if (cursor != null && cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
			if ("全部".equals(name)) {
				name = cursor.getString(cursor.getColumnIndex("province"));
			}
			String province = cursor.getString(cursor.getColumnIndex("province"));
			if (!province.equals(name)) {
				name = province + " " + name;
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		return name;
	}
}

package com.mivinex.lvban.main;

import android.content.Context;
import android.database.Cursor;

import com.mivinex.lvban.db.NativeDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市列表 {"data":[{"province":..,"city":[{"cityname":..},..]},..]}，从native.db的newregion表读出，
 * 每个省的第一项是"全部"
 */
public class ProvinceData {
	private static ProvinceData instance;

	private JSONObject data;

	public static synchronized ProvinceData getInstance() {
		if (instance == null) {
			instance = new ProvinceData();
		}
		return instance;
	}

	public synchronized JSONObject getData() {
		return data;
	}

	public synchronized void load(Context context) {
		if (data != null) {
			return;
		}
		Cursor cursor = NativeDBHelper.getInstance(context).queryFirst("newregion", new String[] { "province", "name" },
				null, null, null, null, "code ASC", null);
		if (cursor == null) {
			return;
		}
		try {
			JSONArray provinces = new JSONArray();
			JSONObject province = null;
			do {
				String name = cursor.getString(0);
				if (province == null || !name.equals(province.getString("province"))) {
					province = new JSONObject();
					province.put("province", name);
					province.put("city", new JSONArray());
					provinces.put(province);
				}
				province.getJSONArray("city").put(new JSONObject().put("cityname", cursor.getString(1)));
			} while (cursor.moveToNext());
			data = new JSONObject().put("data", provinces);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}
}

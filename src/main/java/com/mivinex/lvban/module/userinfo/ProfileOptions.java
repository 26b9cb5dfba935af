package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交友要求的选项：星座，年龄、身高、体重的范围（范围保存为{"min":a,"max":b}，0表示不限这一端）。
 */
public class ProfileOptions {
	public static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
	public static final String[] AGES = range(18, 60, "岁");
	public static final String[] HEIGHTS = range(140, 220, "cm");
	public static final String[] WEIGHTS = range(35, 100, "kg");

	private static String[] range(int from, int to, String unit) {
		String[] items = new String[to - from + 2];
		items[0] = "不限";
		for (int i = from; i <= to; i++) {
			items[i - from + 1] = i + unit;
		}
		return items;
	}

	/** 两端都不限时返回空串（不作要求） */
	public static String toRangeJson(int min, int max) {
		if (min <= 0 && max <= 0) {
			return "";
		}
		JSONObject range = new JSONObject();
		try {
			range.put("min", Math.max(min, 0));
			range.put("max", Math.max(max, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return range.toString();
	}

	public static String formatRange(String json, String unit) {
		if (TextUtils.isEmpty(json)) {
			return "不限";
		}
		try {
			JSONObject range = new JSONObject(json);
			int min = range.optInt("min");
			int max = range.optInt("max");
			if (min > 0 && max > 0) {
				return min + unit + "-" + max + unit;
			} else if (max > 0) {
				return "小于" + max + unit;
			} else if (min > 0) {
				return "大于" + min + unit;
			}
			return "不限";
		} catch (JSONException e) {
			return json + unit;
		}
	}
}

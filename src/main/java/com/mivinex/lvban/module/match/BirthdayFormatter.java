package com.mivinex.lvban.module.match;

import android.text.TextUtils;

/**
 * 由生日(yyyy-MM-dd)得到星座
 */
public class BirthdayFormatter {

	private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	/** 每月中换星座的日子 */
	private static final int[] EDGES = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	public static String format(String birthday) {
		if (TextUtils.isEmpty(birthday) || birthday.length() < 10) {
			return "";
		}
		try {
			int month = Integer.parseInt(birthday.substring(5, 7));
			int day = Integer.parseInt(birthday.substring(8, 10));
			return day < EDGES[month - 1] ? NAMES[month - 1] : NAMES[month];
		} catch (RuntimeException e) {
			return "";
		}
	}
}

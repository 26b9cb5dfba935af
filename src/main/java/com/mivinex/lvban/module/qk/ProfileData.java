package com.mivinex.lvban.module.qk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 主播资料
 */
public class ProfileData {

	public long uid;
	public String name;
	public String avatar;
	public int gender;
	/** 生日 yyyy-MM-dd */
	public String birthday;
	public String city;
	public String subtitle;
	public int backgroundIndex;
	public int vipType;
	public int vipLevel;
	public int level;
	public int height;
	public String occupation;
	public int education;
	public String bio;
	public String hobby;
	public int certified;
	public String certifiedInfo;
	public long photoId;
	public String photoUrl;
	public String photoTitle;
	public List<String> album;
	/** 标签序号，逗号分隔 */
	public String tags;

	/** 年龄；withBirthday 为 false 时生日未填返回0 */
	public int getAge(boolean withBirthday) {
		if (!withBirthday || TextUtils.isEmpty(birthday) || birthday.length() < 4) {
			return 0;
		}
		try {
			return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 城市和星座之类的一句话简介 */
	public String getSummary() {
		return TextUtils.isEmpty(city) ? "" : city;
	}

	public List<Integer> getTagIndexes() {
		if (TextUtils.isEmpty(tags)) {
			return null;
		}
		List<Integer> indexes = new ArrayList<Integer>();
		for (String tag : tags.split(",")) {
			try {
				int index = Integer.parseInt(tag.trim());
				if (index >= 0 && index < ProfileConstants.tagNames.length) {
					indexes.add(index);
				}
			} catch (NumberFormatException e) {
				// 忽略无效的标签
			}
		}
		return indexes;
	}
}

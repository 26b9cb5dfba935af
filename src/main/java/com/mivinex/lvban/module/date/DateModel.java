/*
 * Process-wide holder of the date list. It keeps an in-memory list that can be filled from the
 * local DateDao table or from a fresh server list, and it can be written back to the table per
 * logged-in user. It also creates a sensitive-word filter for user text on first use, and forwards
 * circle refreshes and name lookups to other helpers.
 */
package com.mivinex.lvban.module.date;

import android.content.Context;
import android.text.TextUtils;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.db.RegionDbHelper;
import com.mivinex.lvban.module.chat.SensitiveWordFilter;
import com.mivinex.lvban.module.circle.CircleModel;
import com.mivinex.lvban.module.date.db.DateDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会模块数据类
 */
public class DateModel {

	private static DateModel instance;
	private DateDao dateStore;
	private RegionDbHelper userNameCache;
	private SensitiveWordFilter textFilter;
	private List<DateInfo> dates = new ArrayList<DateInfo>();

	private DateModel(Context context) {
		dateStore = new DateDao(context);
		userNameCache = new RegionDbHelper(context);
	}

	/**
	 * Synchronized so that concurrent first calls build one instance; it keeps the application
	 * context, so the activity passed in is not held.
	 */
	public static synchronized DateModel getInstance(Context context) {
		if (instance == null) {
			instance = new DateModel(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns null for any position outside the current list instead of throwing.
	 */
	DateInfo getDate(int position) {
		return position >= 0 && position < dates.size() ? dates.get(position)
				: null;
	}

	/**
	 * Null or empty text is returned as given, without creating the filter.
	 */
	String filterText(Context context, String text) {
		if (!TextUtils.isEmpty(text)) {
			if (textFilter == null) {
				textFilter = SensitiveWordFilter.getInstance(context
						.getApplicationContext());
			}
			text = textFilter.maskSensitive(text);
		}
		return text;
	}

	/**
	 * 获取缓存数据
	 */
	List<DateInfo> getDates() {
		// Returns the live list itself, the same object that loadDates and setDates refill and
		// replaceDates saves.
		return dates;
	}

	/**
	 * 从数据库加载列表
	 */
	List<DateInfo> loadDates(long userId) {
		// Clears the cache even when the store returns null or nothing, leaving an empty list.
		List<DateInfo> listCache = dateStore.getByAttachUserId(userId);
		dates.clear();
		if (listCache != null && !listCache.isEmpty()) {
			dates.addAll(listCache);
		}
		return dates;
	}

	/**
	 * 保存获取到的List
	 * 
	 * @param listNew
	 */
	List<DateInfo> setDates(List<DateInfo> listNew) {
		// A null argument leaves the cache untouched; an empty list clears it.
		if (listNew != null) {
			dates.clear();
			dates.addAll(listNew);
		}
		return dates;
	}

	/**
	 * 替换列表
	 * 
	 * @param myUserId
	 */
	void replaceDates(long myUserId) {
		// Deletes every stored row for the user first and then saves the in-memory list, so an
		// empty cache leaves that user with no stored rows.
		int delete = dateStore.deleteByAttachUserId(myUserId);
		Logger.info("DateModel", "updateList delete:" + delete + ",insert:"
				+ dates.size());
		if (!dates.isEmpty()) {
			dateStore.save(dates);
		}
	}

	/**
	 * 刷新动态
	 */
	void refreshCircleData(Context context) {
		CircleModel.getInstance(context).refreshCircles();
	}

	public String getUserName(long userId) {
		return userNameCache.getRegionName(userId);
	}
}

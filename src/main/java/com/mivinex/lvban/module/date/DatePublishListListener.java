/*
 * Loads the theme list for DatePublishActivity. JsonProtocol.parseDateTheme reads themes from the
 * reply using the activity's selectedIds, and on result 0 the grid items are replaced and the
 * adapter refreshed; any other result keeps the old items.
 */
package com.mivinex.lvban.module.date;

import java.util.ArrayList;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

/**
 * 约会主题列表回调
 */
class DatePublishListListener extends BaseResponseListener {
	final DatePublishActivity activity;

	DatePublishListListener(DatePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject rootObject) {
		super.onResponse(rootObject);
		ArrayList<DateTheme> themes = new ArrayList<DateTheme>();
		int result = JsonProtocol.parseDateTheme(rootObject,
				activity.selectedIds, themes);
		if (result == 0) {
			activity.gridItems.clear();
			activity.gridItems.addAll(themes);
			activity.gridAdapter.notifyDataSetChanged();
		}
	}

}

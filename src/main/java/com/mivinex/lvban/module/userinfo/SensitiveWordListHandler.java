/*
 * On a word-list response, stores the version and a non-empty data array through ResourceHelper
 * and stamps the warning time. It then retries saveName with the current text of NameActivity's
 * name field.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.main.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class SensitiveWordListHandler extends BaseResponseListener {

	final NameActivity activity;

	SensitiveWordListHandler(NameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		if (response == null) {
			return;
		}
		int version = response.optInt("version");
		JSONArray data = response.optJSONArray("data");
		// A missing or empty array leaves the stored list and timestamp untouched, but saveName
		// still runs.
		if (data != null && data.length() > 0) {
			ResourceHelper.saveNameWarning(version, data);
			ResourceHelper.markNameWarningTime();
		}
		String name = activity.nameEdit.getText().toString();
		activity.saveName(name);
	}
}

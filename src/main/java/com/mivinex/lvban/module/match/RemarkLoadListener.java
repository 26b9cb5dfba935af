/*
 * Handles the server's remark list: after the base handling it stores each entry's destUid and
 * remarkName as a remark owned by the current user. A JSON error stops at that entry, and the
 * entries already stored remain.
 */
package com.mivinex.lvban.module.match;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;

class RemarkLoadListener extends BaseResponseListener {

	final MatchManager manager;

	RemarkLoadListener(MatchManager m) {
		super();
		manager = m;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		try {
			JSONArray data = response.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				long destUid = o.getLong("destUid");
				String remarkName = o.getString("remarkName");
				manager.saveRemark(destUid, manager.selfUid, remarkName);// 根据uid保存
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

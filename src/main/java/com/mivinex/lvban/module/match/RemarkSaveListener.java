/*
 * Handles the server reply to a remark edit. On RC 0 it stores the remark locally through the
 * activity's manager, shows a success toast and closes the activity. Any other RC does nothing
 * further, and a JSON error shows the save-failed state.
 */
package com.mivinex.lvban.module.match;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;

class RemarkSaveListener extends BaseResponseListener {

	final RemarkActivity remarkActivity;

	RemarkSaveListener(RemarkActivity remarkActivity) {
		super();
		this.remarkActivity = remarkActivity;
	}

	@Override
	public void onResponse(JSONObject res) {
		super.onResponse(res);
		try {
			if (res.getInt("RC") == 0) {
				remarkActivity.contactManager.saveRemark(
						remarkActivity.targetUid, remarkActivity.selfUid,
						remarkActivity.remarkName);
				AppUtil.showToast(remarkActivity, "修改备注成功");
				remarkActivity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			remarkActivity.showSaveFailed();
		}
	}

}

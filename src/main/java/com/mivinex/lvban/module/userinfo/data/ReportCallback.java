/*
 * Response handler for reportUser. It shows a success toast when RC is 0 and a failure toast for
 * any other code. A null response shows nothing.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

class ReportCallback extends BaseResponseListener {

	final ContactRepository repo;
	ReportCallback(ContactRepository repo){
		this.repo = repo;
	}
	
	@Override
	public void onResponse(JSONObject result) {
		super.onResponse(result);
		if (result != null) {
			if (result.optInt("RC") == 0) {
				AppUtil.showToast(LvbanApp.getApplicationInstance(), "举报成功");
			} else {
				AppUtil.showToast(LvbanApp.getApplicationInstance(), "举报失败");
			}
		}
	}
}

/*
 * Network error handler for reportUser. It shows the same failure toast as a non-zero RC response.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;

class ReportErrorListener implements Response.ErrorListener {

	final ContactRepository repo;
	
	ReportErrorListener(ContactRepository repo){
		this.repo = repo;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtil.showToast(LvbanApp.getApplicationInstance(), "举报失败");
	}

}

package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.VolleyError;
import com.android.volley.r;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;

class ReportErrorListener implements r {

	final ContactRepository repo;
	
	ReportErrorListener(ContactRepository repo){
		this.repo = repo;
	}
	
	@Override
	public void a(VolleyError error) {
		AppUtil.showToast(LvbanApp.getApplicationInstance(), "举报失败");
	}

}

package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.VolleyError;
import com.android.volley.r;
import com.android.volley.s;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;

class NetworkErrorListener implements r {

	final ContactRepository repo;
	private final s callback;

	NetworkErrorListener(ContactRepository repo,
			s callback) {
		this.repo = repo;
		this.callback = callback;
	}

	@Override
	public void a(VolleyError error) {
		callback.a(null);
		AppUtil.showToast(LvbanApp.getApplicationInstance(), "网络好像有点问题");
	}

}

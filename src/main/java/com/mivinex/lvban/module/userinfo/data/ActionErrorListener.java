package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.VolleyError;
import com.android.volley.r;
import com.android.volley.s;

class ActionErrorListener implements r {

	final ContactRepository repo;
	private final s callback;
	
	ActionErrorListener(ContactRepository repo, s callback){
		this.repo = repo;
		this.callback = callback;
	}
	
	@Override
	public void a(VolleyError error) {
		error.printStackTrace();
		callback.a(1);
	}
	
}

package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.s;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

class ActionResultCallback extends BaseResponseListener {

	final ContactRepository repo;
	private final s callback;
	
	ActionResultCallback(ContactRepository repo, s callback){
		this.repo = repo;
		this.callback = callback;
	}
	
	@Override
	public void a(JSONObject result) {
		super.a(result);
		if(result!=null){
			int rc = result.optInt("RC");
			callback.a(rc);
		}
	}
	
}

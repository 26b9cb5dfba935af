/*
 * Success handler for sendAction. After the base listener's processing, it forwards the response's
 * RC value to the caller's listener. optInt yields 0 when RC is absent. A null response produces
 * no callback at all.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.android.volley.Response;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

class ActionResultCallback extends BaseResponseListener {

	final ContactRepository repo;
	private final Response.Listener callback;
	
	ActionResultCallback(ContactRepository repo, Response.Listener callback){
		this.repo = repo;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(JSONObject result) {
		super.onResponse(result);
		if(result!=null){
			int rc = result.optInt("RC");
			callback.onResponse(rc);
		}
	}
	
}

/*
 * Handles the guard delete response: on success it drops the pending guard from the adapter's
 * list, redraws it, and notifies the listener if one is set.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

class GuardRemoveResponseListener extends BaseResponseListener {
	final GuardAdapter adapter;
	
	GuardRemoveResponseListener(GuardAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		// A missing RC field defaults to 1 and so counts as failure.
		int status = response.optInt("RC", 1);
		if(status == 0) {
			adapter.guards.remove(adapter.guard);
			adapter.notifyDataSetChanged();
			if(adapter.listener != null) {
				adapter.listener.onListChanged();
			}
		} else {
			AppUtil.showToast(adapter.context, "移除失败!");
		}
	}
}

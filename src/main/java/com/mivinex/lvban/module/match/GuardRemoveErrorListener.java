/*
 * Handles a failed guard delete request: after the base listener's handling it shows a failure
 * toast, and the guard list is left unchanged.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

class GuardRemoveErrorListener extends BaseErrorListener {
	final GuardAdapter adapter;
	
	GuardRemoveErrorListener(GuardAdapter adapter){
		super(adapter.context);
		this.adapter = adapter;
	}
	
	
	
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		AppUtil.showToast(adapter.context, "移除失败!");
	}
}

/*
 * Forwards the server's reply to a view action on a card to the limit-dialog helper. After the
 * base listener's handling, it reads the status from the JSON and passes it, tagged as a view
 * action, together with the friend.
 */
package com.mivinex.lvban.module.fs;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class ActionResponseListener extends BaseResponseListener {
	
	final FSActivity activity;
	private FSFriend friend;
	
	public ActionResponseListener(FSActivity activity, FSFriend friend) {
		this.activity = activity;
		this.friend = friend;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		
		// Skipped while the activity is finishing, so no limit dialog is built on a closing
		// window.
		if (!activity.isFinishing()) {
			int status = JsonProtocol.parseStatus(response, null);
			activity.vipLimitHelper.handleLimitResult(LimitDialogHelper.ACTION_TYPE_VIEW, status, friend);
		}
	}

}

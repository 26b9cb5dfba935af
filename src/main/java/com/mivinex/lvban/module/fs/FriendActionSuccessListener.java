/*
 * Success handler for friend actions that reloads the fragment's list when the delete result
 * parses as 0.
 */
package com.mivinex.lvban.module.fs;

import org.json.JSONObject;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.FriendJsonHelper;

class FriendActionSuccessListener extends BaseResponseListener {
	
	final FSLikeFragment fragment;
	
	FriendActionSuccessListener(FSLikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		int result = FriendJsonHelper.parseDeleteResult(response);
		// Any other result leaves the list as it is.
		if (result == 0) {
			fragment.loadFriends(false);
		}
	}

}

/*
 * Handles the invite reply. When RC is 0, it opens FriendsActivity with argument 2; a missing RC
 * counts as 1, which is not success. In every case the invite dialog is then cancelled.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import com.mivinex.lvban.module.chat.FriendsActivity;

import org.json.JSONObject;

class InviteResponseListener implements Response.Listener<JSONObject> {
	final InviteClickListener parent;

	InviteResponseListener(InviteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response.optInt("RC", 1) == 0) {
			FriendsActivity.start(this.parent.owner.fragment.getActivity(), 2);
		}

		this.parent.dialog.cancel();
	}
}

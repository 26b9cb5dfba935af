package com.mivinex.lvban.module.match;

import com.mivinex.lvban.module.chat.FriendsActivity;

import org.json.JSONObject;

class InviteResponseListener implements com.android.volley.s<JSONObject> {
	final InviteClickListener parent;

	InviteResponseListener(InviteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void a(JSONObject response) {
		if (response.optInt("RC", 1) == 0) {
			FriendsActivity.start(this.parent.owner.fragment.getActivity(), 2);
		}

		this.parent.dialog.cancel();
	}
}

package com.mivinex.lvban.module.match;

import com.android.volley.VolleyError;

class InviteErrorListener implements com.android.volley.r {
	final InviteClickListener parent;

	InviteErrorListener(InviteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void a(VolleyError error) {
		this.parent.dialog.cancel();
	}
}

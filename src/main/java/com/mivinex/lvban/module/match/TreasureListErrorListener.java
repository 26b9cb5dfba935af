package com.mivinex.lvban.module.match;

import com.android.volley.VolleyError;

class TreasureListErrorListener implements com.android.volley.r {
	final ShowCheckResponseListener parent;

	TreasureListErrorListener(ShowCheckResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void a(VolleyError error) {
	}
}

package com.mivinex.lvban.module.match;

import com.android.volley.VolleyError;

class ContactsErrorListener implements com.android.volley.r {
	final MatchFragment fragment;

	ContactsErrorListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(VolleyError error) {
		MatchFragment.treasureAutoOpen = false;
	}
}

/*
 * On any Volley error, this clears the static MatchFragment.treasureAutoOpen flag, so
 * BannerDialogCallback then shows banners at once instead of storing them.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ContactsErrorListener implements Response.ErrorListener {
	final MatchFragment fragment;

	ContactsErrorListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		MatchFragment.treasureAutoOpen = false;
	}
}

/*
 * Volley error listener built on BaseErrorListener with the fragment's app. It keeps a fragment
 * reference, but every error goes straight to the base handling.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class ContactsErrorHandler extends BaseErrorListener {
	final MatchFragment fragment;

	public ContactsErrorHandler(MatchFragment fragment) {
		super(fragment.app);
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}
}

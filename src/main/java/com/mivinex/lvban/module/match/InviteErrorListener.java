/*
 * When the invite request fails, this cancels the dialog held by the parent InviteClickListener.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class InviteErrorListener implements Response.ErrorListener {
	final InviteClickListener parent;

	InviteErrorListener(InviteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.parent.dialog.cancel();
	}
}

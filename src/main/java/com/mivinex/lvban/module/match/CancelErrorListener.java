/*
 * Handles a failed Volley request by cancelling the contact activity's progress dialog; the error
 * itself is not inspected.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CancelErrorListener implements Response.ErrorListener {
	
	final ContactActivity activity;
	
	CancelErrorListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressDialog.cancel();
	}
}

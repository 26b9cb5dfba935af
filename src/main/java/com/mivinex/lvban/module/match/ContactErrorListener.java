/*
 * Handles a failed love request for the contact screen by printing the stack trace and marking the
 * request finished.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class ContactErrorListener extends BaseErrorListener {
	
	final ContactActivity activity;
	
	public ContactErrorListener(ContactActivity activity) {
		super(activity.getApplicationContext());
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Set on failure as on success, so the flag means finished, not succeeded.
        activity.loveRequestDone = true;
    }
}

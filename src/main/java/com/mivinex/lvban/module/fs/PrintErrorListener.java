/*
 * Error handler that only prints the error's stack trace.
 */
package com.mivinex.lvban.module.fs;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class PrintErrorListener extends BaseErrorListener {
	
	final FSActivity activity;
	
	public PrintErrorListener(FSActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The base onErrorResponse is not called, so its handling is skipped.
		error.printStackTrace();
	}

}

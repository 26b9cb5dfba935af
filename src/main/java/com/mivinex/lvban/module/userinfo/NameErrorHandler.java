/*
 * Error listener for NameActivity that replaces the base behavior entirely. It only prints the
 * Volley error's stack trace, without calling super or touching the screen.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class NameErrorHandler extends BaseErrorListener {
	
	final NameActivity activity;

	NameErrorHandler(NameActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		error.printStackTrace();
	}
}

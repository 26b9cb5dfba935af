/*
 * Error handler for saving a remark: it runs the base error handling with the given context, then
 * has RemarkActivity show its save-failed state.
 */
package com.mivinex.lvban.module.match;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class RemarkErrorListener extends BaseErrorListener {

	final RemarkActivity remarkActivity;

	public RemarkErrorListener(RemarkActivity remarkActivity, Context context) {
		super(context);
		this.remarkActivity = remarkActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		remarkActivity.showSaveFailed();
	}

}

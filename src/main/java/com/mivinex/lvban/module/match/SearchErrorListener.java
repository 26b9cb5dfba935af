/*
 * Error handler for a search request: after the base error handling it dismisses the search
 * activity's progress dialog so the screen is not left waiting.
 */
package com.mivinex.lvban.module.match;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class SearchErrorListener extends BaseErrorListener {

	final SearchActivity searchActivity;

	SearchErrorListener(SearchActivity searchActivity, Context context) {
		super(context);
		this.searchActivity = searchActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		searchActivity.progressDialog.dismiss();
	}

}

/*
 * Runs the search when the keyboard's search action fires and returns true to mark it handled; any
 * other action returns false so default handling applies.
 */
package com.mivinex.lvban.module.match;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final SearchActivity searchActivity;

	SearchEditorActionListener(SearchActivity searchActivity) {
		this.searchActivity = searchActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchActivity.searchFromInput();
			return true;
		}
		return false;
	}
	
}

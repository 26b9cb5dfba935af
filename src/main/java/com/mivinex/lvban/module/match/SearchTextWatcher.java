package com.mivinex.lvban.module.match;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 重新输入时隐藏"没有找到"的提示
 */
class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.hintView.setVisibility(View.GONE);
	}
}

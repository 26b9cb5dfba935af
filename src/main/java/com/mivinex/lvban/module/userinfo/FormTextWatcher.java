package com.mivinex.lvban.module.userinfo;

import android.text.Editable;
import android.text.TextWatcher;

class FormTextWatcher implements TextWatcher {
	final EditActivity activity;

	FormTextWatcher(EditActivity activity) {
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
		activity.dirty = true;
	}
}

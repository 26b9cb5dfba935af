package com.mivinex.lvban.module.match;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 备注最多 8 个字, 显示已输入的字数
 */
class RemarkTextWatcher implements TextWatcher {
	final RemarkActivity activity;

	RemarkTextWatcher(RemarkActivity activity) {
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
		if (s.length() > 8) {
			s.delete(8, s.length());
		}
		activity.countView.setText(String.format(RemarkActivity.HINT_FORMAT, s.length()));
	}
}

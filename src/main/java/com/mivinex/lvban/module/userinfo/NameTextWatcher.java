/*
 * Watches NameActivity's name field. Each change is captured in lastText, trimmed by
 * AppUtil.truncateByBytes with a limit of 16, written back if the trimmed text differs, and then
 * passed to saveName.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mivinex.lvban.AppUtil;

class NameTextWatcher implements TextWatcher {

	final NameActivity activity;

	private String lastText;

	NameTextWatcher(NameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty input and empty trimmed output both return early without saving.
		if (TextUtils.isEmpty(lastText)) {
			return;
		}
		
		String finalText = AppUtil.truncateByBytes(lastText, 16);
		if (TextUtils.isEmpty(finalText)) {
			return;
		}
		
		// setText re-enters this watcher before the outer call reaches saveName below.
		if(!finalText.equals(lastText)) {
			activity.nameEdit.setText(finalText);
	        activity.nameEdit.setSelection(finalText.length());
		}
        
        activity.saveName(finalText);
	}

}

/*
 * Enables the login button only while both the account and password fields are non-empty, keeping
 * each field's state in the activity's flags array.
 */
package com.mivinex.lvban.auth;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// The field is identified by comparing the Editable's identity with each input's current
		// text; flags[0] tracks the account and flags[1] the password.
		if (s == activity.passwordInput.getText()) {
			if(!TextUtils.isEmpty(s.toString()))
				activity.flags[1] = true;
			else activity.flags[1] = false;
		} else if (s == activity.accountInput.getText()) {
			if(!TextUtils.isEmpty(s.toString())) {
				activity.flags[0] = true;
			} else activity.flags[0] = false;
		}

		if (activity.flags[0] && activity.flags[1]) {
			activity.loginButton.setEnabled(true);
		} else {
			activity.loginButton.setEnabled(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}

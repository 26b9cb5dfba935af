/*
 * Keyboard action handler that submits the login form when the IME reports Done, Go or Send, or
 * when an Enter key event arrives.
 */
package com.mivinex.lvban.auth;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class LoginEditorActionListener implements OnEditorActionListener {
	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isDone = false;
		// The event is null for plain IME actions, so it is checked before its key code is read;
		// returning true marks the action as consumed.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.login();
			isDone = true;
		}
		return isDone;
	}
}

/*
 * Completion hook for the user-info load started after a successful login; it has AccountManager
 * complete the login with the task's account, SNS info and context.
 */
package com.mivinex.lvban.auth;

import android.content.Context;

import com.mivinex.lvban.main.OnCompleteListener;

class LoginTaskCallback implements OnCompleteListener {
	final LoginTask loginTask;
	
	LoginTaskCallback(LoginTask loginTask) {
		this.loginTask = loginTask;
	}

	@Override
	public void onComplete() {
		AccountManager.getInstance((Context) loginTask.context).completeLogin(loginTask.account, loginTask.snsInfo,
				null, loginTask.context);
	}
}

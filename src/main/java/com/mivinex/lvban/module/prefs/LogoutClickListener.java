/*
 * Confirm action of the logout dialog. It starts a thread that clears friends and logs out, then,
 * without waiting for that thread, clears MatchManager's instance and calls restartToHome with the
 * host activity.
 */
package com.mivinex.lvban.module.prefs;

import android.content.DialogInterface;

import com.mivinex.lvban.module.match.MatchManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final PrefsFragment fragment;
	LogoutClickListener(PrefsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        new Thread(new LogoutRunnable(this)).start(); //把清除好友资料等工作放在子线程中来执行
        MatchManager.clearInstance();
        fragment.accountManager.restartToHome(fragment.getActivity());
    }
}

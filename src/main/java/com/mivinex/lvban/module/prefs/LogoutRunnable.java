/*
 * Background part of logout: it clears stored friends through FSManager using the application
 * context, then logs out the account by user id through the fragment's MainModel.
 */
package com.mivinex.lvban.module.prefs;

import com.mivinex.lvban.module.fs.FSManager;

class LogoutRunnable implements Runnable {
	final LogoutClickListener listener;
	LogoutRunnable(LogoutClickListener listener){
		this.listener = listener;
	}
	@Override
	public void run() {
		FSManager.getInstance(listener.fragment.getActivity().getApplicationContext()).clearFriends();
        listener.fragment.accountManager.logout(listener.fragment.account.userId);
	}
}

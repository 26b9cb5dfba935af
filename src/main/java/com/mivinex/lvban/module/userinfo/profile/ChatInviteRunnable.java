/*
 * Runnable that, when run, asks the header's guardCallback to show a guard tip, passing the
 * contact's gender and guard, the current user's id, and the header's guard button and hint view.
 */
package com.mivinex.lvban.module.userinfo.profile;

import com.mivinex.lvban.module.chat.ChatContact;

class ChatInviteRunnable implements Runnable {
	final UserProfileHeader fragment;
	
	final ChatContact contact;
	
	ChatInviteRunnable(UserProfileHeader fragment, ChatContact contact) {
		this.fragment = fragment;
		this.contact = contact;
	}

	@Override
	public void run() {
		fragment.guardCallback.showGuardTip(fragment.rootView.getContext(), contact.gender, contact.guard, fragment.currentUser.id, fragment.getGuardButton(), fragment.guardHintView);
	}
	
}

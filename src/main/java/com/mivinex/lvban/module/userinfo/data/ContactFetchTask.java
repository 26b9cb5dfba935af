/*
 * Task run by TaskManager for ContactRepository.requestContactTask. It first loads the contact
 * from the local database, the match list or the current user through loadContact. It then looks
 * up user info with fetchCachedUserInfo and merges it through applyUserInfo. The contact is
 * returned only when user info was found; otherwise the result is null.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.userinfo.UserInfo;

class ContactFetchTask implements Task {

	private final long id;
	private final long attachUserId;
	private final int mode;
	final ContactRepository repo;
	private final int matchIndex;

	ContactFetchTask(ContactRepository repo, int mode, long id,
			long attachUserId, int matchIndex) {
		this.repo = repo;
		this.mode = mode;
		this.id = id;
		this.attachUserId = attachUserId;
		this.matchIndex = matchIndex;
	}

	ChatContact fetch() {
		// Must run before the lookup, because it fills repo.contact, whose guards, gifts and guard
		// are passed to it.
		repo.loadContact(mode, id, attachUserId, matchIndex);
		UserInfo info = repo.matchRepo.fetchCachedUserInfo(id, 0,
				attachUserId, null, repo.contact.guards,
				repo.contact.gifts, repo.contact.guard);
		repo.applyUserInfo(mode, matchIndex, info);
		// A missing user info gives null even though repo.contact may already hold database data.
		ChatContact synced = (info == null) ? null : repo.contact;
		if (synced != null) {
			synced.attachUserId = attachUserId;
		}
		return synced;
	}

	@Override
	public Object call() {
		return fetch();
	}

}

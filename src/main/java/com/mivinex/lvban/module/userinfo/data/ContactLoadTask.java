/*
 * Task run by TaskManager for ContactRepository.requestContact. It fetches user info with
 * fetchUserInfo, saves it, merges it into the repository's contact and returns that contact.
 * Unlike ContactFetchTask it does not call loadContact first. The hasRecord and isSelfContact
 * flags therefore keep their prior or default false values.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.userinfo.UserInfo;

class ContactLoadTask implements Task {

	private final long id;
	private final long attachUserId;
	private final int mode;
	final ContactRepository repo;
	private final int matchIndex;

	/**
	 * Takes id and attachUserId before mode, which is the reverse of ContactFetchTask's
	 * constructor order.
	 */
	ContactLoadTask(ContactRepository repo, long id, long attachUserId,
			int mode, int matchIndex) {
		this.repo = repo;
		this.id = id;
		this.attachUserId = attachUserId;
		this.mode = mode;
		this.matchIndex = matchIndex;
	}

	ChatContact load() {
		UserInfo info = repo.matchRepo.fetchUserInfo(id, 0,
				attachUserId, null, repo.contact.guards,
				repo.contact.gifts, repo.contact.guard);
		repo.matchRepo.saveUserInfo(info);
		repo.applyUserInfo(mode, matchIndex, info);
		repo.contact.attachUserId = attachUserId;
		// Returns the shared contact even when info was null, so the listener never receives null
		// from a normal run.
		return repo.contact;
	}

	@Override
	public Object call() {
		return load();
	}

}

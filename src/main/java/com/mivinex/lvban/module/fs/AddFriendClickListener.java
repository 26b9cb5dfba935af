/*
 * Dialog button handler that sends a fall-in-love request for the given friend, using the
 * fragment's current user id and gender and the fixed value 1.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

class AddFriendClickListener implements DialogInterface.OnClickListener {
	
	final FSLikeFragment fragment;
	final FSFriend friend;
	
	AddFriendClickListener(FSLikeFragment fragment, FSFriend friend) {
		this.fragment = fragment;
		this.friend = friend;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// On success the list is reloaded only when the parsed result is 0; on error the loading
		// footer is hidden and loading-more is reset.
		fragment.friendService.fallInLove(fragment.userInfo.id, fragment.userInfo.gender, friend.id, 1,
				new FriendActionSuccessListener(fragment), new FriendActionErrorListener(fragment));
	}

}

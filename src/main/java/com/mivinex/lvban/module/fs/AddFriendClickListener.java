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
		fragment.friendService.addFriend(fragment.userInfo.id, friend.id, 
				new FriendActionSuccessListener(fragment), new FriendActionErrorListener(fragment));
	}

}

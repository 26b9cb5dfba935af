/*
 * Card button handler that undoes the last swipe by putting the current friend back on top of the
 * deck and rolling back both swipe counters.
 */
package com.mivinex.lvban.module.fs;

import android.view.View;

class UndoRemoveClickListener implements View.OnClickListener {
	
	final FSFriendAdapter adapter;
	
	UndoRemoveClickListener(FSFriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.lastSwipeRight = false;
		// The friend goes back into the list before the adapter refresh, so the restored top card
		// has data to bind.
		adapter.activity.friends.add(0, adapter.activity.currentFriend);
		adapter.activity.swipeView.restoreTopCard();
		adapter.activity.cardAdapter.notifyDataSetChanged();
		adapter.activity.fsManager.getAndDecrementCount();
		adapter.activity.swipeCount--;
	}

}

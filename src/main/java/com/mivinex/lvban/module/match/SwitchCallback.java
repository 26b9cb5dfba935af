/*
 * Selecting any item, whatever its position, reports the target user on behalf of the current user
 * through the contact model.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.common.widget.ItemSelectedCallback;

class SwitchCallback implements ItemSelectedCallback {
	
	final ContactActivity activity;
	
	SwitchCallback(ContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int i) {
		activity.contactModel.reportUser(activity.myUid, activity.targetUid);
	}
}

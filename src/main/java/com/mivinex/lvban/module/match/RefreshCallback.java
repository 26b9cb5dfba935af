/*
 * Selecting any item, whatever its position, reloads the contact through the activity's
 * refreshContact.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.common.widget.ItemSelectedCallback;

class RefreshCallback implements ItemSelectedCallback {

	final ContactActivity activity;
	
	RefreshCallback(ContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
		activity.refreshContact();
	}
}

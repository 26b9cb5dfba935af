/*
 * Selecting any item asks the contact model to set online receiving to the opposite of the
 * activity's toggleOn; ToggleResultListener stores the outcome.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.common.widget.ItemSelectedCallback;

class ToggleCallback implements ItemSelectedCallback {
	
	final ContactActivity activity;
	
	ToggleCallback(ContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
		activity.contactModel.setOnlineReceive(!activity.toggleOn, new ToggleResultListener(this));
	}

}

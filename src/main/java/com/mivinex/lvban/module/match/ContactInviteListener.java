/*
 * Volley callback for an invite request: it clears the activity's requesting flag, saves the flag
 * for this contact and position as false, and shows an already-invited toast when the code is 2.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;

/**
 * 邀请匹配listener
 */
class ContactInviteListener implements Response.Listener<Integer> {

	final ContactActivity activity;
	final int position;

	ContactInviteListener(ContactActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResponse(Integer rc) {
		activity.requesting = false;
		// 更新Ui
		activity.contactModel.saveFlag(activity.contact.id, position, false);
		if (rc != null && rc == 0) {

		} else if (rc != null && rc == 2) {
			activity.contactView.showToast("你已经邀请过了");
		}
	}

}

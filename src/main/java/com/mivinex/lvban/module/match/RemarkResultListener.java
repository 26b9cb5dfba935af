/*
 * Handles the remark check result unless the activity is finishing: true opens RemarkActivity for
 * the contact, while false or null shows the remark dialog; either way the progress dialog is then
 * cancelled.
 */
package com.mivinex.lvban.module.match;

import com.android.volley.Response;

class RemarkResultListener implements Response.Listener<Boolean> {
	
	final ContactActivity activity;
	
	RemarkResultListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(Boolean result) {
		if (!activity.isFinishing()) {
			if (result != null && result) {
				activity.startActivity(((RemarkActivity.newIntent(activity,
						activity.contact.id, activity.contactModel.getDisplayName(), activity.contact.nickname))));
			} else {
				activity.contactView.showRemarkDialog();
			}
			activity.progressDialog.cancel();
		}
	}
}

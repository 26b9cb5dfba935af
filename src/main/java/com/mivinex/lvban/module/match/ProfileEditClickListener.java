/*
 * Dialog button handler that opens UserInfoEditActivity from the contact activity, whichever
 * button was pressed; this handler doesn't dismiss the dialog.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

class ProfileEditClickListener implements DialogInterface.OnClickListener {
	
	final ContactActivity activity;
	
	ProfileEditClickListener(ContactActivity activity){
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent guideIntent = new Intent(activity,
				UserInfoEditActivity.class);
		activity.startActivity(guideIntent);
	}
}

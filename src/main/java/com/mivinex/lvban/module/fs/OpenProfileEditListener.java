/*
 * Callback that opens the profile edit screen from the activity when a SimpleCallback fires.
 */
package com.mivinex.lvban.module.fs;

import android.content.Intent;

import com.mivinex.lvban.common.widget.SimpleCallback;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

class OpenProfileEditListener implements SimpleCallback {
	
	final FSActivity activity;
	
	OpenProfileEditListener(FSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback() {
		Intent intent = new Intent(activity, UserInfoEditActivity.class);
		activity.startActivity(intent);
	}

}

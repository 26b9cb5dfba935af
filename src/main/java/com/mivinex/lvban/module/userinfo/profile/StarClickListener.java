/*
 * Dialog button handler that starts StarActivity from the header's root-view context. It does this
 * for whichever button was pressed, since which is not checked.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.StarActivity;

class StarClickListener implements DialogInterface.OnClickListener {
	
	final UserProfileHeader fragment;
	
	StarClickListener(UserProfileHeader fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent starActivity = new Intent(fragment.rootView.getContext(), StarActivity.class);
		fragment.rootView.getContext().startActivity(starActivity);
	}

}

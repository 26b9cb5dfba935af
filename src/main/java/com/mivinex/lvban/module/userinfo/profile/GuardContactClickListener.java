/*
 * Click handler that opens ContactActivity for the guard captured at construction. Each click
 * builds a new intent from the header's root-view context, the guard's uid and avatar, and the
 * current user's id.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.view.View;

import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.match.ContactActivity;

class GuardContactClickListener implements View.OnClickListener {
	
	final UserProfileHeader fragment;
	final GuardInfo guard;
	
	GuardContactClickListener(UserProfileHeader fragment, GuardInfo info) {
		this.fragment = fragment;
		guard = info;
	}

	@Override
	public void onClick(View v) {
		fragment.rootView.getContext().startActivity(
				ContactActivity.createIntent(fragment.rootView.getContext(), guard.uid,
						fragment.currentUser.id, 1, guard.avatar, 0));
	}

}

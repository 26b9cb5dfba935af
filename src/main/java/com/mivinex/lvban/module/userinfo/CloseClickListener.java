/*
 * Click listener that dismisses the UserInfoDialog it was built for.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	private final UserInfoDialog owner;

	CloseClickListener(UserInfoDialog fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}

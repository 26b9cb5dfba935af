package com.mivinex.lvban.module.qk;

import android.view.View;

/** 主播的付费照片：功能受限 */
class PhotoClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	PhotoClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainLogic.showRestrictedPrompt(activity, true);
	}
}

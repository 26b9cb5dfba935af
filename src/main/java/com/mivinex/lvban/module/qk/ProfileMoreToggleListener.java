package com.mivinex.lvban.module.qk;

import android.view.View;

import com.mivinex.lvban.R;

/** 展开或收起更多资料 */
class ProfileMoreToggleListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileMoreToggleListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View extra = activity.findViewById(R.id.extraLayout);
		boolean show = extra.getVisibility() != View.VISIBLE;
		extra.setVisibility(show ? View.VISIBLE : View.GONE);
		v.setSelected(show);
	}
}

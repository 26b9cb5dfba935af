package com.mivinex.lvban.module.userinfo;

import android.view.View;

class CareerBackClickListener implements View.OnClickListener {
	final CareerActivity activity;

	CareerBackClickListener(CareerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

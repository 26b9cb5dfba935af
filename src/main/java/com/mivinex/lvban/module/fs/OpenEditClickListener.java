package com.mivinex.lvban.module.fs;

import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;

/**
 * 列表底部"完善资料"
 */
class OpenEditClickListener implements View.OnClickListener {
	final FSNotifyActivity activity;

	OpenEditClickListener(FSNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserInfoEditActivity.class));
	}
}

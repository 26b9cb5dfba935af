package com.mivinex.lvban.module.userinfo;

import android.os.AsyncTask;

/**
 * 打开旧版资料编辑时从服务器取最新资料，用户还没改动时刷新界面。
 */
class LoadProfileTask extends AsyncTask<Void, Void, UserInfo> {
	final EditActivity activity;

	LoadProfileTask(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected UserInfo doInBackground(Void... params) {
		return activity.userSession.fetchUserInfo(activity.userId, 0, 0L, null);
	}

	@Override
	protected void onPostExecute(UserInfo latest) {
		if (latest != null && !activity.dirty && !activity.isFinishing()) {
			activity.userSession.setUserInfo(latest);
			activity.userInfo = new UserInfo(latest);
			activity.refreshViews();
			activity.dirty = false;
		}
	}
}

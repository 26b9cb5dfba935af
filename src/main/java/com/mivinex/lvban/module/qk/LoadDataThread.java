package com.mivinex.lvban.module.qk;

/** 加载主播资料，再回到界面线程显示 */
class LoadDataThread extends Thread {

	final ProfileActivity activity;
	private boolean loaded;

	LoadDataThread(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!loaded) {
			loaded = activity.profileLogic.loadProfile(activity.profile);
			if (loaded) {
				activity.runOnUiThread(this);
			}
			return;
		}
		activity.updateProfileViews();
	}
}

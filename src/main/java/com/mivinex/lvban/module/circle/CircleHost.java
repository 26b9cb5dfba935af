package com.mivinex.lvban.module.circle;

// 承载CircleListFragment的页面：CircleActivity，或旧版的CircleListActivity
interface CircleHost {
	void showLoading();

	void hideLoading();

	void showConfirmDialog(String msg, String buttonText, int type);

	void setTabListener(Refreshable listener);

	void updateFlags(int[] flags);
}

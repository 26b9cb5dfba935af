package com.mivinex.lvban.module.qk;

import android.view.View;

/** 后台加载推荐页的Banner、频道和节目，再回到界面线程显示 */
class RefreshCallback implements Runnable {

	final RadioRecommendActivity activity;
	private boolean loaded;
	private boolean success;

	RefreshCallback(RadioRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RadioDataManager data = activity.dataManager;
		if (!loaded) {
			activity.loading = true;
			success = data.loadBanners() & data.loadChannels() & data.loadRecommendations();
			loaded = true;
			activity.runOnUiThread(this);
			return;
		}
		activity.loading = false;
		activity.loadPending = false;
		activity.refreshIcon.clearAnimation();
		activity.listView.stopLoading();
		if (success) {
			activity.lastLoadTime = System.currentTimeMillis();
			activity.refreshButton.setVisibility(View.GONE);
		} else {
			// 加载失败：显示刷新按钮，可点击重试
			activity.statusText.setText("加载失败，点击刷新");
			activity.refreshButton.setEnabled(true);
		}
		activity.applyData();
	}
}

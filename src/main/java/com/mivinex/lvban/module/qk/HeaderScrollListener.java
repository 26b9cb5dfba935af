package com.mivinex.lvban.module.qk;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;

/** 频道主页：头部滚出屏幕后淡入标题栏，滚回来时淡出 */
class HeaderScrollListener implements AbsListView.OnScrollListener {

	final RadioChannelActivity activity;

	HeaderScrollListener(RadioChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 第0项是下拉刷新的头，第1项是频道信息
		boolean headerGone = firstVisibleItem > 1;
		boolean shown = activity.toolbar.getVisibility() == View.VISIBLE;
		if (headerGone && !shown) {
			if (activity.fadeInAnimation == null) {
				activity.fadeInAnimation = new AlphaAnimation(0f, 1f);
				activity.fadeInAnimation.setDuration(300);
			}
			activity.toolbar.setVisibility(View.VISIBLE);
			activity.toolbar.startAnimation(activity.fadeInAnimation);
		} else if (!headerGone && shown) {
			if (activity.fadeOutAnimation == null) {
				activity.fadeOutAnimation = new AlphaAnimation(1f, 0f);
				activity.fadeOutAnimation.setDuration(300);
			}
			activity.toolbar.startAnimation(activity.fadeOutAnimation);
			activity.toolbar.setVisibility(View.INVISIBLE);
		}
	}
}

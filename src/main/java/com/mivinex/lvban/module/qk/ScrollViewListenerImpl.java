package com.mivinex.lvban.module.qk;

import android.view.animation.AlphaAnimation;

import com.mivinex.lvban.R;

/** 资料页滚过头部后淡入标题栏背景，滚回时淡出 */
class ScrollViewListenerImpl implements ScrollViewListener {

	final ProfileActivity activity;

	ScrollViewListenerImpl(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
		int limit = activity.findViewById(R.id.headerBack).getHeight() / 2;
		if (y > limit && oldy <= limit) {
			if (activity.fadeInAnimation == null) {
				activity.fadeInAnimation = new AlphaAnimation(0f, 1f);
				activity.fadeInAnimation.setDuration(300);
				activity.fadeInAnimation.setFillAfter(true);
			}
			activity.animatedView.startAnimation(activity.fadeInAnimation);
		} else if (y <= limit && oldy > limit) {
			if (activity.fadeOutAnimation == null) {
				activity.fadeOutAnimation = new AlphaAnimation(1f, 0f);
				activity.fadeOutAnimation.setDuration(300);
				activity.fadeOutAnimation.setFillAfter(true);
			}
			activity.animatedView.startAnimation(activity.fadeOutAnimation);
		}
	}
}

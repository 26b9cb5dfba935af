package com.mivinex.lvban.module.qk;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 显示一条弹幕：从右向左飘过，结束后移除 */
class DanmakuShowRunnable implements Runnable, Animation.AnimationListener {

	final ProgramActivity activity;
	private TextView view;

	DanmakuShowRunnable(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.danmakuVisible || !activity.danmakuEnabled || activity.danmakuItems == null
				|| activity.danmakuIndex >= activity.danmakuItems.size()) {
			return;
		}
		DanmakuItem item = activity.danmakuItems.get(activity.danmakuIndex++);
		view = new TextView(activity);
		view.setText(item.content);
		view.setTextColor(0xffffffff);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.topMargin = (activity.danmakuIndex % 4) * view.getLineHeight() * 2;
		activity.danmakuContainer.addView(view, params);
		int width = activity.danmakuContainer.getWidth();
		TranslateAnimation move = new TranslateAnimation(width, -width, 0, 0);
		move.setDuration(6000);
		move.setAnimationListener(this);
		view.startAnimation(move);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		activity.danmakuContainer.removeView(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

package com.mivinex.lvban.module.qk;

import android.view.MotionEvent;
import android.view.View;

/** 在封面上左右滑动切换上一个、下一个节目 */
class CoverTouchListener implements View.OnTouchListener {

	final ProgramActivity activity;
	private float downX;

	CoverTouchListener(ProgramActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (dx > v.getWidth() / 4) {
				activity.onClickPrev(v);
			} else if (-dx > v.getWidth() / 4) {
				activity.onClickNext(v);
			} else {
				return false;
			}
			break;
		}
		return true;
	}
}

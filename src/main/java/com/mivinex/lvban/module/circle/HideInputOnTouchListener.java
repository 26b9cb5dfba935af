/*
 * Closes the activity's input through toggleInput(false) when a touch ends. It returns false so
 * the touched view still handles the event itself.
 */
package com.mivinex.lvban.module.circle;

import android.view.MotionEvent;
import android.view.View;

class HideInputOnTouchListener implements View.OnTouchListener {
	final CircleDetailActivity activity;

	HideInputOnTouchListener(CircleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			activity.toggleInput(false);
		}
		return false;
	}
}

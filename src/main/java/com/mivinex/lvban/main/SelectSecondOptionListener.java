/*
 * Mirror of SelectFirstOptionListener: selecting the second option sets the first view's tag to
 * false and swaps backgrounds so the second is highlighted. Selection state lives only on the
 * first view.
 */
package com.mivinex.lvban.main;

import android.view.View;

class SelectSecondOptionListener implements View.OnClickListener {

	final PurchaseInfoListener listener;
	final View firstView;
	final View secondView;

	SelectSecondOptionListener(PurchaseInfoListener listener,
			View firstView, View secondView) {
		this.listener = listener;
		this.firstView = firstView;
		this.secondView = secondView;
	}

	@Override
	public void onClick(View view) {
		// Acts only while the first option is still selected, so repeat clicks do nothing.
		if (((Boolean) this.firstView.getTag()).booleanValue()) {
			this.firstView.setTag(Boolean.valueOf(false));
			this.firstView.setBackgroundResource(2130837996);
			this.secondView.setBackgroundResource(2130837997);
		}
	}
}

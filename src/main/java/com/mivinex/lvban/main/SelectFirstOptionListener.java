/*
 * Selects the first of two purchase options: when the first view's Boolean tag is false, it flips
 * the tag to true and swaps the two backgrounds so the first is highlighted.
 */
package com.mivinex.lvban.main;

import android.view.View;

class SelectFirstOptionListener implements View.OnClickListener {

	final PurchaseInfoListener listener;
	final View firstView;
	final View secondView;

	SelectFirstOptionListener(PurchaseInfoListener listener, View firstView,
			View secondView) {
		this.listener = listener;
		this.firstView = firstView;
		this.secondView = secondView;
	}

	@Override
	public void onClick(View view) {
		// Clicking an already selected option changes nothing. The tag must already hold a
		// Boolean, as PurchaseInfoListener sets it.
		if (!((Boolean) this.firstView.getTag()).booleanValue()) {
			firstView.setTag(Boolean.valueOf(true));
			firstView.setBackgroundResource(2130837997);
			secondView.setBackgroundResource(2130837996);
		}
	}
}

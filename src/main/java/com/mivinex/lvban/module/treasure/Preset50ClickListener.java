/*
 * Fills the buy dialog's count field with 50 and moves the cursor to the end, so typing appends
 * digits.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class Preset50ClickListener implements View.OnClickListener {

	TreasureBuyDialog dialog;
	

	Preset50ClickListener(TreasureBuyDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.countInput.setText("50");
		dialog.countInput.setSelection(dialog.countInput.length());
	}

}

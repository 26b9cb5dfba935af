/*
 * Fills the buy dialog's count field with 100 and moves the cursor to the end, so typing appends
 * digits.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class Preset100ClickListener implements View.OnClickListener {

	TreasureBuyDialog dialog;
	

	Preset100ClickListener(TreasureBuyDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.countInput.setText("100");
		dialog.countInput.setSelection(dialog.countInput.length());
	}

}

/*
 * Confirms a purchase from the buy dialog. It reads the typed count and, only when it is positive,
 * hides the keyboard, closes the dialog and passes the item and count to the dialog's listener.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

import com.mivinex.lvban.AppUtil;

class BuyClickListener implements View.OnClickListener {

	TreasureBuyDialog dialog;


	BuyClickListener(TreasureBuyDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		int count = Integer.parseInt(dialog.countInput.getText().toString());
		if (count > 0) {
			AppUtil.hideKeyboard(dialog.owner);
			dialog.cancel();
			dialog.listener.onClickBuy(dialog.item, count);
		}
	}


}

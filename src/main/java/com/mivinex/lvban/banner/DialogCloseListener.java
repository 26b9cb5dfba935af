/*
 * Close-button handler for BannerDialog; it cancels the dialog, which runs any cancel listener set
 * on it before dismissing.
 */
package com.mivinex.lvban.banner;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	final BannerDialog dialog;
	DialogCloseListener(BannerDialog d){
		this.dialog = d;
	}
	@Override
	public void onClick(View view) {
		dialog.cancel();
	}
	
}

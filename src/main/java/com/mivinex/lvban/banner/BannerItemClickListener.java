/*
 * Click handler for a BannerDialog page; it passes the banner and position to
 * BannerManager.onBannerClick with source 1, which decides the reported event for positions 0 and
 * 1.
 */
package com.mivinex.lvban.banner;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
	final BannerDialog dialog;
	
	private BannerItem banner;
	private int position;
	
	public BannerItemClickListener(BannerDialog d, BannerItem banner, int pos) {
		this.dialog = d;
		this.banner = banner;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		dialog.manager.onBannerClick(1, banner, position);
	}
	
}

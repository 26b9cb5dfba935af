/*
 * Timer tick for BannerView autoplay. It runs on the Timer's own thread, so it only posts message
 * 0 to the view's handler, which moves the pager on the handler's thread.
 */
package com.mivinex.lvban.banner;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
	final BannerView view;
	BannerTimerTask(BannerView view){
		this.view = view;
	}
	@Override
	public void run() {
		view.handler.sendEmptyMessage(0);
	}
	
}

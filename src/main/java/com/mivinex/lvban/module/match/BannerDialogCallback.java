package com.mivinex.lvban.module.match;

import java.util.List;

import com.mivinex.lvban.common.task.ResultListener;

class BannerDialogCallback implements ResultListener<Boolean> {
	final BannerLoadListener parent;
	final List items;

	BannerDialogCallback(BannerLoadListener parent, List items) {
		this.parent = parent;
		this.items = items;
	}

	/**
	 * Runs once the banner images are preloaded; the Boolean result is never read.
	 */
	@Override
	public void onResult(Boolean result) {
		// Keep the banners for later while the flag is set, otherwise show them now
		if (MatchFragment.treasureAutoOpen) {
			this.parent.fragment.pendingBanners = this.items;
		} else {
			this.parent.fragment.showBanner(this.items);
		}

	}
}

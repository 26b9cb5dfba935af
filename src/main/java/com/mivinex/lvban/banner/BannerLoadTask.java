/*
 * Task that preloadImages hands to TaskManager to delete cached images no longer used by the given
 * banners; it returns whether a deletion pass ran.
 */
package com.mivinex.lvban.banner;

import com.mivinex.lvban.common.task.Task;

import java.util.List;

class BannerLoadTask implements Task {
	final BannerManager manager;
	final List banners;
	BannerLoadTask(BannerManager m, List list) {
		this.manager = m;
		this.banners = list;
	}
	@Override
	public Object call() {
		return manager.deleteStaleImages(banners);
	}
	
}

/*
 * Turns a banner reply into banners on the match screen: after the base handling, parseBannerList
 * fills a new list, and only a 0 result with at least one item starts image preloading, after
 * which BannerDialogCallback shows the banners or stores them on the fragment.
 */
package com.mivinex.lvban.module.match;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.mivinex.lvban.banner.BannerItem;
import com.mivinex.lvban.banner.BannerManager;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

class BannerLoadListener extends BaseResponseListener {
	final MatchFragment fragment;

	BannerLoadListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		List<BannerItem> items = new ArrayList<>();
		if (0 == JsonProtocol.parseBannerList(response, items, 5) && !items.isEmpty()) {
			(new BannerManager(this.fragment.getActivity())).preloadImages(items, new BannerDialogCallback(this, items));
		}

	}
}

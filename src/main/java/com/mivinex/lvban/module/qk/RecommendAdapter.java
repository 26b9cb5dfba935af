package com.mivinex.lvban.module.qk;

import android.content.Context;

/** 频道推荐的节目 */
class RecommendAdapter extends RadioChannelAdapter {

	RecommendAdapter(Context context) {
		super(context);
	}
}

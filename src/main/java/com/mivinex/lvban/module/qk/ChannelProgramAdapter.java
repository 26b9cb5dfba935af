package com.mivinex.lvban.module.qk;

import android.content.Context;

/** 频道主页的节目 */
class ChannelProgramAdapter extends RadioChannelAdapter {

	ChannelProgramAdapter(Context context) {
		super(context);
	}
}

package com.mivinex.lvban.module.qk;

import android.view.View;

/** 打赏贡献榜：功能受限 */
class RewardRankClickListener implements View.OnClickListener {

	final RadioChannelActivity activity;

	RewardRankClickListener(RadioChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainLogic.showRestrictedPrompt(activity, true);
	}
}

package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.ToastUtil;

/** 播放出错：同暂停，并提示 */
class PlayErrorRunnable extends PlayPausedRunnable {

	PlayErrorRunnable(ProgramActivity activity) {
		super(activity);
	}

	@Override
	public void run() {
		super.run();
		if (activity.playerManager != null) {
			activity.setLoading(false);
			ToastUtil.showToast("节目播放失败，请稍候重试");
		}
	}
}

package com.mivinex.lvban.module.qk;

/** 播放器状态回调 */
public interface PlayerListener {

	void onPlayStarted();

	void onPlayPaused();

	void onPlayCompleted();

	void onPlayError();
}

package com.mivinex.lvban.module.chat;

/**
 * 系统奖励消息显示时的回调
 */
public interface RewardSelectListener {
	void onSystemMessage(UserProfile message);
}

package com.mivinex.lvban.module.chat;

/**
 * 奖励消息的详情 (task_awards.json 的 channelRewards)
 */
public class RewardDetail {
	public long id;
	public String imageUrl;
	/** 1 已领取 */
	public int status;
}

package com.mivinex.lvban.module.qk;

/**
 * 推荐列表中的节目，带收听人数
 */
public class RadioRecommend extends RadioChannel {

	public int listenCount;
}

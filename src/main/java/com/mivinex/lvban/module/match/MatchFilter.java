package com.mivinex.lvban.module.match;

/**
 * 匹配列表的筛选条件
 */
public class MatchFilter {
	public int gender;
	public int orderType;
	public int auth;
	public int ageStart = -1;
	public int ageEnd = -1;
	public int heightStart = -1;
	public int heightEnd = -1;
	public RegionInfo region;
	/** 高级筛选(会员) */
	public int advanced;
	/** 1: 从某个用户的资料进入筛选 */
	public int type;
	public long targetId;
}

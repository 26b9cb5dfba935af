package com.mivinex.lvban.module.plan;

/**
 * 城市, region 表的一行
 */
public class PlanCache {
	public long regionId;
	public long parentId;
	public String name;
	public String fullPinyin;
	public String shortPinyin;
	public int hot;
}

package com.mivinex.lvban.module.plan;

/**
 * 行程, plan 表的一行
 */
public class PlanModel {
	/** 1 本地约会, 2 异地约会 */
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_REMOTE = 2;

	public long planId;
	public long userId;
	public int type;
	public long destId;
	public String destName;
	public long srcId;
	public String srcName;
	public String arriveTime;
	public String leaveTime;
	public int transpType;
	public String transpNum;
	public String note;
	public int state;
	public int enableDate;
	public int settle;
	public long timestamp;
	public int version;
}

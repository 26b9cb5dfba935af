package com.mivinex.plugin.statistics.common;

/**
 * Kinds of log passed to StatisticsAgent.sendLog; crash reports use ERROR_INFO.
 */
public enum LogTypeE {
	
	ERROR_INFO,//错误报告
	OPR_DETAIL_INFO,// 用户操作明细日志
	EVENT_INFO,// 事件
	INIT_INFO,// 初始化
	EVENT_TIME,// 事件时效
	FLOW_ADD_INFO// 流量统计
}

package com.mivinex.lvban.module.date;

/**
 * 主题信息
 */
public class DateTheme {
	// 主题ID
	public long id;
	// 主题图标
	public String icon;
	// 主题名
	public String title;
	// 主题描述
	public String description;
	// 主题图片
	public String picUrl;
}

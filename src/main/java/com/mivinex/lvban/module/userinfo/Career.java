package com.mivinex.lvban.module.userinfo;

/**
 * 职业：职业编号（大类编号从201开始）、名称和图标。
 */
public class Career {
	public long careerId;
	public String name;
	public String url;
	public String icon;
}

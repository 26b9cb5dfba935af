package com.mivinex.lvban.main;

import java.io.Serializable;

/**
 * 启动页信息，保存在launch.dat
 */
public class LaunchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	// 图片地址
	public String url;
	public long startTime;
	public long endTime;
	// 显示秒数
	public int dur;
	public int type;
	// 点击打开的地址
	public String clickUrl;
	public int aniType;
	public int isPromo;
}

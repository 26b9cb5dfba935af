package com.mivinex.lvban.module.qk;

/**
 * 电台首页的Banner：1 节目链接，4 频道，5 主播资料
 */
public class RadioBanner {

	public int type;
	public String imageUrl;
	public long uid;
	public String name;
	public String avatarUrl;
	public String tag;
	public String desc;
	public String source;
	public int fromType;
	public long fromId;
	public long channelId;
	public String channelName;
}

package com.mivinex.lvban.module.qk;

/**
 * 频道主页的信息
 */
public class ChannelInfo {

	public long id;
	public String name;
	public String imageUrl;
	public String avatar;
	public String desc;
	public int programCount;
	public int followCount;
	public int fansCount;
	public int score;
}

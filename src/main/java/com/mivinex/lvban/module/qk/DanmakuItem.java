package com.mivinex.lvban.module.qk;

/**
 * 节目的一条评论，也作为弹幕显示
 */
public class DanmakuItem {

	public long id;
	public long uid;
	public String name;
	public String avatar;
	public String content;
	public long time;
}

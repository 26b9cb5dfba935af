package com.mivinex.lvban.module.qk;

import org.json.JSONObject;

/**
 * 电台频道或节目
 */
public class RadioChannel {

	public long id;
	/** 节目标题 */
	public String title;
	/** 频道名称 */
	public String name;
	public String displayName;
	public String subtitle;
	/** 频道图片 */
	public String imageUrl;
	/** 节目封面 */
	public String pic;
	/** 播放地址 */
	public String url;
	public long anchorId;
	public String anchorName;
	public String anchorHead;
	/** 发布时间 */
	public String time;
	/** 时长文字 */
	public String length;
	/** 时长（毫秒） */
	public int duration;
	/** 上次播放到的位置（毫秒） */
	public int position;
	/** 详情已加载 */
	public boolean loaded;

	/** 频道 */
	static RadioChannel parseChannel(JSONObject json) {
		RadioChannel channel = new RadioChannel();
		channel.id = json.optLong("id");
		channel.name = json.optString("name");
		channel.displayName = json.optString("display_name");
		channel.subtitle = json.optString("subtitle");
		channel.imageUrl = json.optString("image");
		return channel;
	}

	/** 节目 */
	static RadioChannel parseProgram(JSONObject json, RadioChannel program) {
		program.id = json.optLong("id");
		program.title = json.optString("title");
		program.pic = json.optString("pic");
		program.url = json.optString("url");
		program.anchorId = json.optLong("anchor_id");
		program.anchorName = json.optString("anchor_name");
		program.anchorHead = json.optString("anchor_head");
		program.time = json.optString("time");
		program.length = json.optString("length");
		program.duration = json.optInt("duration");
		return program;
	}
}

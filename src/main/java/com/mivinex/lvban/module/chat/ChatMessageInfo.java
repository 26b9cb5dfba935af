package com.mivinex.lvban.module.chat;

/**
 * 消息列表中"打招呼"一行的摘要
 */
public class ChatMessageInfo {
	public String name;
	public String content;
	/** 打招呼的人数 */
	public int state;
	/** 最后一条消息的类型 */
	public int kind;
	public long time;
	/** 最后一条消息的发送者, 用于显示备注名 */
	public long category;
}

package com.mivinex.lvban.common.tcpt.net.protocol;

/**
 * 消息类型
 * */
public enum MessageTypeE {
	/**
	 * KEEP_LIVE_MSG and ORDINARY_MSG are set by MessageDecoder. The JSON types are set by
	 * MessageParser on BasicMessage.
	 */
	KEEP_LIVE_MSG, // 心跳包
	ORDINARY_MSG, // 普通文本消息
	JSON_OBJECT_MSG, // json对象消息
	JSON_ARRAY_MSG;// json数组消息
}

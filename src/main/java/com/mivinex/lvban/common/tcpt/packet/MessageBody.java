/*
 * Message body for CreateMessagePacket. Setters fill the sender, target, type, content and reply,
 * and toJsonValue writes them under SrcUid, DesUid, Type, Content and Reply.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数据包
 */
public class MessageBody extends PacketBody {

	private long srcUid = 0; // 发送者用户id
	private long desUid = 0; // 目标用户id
	private int type = 0; // 消息类型
	/**
	 * A null content drops the Content key, because JSONObject.put removes a key when given null.
	 */
	private String content = null; // msg content
	private int reply = 0;

	public void setType (int t) {
		type = t;
	}
	
	public void setContent(String c) {
		content = c;
	}
	
	public void setReply(int r) {
		reply = r;
	}
	
	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("SrcUid", srcUid);
			((JSONObject)value).put("DesUid", desUid);
			((JSONObject)value).put("Type", type);
			((JSONObject)value).put("Content", content);
			((JSONObject)value).put("Reply", reply);
		} catch (JSONException e) {
			// Null here gives the factory's packet no Data.
			value = null;
			e.printStackTrace();
		}
		
		return value;
	}

	public void setSrcUid(long uid) {
		srcUid = uid;
	}

	public void setDesUid(long desUid) {
		this.desUid = desUid;
	}
}

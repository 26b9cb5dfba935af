/*
 * Packet body holding two user ids, set through its setters before toJsonValue turns them into a
 * JSON object keyed SrcUid and DesUid.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送者与目标用户
 *
 */
public class ContactPairBody extends PacketBody {
	private long srcUid;
	private long desUid;
	
	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("SrcUid", srcUid);
			((JSONObject)value).put("DesUid", desUid);
		} catch (JSONException e) {
			// A failed put yields null, not a partly filled object.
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

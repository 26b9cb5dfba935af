/*
 * Packet body carrying one message id, which toJsonValue writes under the key msgId; if never set,
 * the id stays 0.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCompleteBody extends PacketBody {

	private long msgId;
	
	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("msgId", msgId);
		} catch (JSONException e) {
			// Returns null when the put fails.
			value = null;
			e.printStackTrace();
		}
		
		return value;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}
	

}

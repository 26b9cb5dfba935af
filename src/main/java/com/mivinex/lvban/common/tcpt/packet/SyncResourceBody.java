/*
 * Resource sync body for SyncResourcePacket, written as Code and RV.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步资源
 *
 */
public class SyncResourceBody extends PacketBody {

	private String code;
	/**
	 * Boxed, so while it is null the RV key is left out; a null code likewise drops Code.
	 */
	private Integer rv;
	
	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("Code", code);
			((JSONObject)value).put("RV", rv);
		} catch (JSONException e) {
			value = null;
			e.printStackTrace();
		}
		
		return value;
	}

	public void setCode(String str) {
		this.code = str;
	}
	
}

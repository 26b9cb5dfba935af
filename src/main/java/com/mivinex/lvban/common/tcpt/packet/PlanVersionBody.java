/*
 * Request body for GetPlanPacket, written as UID and Version; a null Integer version leaves the
 * Version key out.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取旅行计划
 *
 */
public class PlanVersionBody extends PacketBody {
	
	private long uid;
	private Integer version;

	@Override
	public Object toJsonValue() {
		Object value = null;
		
		try {
			value = new JSONObject();
			((JSONObject)value).put("UID", uid);
			((JSONObject)value).put("Version", version);
		} catch (JSONException e) {
			// Null drops the Data key from the packet.
			value = null;
			e.printStackTrace();
		}
		
		return value;
	}

}

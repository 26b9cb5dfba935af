/*
 * Collects resource check results for CheckResourcePacket as a JSON array, with one {Code, RV}
 * object per addResult call.
 */
package com.mivinex.lvban.common.tcpt.packet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源检查结果数据包
 */
public class ResourceResultBody extends PacketBody {

	private JSONArray results = new JSONArray();

	public void addResult(String code, int rv) {
		try {
			JSONObject result = new JSONObject();
			result.put("Code", code);
			result.put("RV", rv);
			results.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object toJsonValue() {
		
		// Returns the live array, so results added after the packet is created still appear in its
		// JSON.
		return results;
	}

}

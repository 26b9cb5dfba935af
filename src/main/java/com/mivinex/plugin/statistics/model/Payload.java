/*
 * Base for request bodies. A subclass supplies buildData, and toJson wraps its result with the
 * FID, the app key, the current time and a signature.
 */
package com.mivinex.plugin.statistics.model;

import android.content.Context;

import com.mivinex.plugin.statistics.common.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Payload {
	
	protected Context context;
	protected short fid;

	protected Payload(Context context, short fid) {
		this.context = context;
		this.fid = fid;
	}

	protected abstract Object buildData();

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("FID", this.fid);
			json.put("AK", DeviceUtil.getAppKey(context));
			// TM and IDM share one timestamp, so the signature matches the sent time.
			long truthTime = System.currentTimeMillis();
			json.put("TM", truthTime);
			json.put("IDM", DeviceUtil.buildSignature(truthTime));
			json.put("DATA", this.buildData());
		} catch (JSONException e) {
			// On a JSONException the partly filled object is still returned.
			e.printStackTrace();
		}
		return json;
	}
}

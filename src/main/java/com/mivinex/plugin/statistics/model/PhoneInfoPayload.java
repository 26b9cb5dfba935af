/*
 * Builds DATA as a one-element JSON array holding device and app details: CT fixed at 0, IMSI, the
 * app's version code and name, and the SDK version. If a put fails, the array still holds the
 * partly filled object.
 */
package com.mivinex.plugin.statistics.model;

import android.content.Context;

import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneInfoPayload extends Payload {

	public PhoneInfoPayload(Context context, short fid) {
		super(context, fid);
	}

	@Override
	protected Object buildData() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("CT", 0);
			json.put("IMSI", DeviceUtil.getImsi(this.context));
			json.put("CVC", DeviceUtil.getVersionCode(this.context));
			json.put("CVN", DeviceUtil.getVersionNameOf(this.context));// 版本对应版本名称
			json.put("SDKV", AgentConfig.sdkVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray array = new JSONArray();
		array.put(json);
		return array;
	}
}

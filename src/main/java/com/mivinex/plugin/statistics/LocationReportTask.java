package com.mivinex.plugin.statistics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.plugin.statistics.model.FlowPayload;
import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.HttpPoster;

class LocationReportTask implements Runnable {

	private final Context context;
	private final int latitude;
	private final int longitude;

	LocationReportTask(Context context, int latitude, int longitude) {
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void run() {

		FlowPayload flow = new FlowPayload(context, (short) 3849);
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("IMSI", StatisticsAgent.getImsi(context));
			obj.put("LAT", latitude);
			obj.put("LGT", longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray ja = new JSONArray();
		ja.put(obj);
		flow.setData(ja);

		String json = flow.toJson().toString();
		HttpPoster.postCompressed(AgentConfig.serverUrl
				+ "/statistics/location.json", json);
	}

}

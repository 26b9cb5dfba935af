package com.mivinex.plugin.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.plugin.statistics.model.PhoneInfoPayload;
import com.mivinex.plugin.statistics.model.Result;
import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.DeviceUtil;
import com.mivinex.plugin.statistics.common.HttpPoster;

class VersionCheckTask implements Callable<Integer> {
	private final Context context;

	VersionCheckTask(Context context) {
		this.context = context;
	}

	public Integer fetchUpdateVersion() {
		// 反馈给服务器
		PhoneInfoPayload payload = new PhoneInfoPayload(context, (short) 3846);
		JSONObject json = payload.toJson();
		int updateMode = -1;
		if (DeviceUtil.isNetworkAvailable(context)) { // 有网络的情况下才请求
			Result result = HttpPoster.postCompressed(AgentConfig.serverUrl
					+ "/statistics/update.json", json.toString());
			if (result.isSuccess()) {
				try {
					JSONObject jo = new JSONObject(result.getMessage());
					// 检测正常
					if (("0".equals(jo.getString("RC"))) && jo.has("UPT")) {
						String status = jo.optString("UPT"); // 升级方式
						if (!TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status)) {
							updateMode = Integer.valueOf(status);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return updateMode;
	}
	
	@Override
	public Integer call() {
		return fetchUpdateVersion();
	}
	
}

package com.mivinex.plugin.statistics;

import android.content.Context;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivinex.plugin.statistics.model.PhoneInfoPayload;
import com.mivinex.plugin.statistics.model.Result;
import com.mivinex.plugin.statistics.model.ServerInfo;
import com.mivinex.plugin.statistics.common.AgentConfig;
import com.mivinex.plugin.statistics.common.DeviceUtil;
import com.mivinex.plugin.statistics.common.HttpPoster;

class UpdateInfoTask implements Callable<ServerInfo> {
	private final Context context;

	UpdateInfoTask(Context context) {
		this.context = context;
	}

	public ServerInfo fetchUpdateInfo() {
		// 反馈给服务器
		PhoneInfoPayload payload = new PhoneInfoPayload(context, (short) 3846);
		JSONObject json = payload.toJson();
		ServerInfo info = null;
		if (DeviceUtil.isNetworkAvailable(context)) { // 有网络的情况下才请求
			Result result = HttpPoster.postCompressed(AgentConfig.serverUrl
					+ "/statistics/update.json", json.toString());
			if (result.isSuccess()) {
				try {
					JSONObject jo = new JSONObject(result.getMessage());
					// 检测正常
					if (jo.optInt("RC", 1) == 0) {
						int mode = jo.optInt("UPT", 0);
						switch (mode) {
						case 1:
							JSONObject data = jo.getJSONObject("DATA");
							info = new ServerInfo();
							info.key = data.getString("SVN");
							info.deviceId = data.getString("UUL");
							info.count = data.optInt("FSZ");
							info.title = data.optString("UPTM");
							info.enabled = data.getInt("IFU") != 0;
							info.url = data.getString("UPD");
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}

	@Override
	public ServerInfo call() {
		return fetchUpdateInfo();
	}
}

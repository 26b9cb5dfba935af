/*
 * Fetches the config by posting only the common base parameters to memeda/get_qk_config, returning
 * the raw reply or "" on failure.
 */
package com.mivinex.lvban.module.qk.net;

import org.json.JSONObject;

public class QkConfig {

	private static final String TAG = QkConfig.class.getSimpleName();

	public static String getQkConfig(){
		String result = "";
		try {
			JSONObject param = QkApi.createBaseParams();
			result = QkApi.request("memeda/get_qk_config", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

package com.mivinex.lvban.common.net;

import com.android.volley.Response;
import com.mivinex.lvban.common.log.Logger;

import org.json.JSONObject;

/**
 * VolleyApi 请求成功的回调: 记录应答, 再交给子类. 子类覆盖 onResponse、handleResponse 或 onSuccess 之一.
 */
public class BaseResponseListener implements Response.Listener<JSONObject>
{
	@Override
	public void onResponse(JSONObject response)
	{
		Logger.debug("VolleyResponse", String.valueOf(response));
		handleResponse(response);
	}

	public void handleResponse(JSONObject response)
	{
		onSuccess(response);
	}

	public void onSuccess(JSONObject response)
	{
	}
}

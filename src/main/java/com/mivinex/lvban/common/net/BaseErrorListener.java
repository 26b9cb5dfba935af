package com.mivinex.lvban.common.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.log.Logger;

/**
 * VolleyApi 请求失败的回调: 默认提示网络错误. 子类覆盖 onErrorResponse、onError、handleError 或 onVolleyError 之一.
 */
public class BaseErrorListener implements Response.ErrorListener
{
	protected Context context;

	public BaseErrorListener(Context context)
	{
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		onError(error);
	}

	public void onError(VolleyError error)
	{
		handleError(error);
	}

	public void handleError(VolleyError error)
	{
		onVolleyError(error);
	}

	public void onVolleyError(VolleyError error)
	{
		Logger.debug("VolleyError", String.valueOf(error));
		AppUtil.showErrorToast(context, error.getCause() != null ? error.getCause() : error);
	}
}

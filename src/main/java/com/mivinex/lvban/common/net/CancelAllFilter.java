package com.mivinex.lvban.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * 取消队列里的全部请求
 */
class CancelAllFilter implements RequestQueue.RequestFilter
{
	final VolleyApi owner;

	CancelAllFilter(VolleyApi owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean apply(Request<?> request)
	{
		return true;
	}
}

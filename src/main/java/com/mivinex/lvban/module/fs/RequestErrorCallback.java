package com.mivinex.lvban.module.fs;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

/**
 * FSLikeActivity 的请求失败: 提示网络错误, 结束加载
 */
class RequestErrorCallback extends BaseErrorListener {
	final FSLikeActivity activity;

	RequestErrorCallback(FSLikeActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		activity.loading = false;
		if (activity.footerView != null) {
			activity.footerView.setVisibility(View.INVISIBLE);
		}
	}
}

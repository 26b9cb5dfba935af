package com.mivinex.lvban.module.fs;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

/**
 * 喜欢回去的请求失败: 按钮恢复
 */
class FSNotifyLogListener extends BaseErrorListener {
	final FSNotifyActivity activity;

	FSNotifyLogListener(FSNotifyActivity activity) {
		super(activity.getApplicationContext());
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		error.printStackTrace();
		activity.pendingPositions.clear();
		if (activity.notifyAdapter != null) {
			activity.notifyAdapter.notifyDataSetChanged();
		}
	}
}

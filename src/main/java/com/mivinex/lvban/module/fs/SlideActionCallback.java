package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;

import org.json.JSONObject;

/**
 * 取消关注 / 删除一见钟情的结果: 成功后重新取名单
 */
class SlideActionCallback extends BaseResponseListener {
	final FSLikeActivity activity;

	SlideActionCallback(FSLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		if (activity.isFinishing()) {
			return;
		}
		if (response.optInt("RC", 1) == 0) {
			activity.refreshList(false);
		} else {
			AppUtil.showToast(activity, "操作失败，请稍后再试");
		}
	}
}

package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lvban.AppUtil;

/**
 * 旧版资料编辑保存的结果（10）：arg1为1时成功，arg2为新的资料版本号。
 */
class ResultHandler extends Handler {
	final EditActivity activity;

	ResultHandler(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != EditActivity.TASK_SAVE_PROFILE) {
			return;
		}
		activity.progressBar.setVisibility(View.GONE);
		activity.rightButton.setVisibility(View.VISIBLE);
		if (msg.arg1 == 1) {
			activity.userInfo.version = msg.arg2;
			activity.userSession.setUserInfo(activity.userInfo);
			activity.dirty = false;
			AppUtil.showToast(activity.getApplicationContext(), "保存成功");
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			AppUtil.showToast(activity.getApplicationContext(), "编辑失败");
		}
	}
}

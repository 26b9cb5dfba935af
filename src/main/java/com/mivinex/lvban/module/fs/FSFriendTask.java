package com.mivinex.lvban.module.fs;

import android.os.AsyncTask;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在一见钟情联系人页喜欢对方
 */
class FSFriendTask extends AsyncTask<Void, Void, int[]> {
	final FSContactActivity activity;

	FSFriendTask(FSContactActivity activity) {
		this.activity = activity;
	}

	@Override
	protected int[] doInBackground(Void... params) {
		int[] status = new int[1];
		String ret = HttpManager.getInstance().postRequest("http://api.service.example/doc/love/fallInLove.json?UID="
				+ activity.contactUid + "&GENDER=" + activity.myGender + "&TOUID=" + activity.contact.id + "&type=1");
		int rc = 1;
		try {
			rc = ret == null ? 1 : JsonProtocol.parseStatus(new JSONObject(ret), status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new int[]{rc, status[0]};
	}

	@Override
	protected void onPostExecute(int[] result) {
		if (activity.isFinishing()) {
			return;
		}
		if (result[0] == 0) {
			activity.refreshContact();
			AppUtil.showToast(activity, result[1] == 1 ? "你们互相喜欢了，可以聊天了" : "喜欢成功");
		} else {
			activity.errorHelper.handleLimitResult(LimitDialogHelper.ACTION_TYPE_LIKE, result[0], activity.contact);
		}
	}
}

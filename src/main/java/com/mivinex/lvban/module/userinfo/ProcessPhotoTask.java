package com.mivinex.lvban.module.userinfo;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivinex.lvban.AppUtil;

import java.io.File;

/**
 * 压缩并上传认证照（类型3），成功后资料显示“认证中”。
 */
class ProcessPhotoTask extends AsyncTask<File, Void, String> {
	final EditActivity activity;

	ProcessPhotoTask(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(File... files) {
		if (files[0] == null || activity.avatarLoader == null) {
			return null;
		}
		String path = activity.avatarLoader.compressToTemp(files[0]);
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File temp = new File(path);
		String url = activity.userSession.uploadPhotoForUser(temp, activity.userId, 3);
		temp.delete();
		return url;
	}

	@Override
	protected void onPostExecute(String url) {
		activity.progressBar.setVisibility(View.GONE);
		if (TextUtils.isEmpty(url)) {
			AppUtil.showToast(activity.getApplicationContext(), "上传图片失败");
		} else {
			activity.userInfo.auth = 1;
			activity.authView.setText("认证中");
			activity.dirty = true;
		}
	}
}

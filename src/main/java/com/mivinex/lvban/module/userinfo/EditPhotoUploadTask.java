package com.mivinex.lvban.module.userinfo;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * 旧版资料编辑的照片上传：mode 0 上传头像（裁剪图和原图），其他上传到相册。
 * 全部上传完成且用户已点了保存时提交资料。
 */
class EditPhotoUploadTask extends AsyncTask<Void, Void, String[]> {
	final EditActivity activity;
	final int mode;
	final File croppedFile;
	final File originalFile;

	EditPhotoUploadTask(EditActivity activity, int mode, File croppedFile, File originalFile) {
		this.activity = activity;
		this.mode = mode;
		this.croppedFile = croppedFile;
		this.originalFile = originalFile;
	}

	/** 放弃上传：删除拍照和裁剪的临时文件 */
	static void cancelUpload() {
		if (EditActivity.cropFile != null) {
			EditActivity.cropFile.delete();
			EditActivity.cropFile = null;
		}
		if (EditActivity.photoFile != null) {
			EditActivity.photoFile.delete();
			EditActivity.photoFile = null;
		}
	}

	private String upload(File file) {
		String path = activity.avatarLoader != null ? activity.avatarLoader.compressToTemp(file) : null;
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File temp = new File(path);
		String url = activity.userSession.uploadPhoto(temp, 2);
		temp.delete();
		return url;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		String[] urls = new String[2];
		urls[0] = upload(croppedFile);
		if (mode == 0 && originalFile != null && !TextUtils.isEmpty(urls[0])) {
			urls[1] = upload(originalFile);
		}
		return urls;
	}

	@Override
	protected void onPostExecute(String[] urls) {
		synchronized (activity.lock) {
			activity.pendingTasks.remove(this);
			if (TextUtils.isEmpty(urls[0])) {
				activity.uploadFailed = true;
				activity.showUploadFailedDialog(mode, croppedFile, originalFile);
			} else {
				if (mode == 0) {
					activity.userInfo.photo = urls[0];
					activity.userInfo.photoOrg = urls[1];
				} else {
					activity.userInfo.album.add(urls[0]);
				}
				activity.refreshViews();
			}
		}
		if (activity.pendingTasks.size() == 0 && activity.uploadPending) {
			activity.submit();
		}
	}
}

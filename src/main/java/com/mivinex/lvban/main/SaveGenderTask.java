/*
 * Saves a gender choice to the server in the background. On success it updates the parent task's
 * UserInfo, stores the session and fires the parent's completion callback. It shares the parent
 * UserInfoLoadTask's progressDialog field, replacing it in onPreExecute and dismissing it when
 * done.
 */
package com.mivinex.lvban.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.HttpManager;

class SaveGenderTask extends AsyncTask<Integer, Void, Object> {

	final UserInfoLoadTask task;

	/**
	 * Starts at 1, so anything but a completed server call counts as failure in onPostExecute.
	 */
	private int saveResult = 1;
	/**
	 * Kept so onPostExecute can copy the chosen value into UserInfo.
	 */
	private int gender = 0;

	SaveGenderTask(UserInfoLoadTask task) {
		this.task = task;
	}

	protected Object saveGender(Integer... params) {
		// When cancelled, the dialog is dismissed and null returned with no server call.
		if (isCancelled()) {
			if (task.progressDialog != null && task.progressDialog.isShowing()) {
				task.progressDialog.dismiss();
			}
		} else {
			gender = params[0];
			HttpManager httpManager = HttpManager.getInstance();
			saveResult = httpManager.changeGender(task.userId, params[0]);
			return saveResult;
		}
		return null;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		return saveGender(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (task.progressDialog != null && task.progressDialog.isShowing()) {
			task.progressDialog.dismiss();
		}
		if (!isCancelled()) {
			// An Exception result gets an error toast; otherwise saveResult decides, where 0 is
			// success and any other value shows the retry toast.
			if (result instanceof Exception) {
				AppUtil.showErrorToast(task.context.getApplicationContext(),
						result);
			} else if (saveResult == 0) {
				MainModel mainModel = MainModel.getInstance(task.context
						.getApplicationContext());
				// The in-memory UserInfo is updated before saveSession so the stored session
				// carries the new gender.
				task.userInfo.gender = gender;
				mainModel.saveSession(null, null, task.userInfo);
				if (task.callback != null) {
					task.callback.onComplete();
				}
			} else {
				AppUtil.showToast(task.context.getApplicationContext(),
						"操作失败，请稍后重试");
			}
		}
	}

	@Override
	protected void onPreExecute() {
		// Overwrites the parent's progressDialog reference, so the parent's dismissDialogs then
		// acts on this dialog.
		task.progressDialog = new ProgressDialog(task.context);
		task.progressDialog.setCancelable(false);
		task.progressDialog.show();
	}
}

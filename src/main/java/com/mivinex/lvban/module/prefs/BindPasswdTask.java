/*
 * Runs one phone-binding request that also carries an encrypted password, and reports the outcome
 * on a BindPasswdActivity. onPreExecute swaps the confirm button for the progress bar.
 * doInBackground reads the phone, code, encrypted password and user id straight from the
 * activity's fields. onPostExecute restores the button, then either saves the phone and moves on
 * or shows a toast.
 */
package com.mivinex.lvban.module.prefs;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.HttpManager;

class BindPasswdTask extends AsyncTask<Void, Void, Object> {

	final BindPasswdActivity activity;
	BindPasswdTask(BindPasswdActivity activity){
		this.activity = activity;
	}
	protected Object requestVerify(Void... params) {
		Object userInfo = null;
		if (isCancelled()) {
			return null;
		}
        // The int is boxed into an Integer so onPostExecute can tell it apart from the null a
        // cancelled task returns; onPostExecute treats 0 as success.
        int result = HttpManager.getInstance().linkUserPhone(activity.phone, activity.code, activity.encryptedPassword, activity.account.userId);
		userInfo = result;
		return userInfo;
	}
	@Override
	protected Object doInBackground(Void... params) {
		return requestVerify((Void[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		// The button and progress bar are restored before the cancel and null checks, so the form
		// is usable again however the task ends.
		activity.progressBar.setVisibility(View.GONE);
		activity.confirmButton.setVisibility(View.VISIBLE);
		if (isCancelled()) {
			return;
		}
		if (null == result) {
			return;
		}
		if (result instanceof Exception) {
				// 报错误了，给个提示
			AppUtil.showErrorToast(activity.getApplicationContext(), result);
		} else if (result instanceof Integer) {
			int ret = (Integer) result;
			if(ret == 0){
				activity.savePhone(activity.phone);
				activity.goToBindSuccess();
			}else{
				// 绑定失败
				AppUtil.showToast(activity.getApplicationContext(),"请输入正确的验证码！");
			}
		} else {
				// 返回数据异常
			AppUtil.showToast(activity.getApplicationContext(),"返回数据异常");
		}
   }
	@Override
	protected void onPreExecute() {
		activity.confirmButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

}

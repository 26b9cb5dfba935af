/*
 * Runs one of two requests for BindPhoneActivity in the background, chosen by requestType. Type 10
 * calls checkInputExistWithDefault for the typed phone as a type 1 account. Type 11 links the
 * phone to the user with the entered code and a null password. The int result, or a caught
 * exception, becomes the task's result. onPostExecute restores the confirm button, then for 10
 * disables the get-code button and starts the countdown, and for 11 saves the phone and opens the
 * success step, with a toast on failure.
 */
package com.mivinex.lvban.module.prefs;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.net.HttpManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class BindPhoneTask extends AsyncTask<Void, Void, Object> {
	final BindPhoneActivity activity;
	// 10 获取验证码 11 绑定手机
	private int requestType = 0;
    public BindPhoneTask(BindPhoneActivity activity, int requestType){
    	this.activity = activity;
    	this.requestType = requestType;
    }
	protected Object requestBindOrChange(Void... params) {
		Object userInfo = null;
		if (isCancelled()) {
			return null;
		}
		// Starts at 1, so a requestType other than 10 or 11 yields a non-zero Integer that
		// onPostExecute's switch then ignores.
		int result = 1;
		try {
			switch (requestType) {
			case 10:
				Account am = new Account();
				am.type = 1;
				am.account = activity.phone;
				result = HttpManager.getInstance().checkInputExistWithDefault(
						am, null);
				break;
				
			case 11:
            	result = HttpManager.getInstance().linkUserPhone(activity.phone, activity.code, null, activity.account.userId);
				break;

			}
			userInfo = result;

		} catch (ClientProtocolException e) {
			// Exceptions are returned as the result rather than rethrown, so onPostExecute can
			// pass them to showErrorToast on the UI thread.
			userInfo = e;
			e.printStackTrace();
		} catch (IOException e) {
			userInfo = e;
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			userInfo = e;
			e.printStackTrace();

		}

		return userInfo;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return requestBindOrChange((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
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
            switch (requestType) {
					case 10:
						
						if(ret == 0){
							activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.text_disable));
							activity.getCodeButton.setEnabled(false);
							// codeSent is set only on a 0 result, and only after the countdown has
							// been started.
							activity.startCountdown();
	                        activity.codeSent = true;
						}else{
							// 发验证码失败
							AppUtil.showToast(activity.getApplicationContext(), "验证失败，该手机号可能已被注册或绑定");
						}
						
						break;

					case 11:
						if(ret == 0){
							activity.savePhone(activity.phone);
							activity.goToBindSuccess();
						}else{
							// 绑定失败
							AppUtil.showToast(activity.getApplicationContext(),"请输入正确的验证码！");
						}
						break;
					}
		} else {
				// 返回数据异常
			 AppUtil.showToast(activity.getApplicationContext(), "返回数据异常");
		}

	}

	@Override
	protected void onPreExecute() {
		activity.confirmButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

}

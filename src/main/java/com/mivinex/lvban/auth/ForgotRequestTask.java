/*
 * Runs the two network steps of password recovery off the main thread: mode 1 asks the account
 * manager to send a verification code, and mode 2 resets the password using that code. The
 * account, contact mode, code and new password are all read from the owning ForgotActivity. Its
 * progress bar and submit button swap visibility while the request runs. The background step
 * returns either an Integer status or the caught exception, and onPostExecute turns that into a
 * step change, a finish or a toast.
 */
package com.mivinex.lvban.auth;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class ForgotRequestTask extends AsyncTask<Integer, Void, Object> {
	final ForgotActivity activity;
	/**
	 * Selects the request: 1 sends a code and 2 resets the password. Any other value makes no
	 * call, returns status 1, and matches no case afterwards, so nothing is shown.
	 */
	private int mode = 0;
	
	public ForgotRequestTask(ForgotActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	protected Object request(Integer...params) {
		Object result;
		if(isCancelled())
			result = null;
		else {
			try {
				int status = 1;
				switch(mode) {
				case 1:
					status = activity.manager.sendCode(activity.account, activity.mode);
					break;
				case 2:
					status = activity.manager.resetPassword(activity.account, activity.mode, activity.code, activity.password);
					break;
				}
				
				// Boxing the status lets onPostExecute tell a server answer (Integer) from a
				// caught exception by its type.
				result = status;
			} catch (ClientProtocolException e) {
				result = e;
				e.printStackTrace();
			} catch (IOException e) {
				result = e;
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				result = e;
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	@Override
	protected Object doInBackground(Integer... params) {
		return request(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if(!isCancelled()) {
			activity.progressBar.setVisibility(View.GONE);
			activity.submitButton.setVisibility(View.VISIBLE);
			
			if(result instanceof Exception) {
				AppUtil.showErrorToast(activity.getApplicationContext(),
						result);
			} else if (result instanceof Integer) {
				int status = (Integer) result;

				switch(mode) {
				case 1:
					// Status 0 advances the activity to step 2, and 3 reports an unregistered
					// email (mode 0) or phone number (mode 1). Status 2 reports too many code
					// requests, and anything else a generic failure.
					if (status == 0) {
						activity.step = 2;
					} else if (status == 3) {
						if (activity.mode == 0) {
							AppUtil.showToast(activity.getApplicationContext(),
									"此邮箱尚未注册");
						} else if (activity.mode == 1) {
							AppUtil.showToast(activity.getApplicationContext(),
									"此手机号码尚未注册");
						}
					} else if (status == 2) {
						AppUtil.showToast(activity.getApplicationContext(),
								"验证码发送太频繁，请1天后重试");
					} else {
						AppUtil.showToast(activity.getApplicationContext(),
								"请求验证码失败");
					}
					break;
				case 2:
					if (status == 0) {
						AppUtil.showToast(activity.getApplicationContext(),
								"重置密码成功 ");

						activity.setResult(Activity.RESULT_OK);

						activity.finish();
					} else {
						AppUtil.showToast(activity.getApplicationContext(),
								"请求重置密码失败");
					}
					break;
				}
				
			} else {
				AppUtil.showToast(activity.getApplicationContext(), "返回数据异常");
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.submitButton.setVisibility(View.GONE);
	}

}

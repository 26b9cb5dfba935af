package com.mivinex.lvban.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.gtapp.CaptchaInfo;
import com.mivinex.lvban.main.OnCompleteListener;
import com.mivinex.lvban.main.UserInfoLoadTask;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.plugin.statistics.common.DeviceInfoFacade;

/**
 * 注册的网络请求：1 发送短信验证码，2 校验验证码，3 注册并登录
 */
class RegisterTask extends AsyncTask<Void, Void, Integer> implements OnCompleteListener {
	static final int SEND_CODE = 1;
	static final int VERIFY_CODE = 2;
	static final int REGISTER = 3;

	final Activity activity;
	final int step;
	final Account account;
	SNSInfo snsInfo;
	UserInfo userInfo;
	private ProgressDialog progressDialog;

	RegisterTask(Activity activity, int step, Account account) {
		this.activity = activity;
		this.step = step;
		this.account = account;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null, "请稍候...", true, false);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		HttpManager http = HttpManager.getInstance();
		try {
			switch (step) {
			case SEND_CODE:
				CaptchaInfo captcha = http.getCaptchaInfo();
				if (captcha == null || captcha.resultCode != 0) {
					return -1;
				}
				return http.checkInputExist(account, 0, captcha);
			case VERIFY_CODE:
				return http.sendVerifyCode(account);
			case REGISTER:
				String imsi = DeviceInfoFacade.getImsi(activity);
				Bundle result = http.register(account, userInfo, imsi, 0, snsInfo != null ? snsInfo.token : null,
						snsInfo != null ? snsInfo.id : null, account.code, "");
				if (result == null) {
					return -1;
				}
				if (result.getInt("RC") != 0) {
					return result.getInt("RC");
				}
				return AccountManager.getInstance(activity).login(account, snsInfo, imsi,
						DeviceInfoFacade.getDeviceId(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		progressDialog.dismiss();
		int rc = result;
		switch (step) {
		case SEND_CODE:
			if (rc == 0) {
				AppUtil.showToast(activity, "验证码已发送");
			} else if (rc == 2) {
				AppUtil.showToast(activity, "该手机号码已注册");
			} else {
				AppUtil.showToast(activity, "获取验证码失败");
			}
			break;
		case VERIFY_CODE:
			if (rc == 0) {
				Intent intent = new Intent(activity, RegInfoActivity.class);
				intent.putExtra("account", account);
				activity.startActivity(intent);
				activity.finish();
			} else {
				AppUtil.showToast(activity, "验证码错误");
			}
			break;
		case REGISTER:
			if (rc == 0) {
				LvbanApp.setLoggedIn(true);
				new UserInfoLoadTask(activity, account.userId, this).execute();
			} else {
				AppUtil.showToast(activity, "注册失败，请稍后重试");
			}
			break;
		}
	}

	@Override
	public void onComplete() {
		AccountManager.getInstance(activity).completeLogin(account, snsInfo, null, activity);
	}
}

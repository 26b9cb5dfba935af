/*
 * Performs a login on a background thread through the AccountManager singleton, passing the
 * account, the social-network info and the device's IMSI and device ID. A non-cancelable progress
 * dialog stored on LoginActivity is shown before the request and dismissed afterwards. On status 0
 * it marks the user logged in in preferences and starts UserInfoLoadTask, whose completion
 * callback, LoginTaskCallback, completes the login. Other statuses show the banned dialog, open
 * the registration-info screen or show an error toast.
 */
package com.mivinex.lvban.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.main.UserInfoLoadTask;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.plugin.statistics.common.DeviceInfoFacade;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class LoginTask extends AsyncTask<String, Void, Object> {
	final LoginActivity activity;
	
	private AccountManager accountService;
	
	/**
	 * Used for package lookup, device info, dialogs and starting activities; every caller in this
	 * package passes the LoginActivity itself here.
	 */
	Activity context;
	Account account;
	SNSInfo snsInfo;
	
	public LoginTask(LoginActivity activity, Activity context, Account account, SNSInfo snsInfo) {
		this.activity = activity;
		this.context = context;
		this.account = account;
		this.snsInfo = snsInfo;
		
		accountService = AccountManager.getInstance(this.context.getApplicationContext());
	}
	
	protected Object login(String... params) {
		Object result;
		
		if(isCancelled()) {
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			result = null;
		} else {
			int versionCode = 0;

			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);

				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			try {
				int loginStatus = accountService.login(account, snsInfo,
						DeviceInfoFacade.getImsi(context),
						DeviceInfoFacade.getDeviceId(context));
				// Status 1 or -1 triggers exactly one repeat of the same login call, and whatever
				// the second call returns is reported.
				if (loginStatus == 1 || loginStatus == -1) {
					loginStatus = accountService.login(account, snsInfo,
							DeviceInfoFacade.getImsi(context),
							DeviceInfoFacade.getDeviceId(context));
				}

				result = loginStatus;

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
	protected Object doInBackground(String... params) {
		return login(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Dismissed before the cancel check so that a cancelled task does not leave the blocking
		// dialog on screen.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		
		// do not pass the result if task was cancelled
		if (!isCancelled()) {
			if (result instanceof Exception) {
				AppUtil.showErrorToast(context.getApplicationContext(),
						result);
			} else if (result instanceof Integer) {
				int status = (Integer) result;
				// Status 0 means success, and 2 and 3 both show the banned dialog. Status 4 opens
				// RegInfoActivity with the SNS info and account as extras. Any other number is
				// reported as a wrong account or password.
				if (status == 0) {
					AppPrefs.markLoggedIn(context, true);

					activity.loadingHelper = new UserInfoLoadTask(context, account.userId, new LoginTaskCallback(this));
					activity.loadingHelper.execute();

				} else if (status == 2) {
					activity.showBannedDialog();
				} else if (status == 3) {
					activity.showBannedDialog();
				} else if (status == 4) {
					Intent intent = new Intent(context, RegInfoActivity.class);
					intent.putExtra("sns_info", snsInfo);
					intent.putExtra("account", account);
					context.startActivity(intent);

				} else {
					AppUtil.showToast(context.getApplicationContext(), "帐号或密码错误");
				}
			} else {
				AppUtil.showToast(context.getApplicationContext(), "返回数据异常");
			}	
		}

		
	}
	
	@Override
	protected void onPreExecute() {
		activity.loadingDialog = new ProgressDialog(context);
		activity.loadingDialog.setMessage("正在登录...");
		activity.loadingDialog.setCancelable(false);
		activity.loadingDialog.show();
	}

}

package com.mivinex.lvban.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.tcpt.net.ServerConfig;
import com.mivinex.lvban.common.tcpt.util.Base64Serializer;
import com.mivinex.lvban.db.AccountDbHelper;
import com.mivinex.lvban.main.AlertActivity;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.plugin.statistics.common.DeviceInfoFacade;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 帐号管理：登录、自动登录、注销，帐号保存在profile_config
 */
public class AccountManager {
	private static final String TAG = "AccountManager";

	private static AccountManager instance;

	private Context context;
	private SharedPreferences prefs;
	public Account account;
	private SNSInfo snsInfo;

	private AccountManager(Context context) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("profile_config", Context.MODE_PRIVATE);
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	/**
	 * 用保存的帐号自动登录
	 * 
	 * @return 0 成功，-1 没有保存的帐号或请求失败，2/3 帐号被封
	 */
	public int login(Activity activity) {
		Account saved = getAccount();
		if (saved == null) {
			return -1;
		}
		int rc;
		try {
			rc = login(saved, getSNSInfo(), DeviceInfoFacade.getImsi(activity),
					DeviceInfoFacade.getDeviceId(activity));
		} catch (Exception e) {
			e.printStackTrace();
			rc = -1;
		}
		if (rc == 2 || rc == 3) {
			Intent i = new Intent(activity, AlertActivity.class);
			i.putExtra("msg", "你的账号被封禁");
			activity.startActivity(i);
		}
		return rc;
	}

	/**
	 * 登录，成功时保存帐号、会话并连接长连接
	 * 
	 * @return 服务端返回码：0 成功，2/3 封号，4 第三方帐号未注册，-1 请求失败
	 */
	public int login(Account account, SNSInfo snsInfo, String imsi, String imei)
			throws ClientProtocolException, IOException, IllegalAccessException {
		Bundle result = HttpManager.getInstance().login(account, snsInfo, imsi, imei);
		if (result == null || !result.containsKey("RC")) {
			return -1;
		}
		int rc = result.getInt("RC");
		Logger.info(TAG, "login type:" + account.type + " rc:" + rc);
		if (rc == 0) {
			account.id = result.getLong("Aid");
			account.userId = result.getLong("Uid");
			if (!TextUtils.isEmpty(result.getString("Phone"))) {
				account.phone = result.getString("Phone");
			}
			account.lastTime = AppUtil.nowString();
			if (snsInfo != null) {
				snsInfo.userId = account.userId;
				snsInfo.type = account.type;
			}

			ServerConfig config = new ServerConfig();
			config.setHost(result.getString("SIP"));
			config.setPort(Integer.valueOf(result.getString("SPT")));
			config.setSid(result.getString("SID"));

			this.account = account;
			this.snsInfo = snsInfo;
			prefs.edit().putString("account", Base64Serializer.serialize(account))
					.putString("sns_info", snsInfo != null ? Base64Serializer.serialize(snsInfo) : null)
					.putString("sid", config.getSid()).putString("host", config.getHost())
					.putInt("port", config.getPort()).commit();
			if (account.type == 0 || account.type == 1) {
				AccountDbHelper accountDb = new AccountDbHelper(context);
				accountDb.delete("user_id=" + account.userId, null);
				accountDb.insert(accountDb.toContentValues(account));
			}
			LvbanApp.setLoggedIn(true);
			MainModel.getInstance(context).connect(config, account, snsInfo);
		}
		return rc;
	}

	/**
	 * 用户资料加载完后进入主界面
	 */
	public void completeLogin(Account account, SNSInfo snsInfo, UserInfo userInfo, Activity activity) {
		MainModel mainModel = MainModel.getInstance(context);
		mainModel.saveSession(account, snsInfo, userInfo);
		mainModel.registerListeners();
		ChatModel.getInstance(context).syncChatList();
		mainModel.returnToMain(activity);
	}

	/**
	 * 注销：通知服务端结束会话，清除保存的帐号
	 */
	public void logout(long userId, String sid) {
		try {
			HttpManager.getInstance().logout(userId, sid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs.edit().remove("account").remove("sns_info").remove("sid").commit();
		LvbanApp.setSid("");
		LvbanApp.setLoggedIn(false);
		account = null;
		snsInfo = null;
	}

	public Account getAccount() {
		if (account == null) {
			String saved = prefs.getString("account", null);
			if (!TextUtils.isEmpty(saved)) {
				account = (Account) Base64Serializer.deserialize(saved);
			}
		}
		return account;
	}

	public SNSInfo getSNSInfo() {
		if (snsInfo == null) {
			String saved = prefs.getString("sns_info", null);
			if (!TextUtils.isEmpty(saved)) {
				snsInfo = (SNSInfo) Base64Serializer.deserialize(saved);
			}
		}
		return snsInfo;
	}

	/**
	 * 找回密码第一步：发送验证码
	 * 
	 * @param mode 0 邮箱, 1 手机
	 */
	public int sendCode(String account, int mode)
			throws ClientProtocolException, IOException, IllegalAccessException {
		return HttpManager.getInstance().getVerifyCode(account, mode);
	}

	/**
	 * 找回密码第二步：用验证码设置新密码
	 */
	public int resetPassword(String account, int mode, String code, String password)
			throws ClientProtocolException, IOException, IllegalAccessException {
		return HttpManager.getInstance().getBackPassword(account, mode, code, password);
	}
}

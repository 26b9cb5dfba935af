package com.mivinex.lvban.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.auth.SNSInfo;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.ServerConfig;
import com.mivinex.lvban.common.tcpt.net.TravelerClient;
import com.mivinex.lvban.common.tcpt.util.Base64Serializer;

/**
 * LvbanService 的接口: 建立和关闭长连接, 设置监听器, 保存自动重新登录用的帐号 (profile_config)
 */
public class LvbanServiceBinder extends Binder
{
	private final Context context;

	LvbanServiceBinder(Context context)
	{
		this.context = context.getApplicationContext();
	}

	private SharedPreferences profile()
	{
		return context.getSharedPreferences("profile_config", 0);
	}

	/** 以登录得到的地址和 SID 连接服务器, 替换已有的连接 */
	public void connect(ServerConfig config, MessageListener messageListener, ResultCallback resultCallback)
	{
		profile().edit().putString("host", config.getHost()).putInt("port", config.getPort())
				.putString("sid", config.getSid()).commit();
		TravelerClient.getInstance().closeConnection(1, false);
		TravelerClient.initialize(context, config, messageListener, resultCallback);
	}

	/** 保存帐号, 会话过期时 TravelerClient.autoLogin 用它重新登录 */
	public void setAuthInfo(Account account, SNSInfo snsInfo)
	{
		profile().edit().putString("account", Base64Serializer.serialize(account))
				.putString("sns_info", Base64Serializer.serialize(snsInfo)).commit();
	}

	public void setMessageListener(MessageListener listener)
	{
		TravelerClient.chatMessageListener = listener;
	}

	public void setResultCallback(ResultCallback callback)
	{
		TravelerClient.interfaceListener = callback;
	}

	/** 界面在前台时通知交给界面的监听器, 断线后也更快重连 */
	public void setForeground(boolean foreground)
	{
		TravelerClient.interfaceActive = foreground;
	}

	public void setReconnect(boolean reconnect)
	{
		profile().edit().putBoolean("auto_reconnect", reconnect).commit();
		if (reconnect && !isConnected() && TravelerClient.serverInfo != null)
		{
			TravelerClient.getInstance().restart(context);
		}
	}

	/** 消息推送开关: 开启时后台收到的通知也交给界面的监听器 */
	public void setHeartbeat(boolean heartbeat)
	{
		TravelerClient.chatActive = heartbeat;
	}

	/** 更新 profile_config 里保存的一项登录信息 */
	public void sendCredentials(String key, String value)
	{
		profile().edit().putString(key, value).commit();
	}

	/** 断开长连接, 不再自动重连 */
	public void close()
	{
		TravelerClient.getInstance().closeConnection(1, false);
	}

	public boolean isConnected()
	{
		return TravelerClient.startedSuccess.get();
	}

	/** 当前会话的 SID */
	public String getSession()
	{
		return TravelerClient.serverInfo != null ? TravelerClient.serverInfo.getSid() : LvbanApp.getSid();
	}
}

package com.mivinex.lvban.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mivinex.lvban.common.log.Logger;

/**
 * 后台服务, 持有与服务器的 TCP 长连接 (TravelerClient); MainModel 通过 LvbanServiceBinder 使用它
 */
public class LvbanService extends Service
{
	private LvbanServiceBinder binder;

	@Override
	public void onCreate()
	{
		super.onCreate();
		binder = new LvbanServiceBinder(this);
		Logger.info("LvbanService", "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}

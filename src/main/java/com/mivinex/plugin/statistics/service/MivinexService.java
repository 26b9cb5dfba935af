package com.mivinex.plugin.statistics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 统计服务: 绑定后由 ServiceBinder 定时上传缓存的统计日志
 */
public class MivinexService extends Service {
	private ServiceBinder binder;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new ServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}

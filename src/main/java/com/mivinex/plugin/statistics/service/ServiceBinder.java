package com.mivinex.plugin.statistics.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.SystemClock;

import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * 定时 (每 15 分钟, 启动时先发一次) 广播 StatisticsAgent.getPeriodAction, 由 PeriodReceiver 上传缓存的日志;
 * 上报策略 (report_policy) 改变时立即重发
 */
public class ServiceBinder extends Binder {
	private final Context context;
	private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PolicyChangeListener(this);

	ServiceBinder(Context context) {
		this.context = context.getApplicationContext();
	}

	public SharedPreferences.OnSharedPreferenceChangeListener getPreferenceListener() {
		return preferenceListener;
	}

	public void start() {
		PendingIntent period = PendingIntent.getBroadcast(context, 0,
				new Intent(StatisticsAgent.getPeriodAction(context)), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, period);
	}
}

package com.mivinex.plugin.statistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * 收到定时广播时上传缓存的统计日志
 */
public class PeriodReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		StatisticsAgent.startLogThread(context);
	}
}

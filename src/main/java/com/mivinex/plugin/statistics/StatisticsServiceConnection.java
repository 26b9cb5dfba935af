package com.mivinex.plugin.statistics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivinex.plugin.statistics.service.ServiceBinder;

class StatisticsServiceConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service instanceof ServiceBinder) {
			StatisticsAgent.serviceBinder = (ServiceBinder) service;
			StatisticsAgent.onlineSettings.registerOnSharedPreferenceChangeListener(StatisticsAgent.serviceBinder.getPreferenceListener());
			StatisticsAgent.serviceBinder.start();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

}

package com.mivinex.plugin.statistics;

import android.content.Context;

class AppInitTask implements Runnable {
	private final Context context;

	AppInitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (!StatisticsAgent.configLoaded) {
			StatisticsAgent.syncConfig(context.getApplicationContext());
		}
	}
}

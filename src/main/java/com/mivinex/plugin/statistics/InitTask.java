package com.mivinex.plugin.statistics;

import android.content.Context;

class InitTask implements Runnable {
	private final Context context;

	InitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StatisticsAgent.startSessionTracking(context, null);
	}
}

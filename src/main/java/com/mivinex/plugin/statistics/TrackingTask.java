package com.mivinex.plugin.statistics;

import android.content.Context;

class TrackingTask implements Runnable {
	private final Context context;

	TrackingTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StatisticsAgent.sendOperationDetail(context);
	}
}

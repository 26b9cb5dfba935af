package com.mivinex.plugin.statistics;

import android.content.Context;

class EventTask implements Runnable {
	private final Context context;
	private final String eventName;

	EventTask(Context context, String eventName) {
		this.context = context;
		this.eventName = eventName;
	}

	@Override
	public void run() {
		StatisticsAgent.uploadNow(context.getApplicationContext(), eventName);
	}
}

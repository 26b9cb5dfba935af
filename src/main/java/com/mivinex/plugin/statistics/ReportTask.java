package com.mivinex.plugin.statistics;

import android.content.Context;

class ReportTask implements Runnable {

	private final Context context;
	private final String message;
	private final StatisticsPlugin callback;
	
	ReportTask(Context context, String message, StatisticsPlugin callback) {
		this.context = context;
		this.message = message;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		StatisticsAgent.requestUpdate(context, message, callback);
	}

}

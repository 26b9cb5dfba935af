package com.mivinex.plugin.statistics;

import android.content.Context;

class ResumeTask implements Runnable {
	private final Context context;

	ResumeTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		StatisticsAgent.sendInitInfo(context);
	}
}

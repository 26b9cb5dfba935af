package com.mivinex.plugin.statistics;

import android.content.Context;

import com.mivinex.plugin.statistics.model.ServerInfo;

class DispatchTask implements Runnable {
	private final StatisticsPlugin listener;
	private final Context context;
	private final ServerInfo updateInfo;

	DispatchTask(StatisticsPlugin listener, Context context, ServerInfo info) {
		this.listener = listener;
		this.context = context;
		this.updateInfo = info;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.initializeWithListener(context, updateInfo);
			listener.initialize(context);
		} else {
			UpdateManager um = UpdateManager.getInstance();
			um.initializeWithListener(context, updateInfo);
			um.initialize(context);
		}
	}

}

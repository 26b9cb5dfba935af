package com.mivinex.plugin.statistics;

import android.content.Context;

class SecondaryTask implements Runnable {
	private final Context context;
	private final String attributesKey;
	private final String valueKey;

	SecondaryTask(Context context, String attributesKey, String valueKey) {
		this.context = context;
		this.attributesKey = attributesKey;
		this.valueKey = valueKey;
	}

	@Override
	public void run() {
		StatisticsAgent.recordIfNotEmpty(context.getApplicationContext(), attributesKey,
				valueKey);
	}
}

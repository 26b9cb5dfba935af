package com.mivinex.plugin.statistics;

import android.content.Context;

class SubmitTask implements Runnable {
	private final Context context;
	private final String code;
	private final String rmb;
	private final int status;
	private final String attributesKey;
	private final String valueKey;
	private final long startTime;

	SubmitTask(Context context, String code, String rmb, int status,
			String attributesKey, String valueKey, long startTime) {
		this.context = context;
		this.code = code;
		this.rmb = rmb;
		this.status = status;
		this.attributesKey = attributesKey;
		this.valueKey = valueKey;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		StatisticsAgent.uploadPayStep(context, code, rmb, status, attributesKey,
				valueKey, startTime);
	}

}

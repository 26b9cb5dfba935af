package com.mivinex.plugin.statistics;

import android.content.Context;

class PageViewTask implements Runnable {
	private final Context context;
	private final String url;
	private final String label1;
	private final String label2;

	PageViewTask(Context context, String url, String label1, String label2) {
		this.context = context;
		this.url = url;
		this.label1 = label1;
		this.label2 = label2;
	}

	@Override
	public void run() {
		StatisticsAgent.uploadPageView(context, url, label1, label2);
	}
}

package com.mivinex.plugin.statistics;

class FlushTask implements Runnable {
	@Override
	public void run() {
		StatisticsAgent.initAgent(StatisticsAgent.appContext);
	}
}

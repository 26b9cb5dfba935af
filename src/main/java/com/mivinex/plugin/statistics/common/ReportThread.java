/*
 * A thread that carries one event's details and, when run, passes them to
 * StatisticsAgent.recordLabelEvent, printing any exception rather than letting it end the thread
 * abnormally.
 */
package com.mivinex.plugin.statistics.common;

import android.content.Context;

import com.mivinex.plugin.statistics.StatisticsAgent;

public class ReportThread extends Thread {
	
	private Context context = null;

	private String path = null;
	
	private String payload = null;
	
	private String eventName = null;
	
	private int logType;
	
	/**
	 * Static, so every ReportThread instance shares it and recordings run one at a time across
	 * threads.
	 */
	private static final Object LOCK = new Object();
	
	public ReportThread(Context context, String eventName, String path, String payload, int logType) {
		super();
		this.context = context;
		this.path = path;
		this.payload = payload;
		this.eventName = eventName;
		this.logType = logType;
	}

	@Override
	public void run() {
		try {
			synchronized (LOCK) {
				StatisticsAgent.recordLabelEvent(context, eventName, path, payload, logType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

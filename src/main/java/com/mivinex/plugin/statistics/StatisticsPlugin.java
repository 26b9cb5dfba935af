/*
 * Contract for a statistics plugin: initialize from a Context alone, or from a Context with
 * ServerInfo, and release when done.
 */
package com.mivinex.plugin.statistics;

import android.content.Context;

import com.mivinex.plugin.statistics.model.ServerInfo;

public abstract interface StatisticsPlugin {
	public abstract void initializeWithListener(Context paramContext, ServerInfo paramServerInfo);

	public abstract void initialize(Context paramContext);

	public abstract void release();
}

package com.mivinex.plugin.statistics;

import android.content.Context;

import com.mivinex.plugin.statistics.model.ServerInfo;

public abstract interface StatisticsPlugin {
	public abstract void onServerInfo(Context paramContext, ServerInfo paramServerInfo);

	public abstract void init(Context paramContext);

	public abstract void destroy();
}

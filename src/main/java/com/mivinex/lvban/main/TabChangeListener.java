/*
 * Reports a statistics event each time the main tab changes. Each known tab id gets its own
 * RegisterEventReporter call. "chat", "discovery" and "me" also record a StatisticsAgent action,
 * while "match" and "toplist" do not. Unknown ids report nothing.
 */
package com.mivinex.lvban.main;

import android.widget.TabHost;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.plugin.statistics.StatisticsAgent;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;

	TabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("match")) {
			RegisterEventReporter.reportRegXhXh(activity);
		} else if (tabId.equals("chat")) {
			StatisticsAgent.recordAction(activity, "reg_xh_xx");
			RegisterEventReporter.reportRegXhXx(activity);
		} else if (tabId.equals("discovery")) {
			StatisticsAgent.recordAction(activity, "reg_xh_fx");
			RegisterEventReporter.reportRegXhFx(activity);
		} else if (tabId.equals("toplist")) {
			RegisterEventReporter.reportRegXhPhb(activity);
		} else if (tabId.equals("me")) {
			StatisticsAgent.recordAction(activity, "reg_xh_wd");
			RegisterEventReporter.reportRegXhWd(activity);
		}
	}
}

package com.mivinex.plugin.statistics.service;

import android.content.SharedPreferences;

class PolicyChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final ServiceBinder owner;

	PolicyChangeListener(ServiceBinder owner) {
		this.owner = owner;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("report_policy".equals(key)) {
			owner.start();
		}
	}
}

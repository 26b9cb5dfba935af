package com.mivinex.lvban.module.prefs;

import android.view.View;

import com.mivinex.lvban.common.widget.SwitchStateListener;

class SilentToggleListener implements SwitchStateListener {
	final SlientActivity activity;

	SilentToggleListener(SlientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void toggleToOff(View v) {
		activity.silentFlag = 0;
		activity.silentSwitch.setState(false);
		activity.changed = true;
	}

	@Override
	public void toggleToOn(View v) {
		activity.silentFlag = 1;
		activity.silentSwitch.setState(true);
		activity.changed = true;
	}
}

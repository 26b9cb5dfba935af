package com.mivinex.lvban.common.frame;

import android.app.Activity;

import com.mivinex.lvban.app.LvbanApp;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		LvbanApp.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (LvbanApp.currentActivity == this)
			LvbanApp.currentActivity = null;
	}
}

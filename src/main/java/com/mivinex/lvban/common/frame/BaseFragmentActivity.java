package com.mivinex.lvban.common.frame;

import android.support.v4.app.FragmentActivity;

import com.mivinex.lvban.app.LvbanApp;

/**
 * 带 Fragment 的界面的基类
 */
public class BaseFragmentActivity extends FragmentActivity {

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

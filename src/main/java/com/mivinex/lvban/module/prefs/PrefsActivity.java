package com.mivinex.lvban.module.prefs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 设置界面，内容由PrefsFragment提供。
 */
public class PrefsActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new PrefsFragment()).commit();
		}
	}
}

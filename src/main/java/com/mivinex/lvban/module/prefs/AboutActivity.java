package com.mivinex.lvban.module.prefs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.main.UpdateManager;
import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * 关于：版本号，有新版本时可以更新。
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.about_update) {
			StatisticsAgent.checkUpdate(this, UpdateManager.getInstance());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.header_title)).setText("关于");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + LvbanApp.getAppVersion());
		TextView updateView = (TextView) findViewById(R.id.about_update);
		updateView.setOnClickListener(this);
		if (getIntent().getBooleanExtra("has_update", false)) {
			updateView.setText("发现新版本，点击更新");
		} else {
			updateView.setText("检查更新");
		}
	}
}

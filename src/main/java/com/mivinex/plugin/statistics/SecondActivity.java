/*
 * Screen whose button opens ThirdActivity, calling StatisticsAgent.startSession on pause and
 * sendDeviceInfo on resume, as the other screens do.
 */
package com.mivinex.plugin.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SecondActivity extends Activity implements View.OnClickListener {
	private Button clickButton = null;

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.button2:
			// Explicit intent naming the target class, so no intent filter is needed.
			Intent intent = new Intent();
			intent.setClass(this, ThirdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at);
		clickButton = (Button) findViewById(R.id.button2);
		// Each call replaces the button's single click listener, so after the loop one
		// registration of this activity remains.
		for (int i = 0; i < 5; i++) {
			clickButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.startSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.sendDeviceInfo(this);
	}

}

/*
 * Screen that inflates the layout named second, registers itself as the button's listener, and
 * makes the same StatisticsAgent calls on pause and resume as the other screens.
 */
package com.mivinex.plugin.statistics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ThirdActivity extends Activity implements View.OnClickListener{

	private Button button = null;
	@Override
	public void onClick(View paramView) {
		// Only button2 has a case; clicks from any other view match nothing and fall through.
		switch(paramView.getId()){
		case R.id.button2:
			
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		this.button = (Button)this.findViewById(R.id.button2);
		button.setOnClickListener(this);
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

/*
 * Test screen that drives StatisticsAgent. onCreate binds five buttons, loads optional launcher
 * images from file paths the agent returns, then starts the session, crash handler and device
 * report. The three pay-step buttons share the first button's timestamp as an identifier.
 * onDestroy reports the stop and recycles the decoded bitmaps.
 */
package com.mivinex.plugin.statistics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class MainActivity extends Activity implements View.OnClickListener {
	private Button statsButton = null;
	private View backgroundView;
	private ImageView imageView;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	/**
	 * Set only by the first button and reused by steps 2 and 3 as their identifier. If the second
	 * button is pressed before the first, the step is sent with the identifier "0".
	 */
	private long clickTime;

	@Override
	public void onClick(View paramView) {

		switch (paramView.getId()) {
		case R.id.button2:
			Log.d("maple", "status : " + StatisticsAgent.getCountSync(this));
			break;
		case R.id.first_button:

			
			clickTime = System.currentTimeMillis();
			// Step 1 passes the same millisecond value twice: as a string identifier and as the
			// event time.
			StatisticsAgent.recordPayStep(this, "", "339", 1, String.valueOf(clickTime), "alipay",clickTime);
			
			break;
			
		case R.id.second_button:
			long ava_time = System.currentTimeMillis();
			// Keeps the step 1 identifier but passes its own current time as the event time, so
			// the gap between steps can be derived.
			StatisticsAgent.recordPayStep(this, "", "339", 2, String.valueOf(clickTime), "alipay",ava_time);
			break;
			
		case R.id.third_button:
			long pay_time = System.currentTimeMillis();
			StatisticsAgent.recordPayStep(this, "", "339", 3, String.valueOf(clickTime), "alipay",pay_time);
			break;

		case R.id.button4:

			StatisticsAgent.recordPageView(this, "sssssss", "1112", "444");
			break;

		default:
			break;
		}

	}

	/**
	 * Kept as fields so that onDestroy can reach and recycle their bitmaps.
	 */
	private Drawable backgroundDrawable;
	private Drawable imageDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		statsButton = (Button) findViewById(R.id.button2);
		statsButton.setOnClickListener(this);
		backgroundView = findViewById(R.id.rl_start);
		imageView = (ImageView) findViewById(R.id.start_icon);
		firstButton = (Button) findViewById(R.id.first_button);
		secondButton = (Button)findViewById(R.id.second_button);
		thirdButton = (Button)findViewById(R.id.third_button);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		View paidButton = findViewById(R.id.button4);
		paidButton.setOnClickListener(this);

		String backgroundImagePath = StatisticsAgent
				.getLauncherBgUrl(getApplicationContext());
		// A null or empty path leaves the layout's own background. createFromPath returns null if
		// the file cannot be decoded.
		if (!TextUtils.isEmpty(backgroundImagePath)) {
			backgroundDrawable = Drawable.createFromPath(backgroundImagePath);
			backgroundView.setBackgroundDrawable(backgroundDrawable);
		}

		String iconImagePath = StatisticsAgent.getLauncherFgUrl(getApplicationContext());
		if (!TextUtils.isEmpty(iconImagePath)) {
			imageDrawable = Drawable.createFromPath(iconImagePath);
			imageView.setImageDrawable(imageDrawable);
		}

		// These three agent calls run after the views are bound, as the last steps of onCreate.
		StatisticsAgent.initSession(this);
		StatisticsAgent.installCrashHandler(this);
		StatisticsAgent.sendDeviceInfo(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatisticsAgent.reportStop(this);
		// instanceof is false for null, so an image that was never loaded is skipped. The
		// isRecycled check keeps a bitmap from being recycled twice.
		if (backgroundDrawable instanceof BitmapDrawable) {
			Bitmap bmp = ((BitmapDrawable) backgroundDrawable).getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		if (imageDrawable instanceof BitmapDrawable) {
			Bitmap bmp = ((BitmapDrawable) imageDrawable).getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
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

		// Concatenating with "" makes a null path log as the text "null".
		Log.d("maple", "" + StatisticsAgent.getLauncherBgUrl(getApplicationContext()));
		Log.d("maple", "" + StatisticsAgent.getLauncherFgUrl(getApplicationContext()));
	}
}

package com.mivinex.lvban.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageCache;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;

/**
 * 启动页：显示服务端配置的启动图和倒计时，播放启动音，后台准备数据库并自动登录
 */
public class LauncherActivity extends BaseActivity implements View.OnClickListener {

	long countdown;
	TextView countdownText;
	Handler handler = new Handler();
	long startTime;
	long minDisplayTime = 2000L;
	long remainingDelay;
	int loginResult = -1;
	boolean launchCancelled;
	SoundPool soundPool;
	VolleyApi imageDownloader;
	ImageCache launchImageManager;

	private LauncherInitTask initTask;
	private LaunchInfo launchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);

		imageDownloader = VolleyApi.getInstance(getApplicationContext());
		launchImageManager = ImageCache.getInstance(getApplicationContext());
		countdownText = (TextView) findViewById(R.id.launcher_countdown);
		showLaunchImage();

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		new SoundLoadThread(this).start();

		new Thread(new LaunchImageLoader(this)).start();
		initTask = new LauncherInitTask(this);
		initTask.execute();
	}

	/**
	 * 显示上次保存的启动图，在有效期内时按其时长倒计时
	 */
	private void showLaunchImage() {
		launchInfo = launchImageManager.loadLaunchInfo(this);
		long now = System.currentTimeMillis();
		if (launchInfo == null || TextUtils.isEmpty(launchInfo.url) || now < launchInfo.startTime
				|| (launchInfo.endTime > 0 && now > launchInfo.endTime)) {
			return;
		}
		Bitmap bitmap = launchImageManager.loadBitmap(launchImageManager.toCacheFileName(launchInfo.url));
		if (bitmap == null) {
			return;
		}
		ImageView imageView = (ImageView) findViewById(R.id.launcher_image);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(this);
		if (launchInfo.dur > 0) {
			minDisplayTime = launchInfo.dur * 1000L;
			countdown = launchInfo.dur;
			View skip = findViewById(R.id.launcher_skip);
			skip.setVisibility(View.VISIBLE);
			skip.setOnClickListener(this);
			handler.post(new CountdownRunnable(this));
		}
	}

	/**
	 * 跳过剩余的显示时间
	 */
	private void proceed() {
		minDisplayTime = 0;
		launchCancelled = false;
		if (initTask.getStatus() == AsyncTask.Status.FINISHED) {
			new LauncherFinishRunnable(initTask).run();
			// 已经跳转，延时的任务不再执行
			launchCancelled = true;
		}
	}

	void goToLogin() {
		Intent intent;
		if (!AppPrefs.getBoolean(this, "guide_shown", false)) {
			AppPrefs.setBoolean(this, "guide_shown", true);
			intent = new Intent(this, NavigationActivity.class);
		} else {
			intent = new Intent(this, HomeActivity.class);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.launcher_skip) {
			proceed();
		} else if (v.getId() == R.id.launcher_image && !TextUtils.isEmpty(launchInfo.clickUrl)) {
			launchCancelled = true;
			startActivity(WebActivity.newIntent(this, launchInfo.clickUrl));
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从启动图的链接页返回
		if (launchCancelled) {
			proceed();
		}
	}

	@Override
	public void onBackPressed() {
		launchCancelled = true;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (soundPool != null) {
			soundPool.release();
		}
		super.onDestroy();
	}
}

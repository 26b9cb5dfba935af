/*
 * Downloads a new APK in the background and hands it to the system installer. onCreate reads
 * "apkUrl" and "version" from the launching intent, prepares a horizontal progress dialog, creates
 * the handler and starts ApkDownloader on a new thread. UpdateHandler acts on message codes 0 to
 * 3: it shows the dialog, sets progress from arg1, opens the downloaded file with the package
 * installer, or shows a failure toast. Opening the file and the failure case both finish the
 * screen.
 */
package com.mivinex.lvban.module.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivinex.lvban.AppStorage;
import com.mivinex.lvban.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 新版本更新页面
 */
public class UpdateActivity extends Activity {
	public ProgressDialog progressDialog = null;

	UpdateHandler handler = null;

	String apkUrl = null;
	String version = null;

	/**
	 * Built at field initialisation, before onCreate runs, so apkUrl, version and handler are
	 * still null at that moment.
	 */
	Runnable downloadTask = new ApkDownloader(UpdateActivity.this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);

		apkUrl = getIntent().getStringExtra("apkUrl");
		version = getIntent().getStringExtra("version");

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.update_downloading_txt);
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		// The handler is assigned before the thread starts, so it is already set when the download
		// runs.
		handler = new UpdateHandler(UpdateActivity.this);

		new Thread(downloadTask).start();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	static final class UpdateHandler extends Handler {

		/**
		 * A weak reference keeps pending messages from holding the activity alive; get() returns
		 * null once it has been collected.
		 */
		WeakReference<UpdateActivity> activityRef = null;

		public UpdateHandler(UpdateActivity activity) {
			activityRef = new WeakReference<UpdateActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

			UpdateActivity activity = activityRef.get();

			switch (msg.what) {
				// 开始更新
				case 0: {
					activity.progressDialog.show();
				}
					break;
				// 更新中
				case 1: {
					// The dialog keeps its default maximum of 100, so arg1 is read against 100;
					// for example, 40 fills the bar to 40 percent.
					activity.progressDialog.setProgress(msg.arg1);
				}
					break;
				// 更新完成
				case 2: {
					activity.progressDialog.cancel();
					Intent i = new Intent(Intent.ACTION_VIEW);
					// For version "2.1" the file opened is lvban_2.1.apk inside AppStorage.apkDir.
					i.setDataAndType(Uri.fromFile(new File(AppStorage.apkDir, String.format("lvban_%s.apk", activity.version))),
							"application/vnd.android.package-archive");
					activity.startActivity(i);
					activity.finish();
				}
					break;
				// 错误
				case 3: {
					// A duration of 1 equals Toast.LENGTH_LONG.
					Toast.makeText(activity, R.string.update_down_load_failure_txt, 1).show();
					activity.finish();
				}
					break;
			}
		}
	}
}

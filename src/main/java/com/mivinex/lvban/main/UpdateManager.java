/*
 * Shows the app update dialog and, if confirmed, downloads the new package through
 * DownloadManager, then launches the installer when that download completes. Calls must come in
 * order: initializeWithListener stores the application context and ServerInfo, then initialize
 * builds and shows the dialog. onClick then starts the download, or on cancel exits the process
 * when the update is marked enabled. The download id and file path set in startDownload are what
 * the receiver and installApk later rely on.
 */
package com.mivinex.lvban.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.widget.UpdateDialog;
import com.mivinex.plugin.statistics.StatisticsPlugin;
import com.mivinex.plugin.statistics.model.ServerInfo;

import java.io.File;

public class UpdateManager implements View.OnClickListener,
		StatisticsPlugin {
	/**
	 * Lazily created by getInstance and kept for the life of the process, so context and update
	 * info persist between calls.
	 */
	private static UpdateManager instance;
	
	private static final String storageRoot = Environment.getExternalStorageDirectory().getPath() + "/";
	
	/**
	 * Derived once from the external storage root; the directory is created on demand in
	 * startDownload.
	 */
	private String downloadDir = storageRoot + ".Android/apk/";
	
	/**
	 * Set in startDownload and read by installApk; null until a download has begun.
	 */
	private String apkFilePath;

	private ServerInfo updateInfo;
	Context context;
	private UpdateDialog dialog;

	private DownloadManager downloadManager;
	/**
	 * Id of the latest enqueued download; the receiver ignores completions with any other id.
	 */
	long downloadId;

	private UpdateManager() {
	}

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 关闭一个对话框
	 * 
	 */
	private void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			// Nulling it makes the next initialize build a fresh dialog instead of showing this
			// one again.
			dialog = null;
		}
	}

	/**
	 * 下载安装包，失败时交给浏览器打开
	 * 
	 */
	private void startDownload() {
		// Without mounted external storage the download cannot be saved, so only a toast is shown.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			AppUtil.showToast(context, "SD卡不存在，请插入SD卡后重试");
			return;
		}

		// The url is taken from deviceId and must start with http in any case, or the method
		// returns with no toast.
		if (TextUtils.isEmpty(updateInfo.deviceId)
				|| !updateInfo.deviceId.toLowerCase().startsWith("http"))
			return;

		Uri uri = Uri.parse(updateInfo.deviceId);

		// Any exception inside this block falls back to opening the url with a view intent.
		try {
			if (downloadManager == null) {
				downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
			}
			Logger.debug("UpdateMgr", "downloadGame:" + updateInfo.deviceId);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			File apkDir = new File(downloadDir);
			if (!apkDir.exists())
				apkDir.mkdirs();

			apkFilePath = downloadDir + getApkFileName();
			request.setDestinationUri(Uri.fromFile(new File(apkFilePath)));
			
			// Registered before enqueue, so the receiver is already listening when the download
			// completes.
			context.registerReceiver(downloadReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			downloadId = downloadManager.enqueue(request);
			AppUtil.showToast(context, "开始下载");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK is needed because context is the application context, not an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// check if the broadcast message is for our Enqueued download
			long referenceId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (downloadId == referenceId) {
				installApk();
			}
		}
	};

	final void installApk() {
		try {
			File apkFile = new File(apkFilePath);
			// Does nothing if the file is gone; otherwise the installer is started and the process
			// exits at once.
			if (apkFile.exists()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(new File(apkFilePath)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
				System.exit(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getApkFileName() {
		// The file name is a string resource followed by updateInfo.key, so each key gets its own
		// file.
		return context.getString(2131165211) + updateInfo.key;
	}

	@Override
	public void initialize(Context context) {
		// The dialog is built once and reused; it uses the updateInfo given to
		// initializeWithListener, which must come first.
		if (dialog == null) {
			dialog = new UpdateDialog(context, updateInfo, this);
			dialog.setCancelable(false);
		}

		dialog.show();
	}

	@Override
	public void initializeWithListener(Context context, ServerInfo serverInfo) {
		// The application context is kept instead of the passed one; it serves toasts, the
		// download service and starting activities.
		this.context = context.getApplicationContext();
		this.updateInfo = serverInfo;
	}

	@Override
	public void release() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) // 更新
		{
			// The dialog closes whether or not startDownload returned early.
			startDownload();
			dismissDialog();
		} else if (v.getId() == R.id.btn_cancel) // 取消
		{
			dismissDialog();
			// When the update is marked enabled, declining it ends the app instead of continuing.
			if (updateInfo.enabled) {
				System.exit(0);
			}
		}
	}
}

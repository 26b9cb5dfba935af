/*
 * Keeps banner images on disk, each named by AppUtil.md5 of its URL plus ".jpg", and turns banner
 * clicks into navigation. preloadImages counts images already on disk at once and requests the
 * rest through VolleyApi, passing a BannerFileSaver and the two image listeners. The listeners
 * share downloadedCount with this class, and whichever reaches the list size fires the callback.
 * After queuing requests, preloadImages hands the list to a BannerLoadTask. onBannerClick reports
 * some click positions, then dispatches on the banner's action type.
 */
package com.mivinex.lvban.banner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.date.DateListActivity;
import com.mivinex.lvban.module.discovery.TodayStarActivity;
import com.mivinex.lvban.module.fs.FSActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.treasure.TreasureActivity;
import com.mivinex.lvban.module.userinfo.UserImageCache;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class BannerManager {

	private Context context;
	private UserInfo userInfo;
	private String picDir;
	/**
	 * Package-visible so the image listeners can add to it; it counts images finished in the
	 * current preload and is set back to 0 when it equals the list size.
	 */
	int downloadedCount = 0;

	public BannerManager(Context context) {
		this.context = context;
		// Read once here; startPayPage and startIapppayActivity use this user's id.
		userInfo = UserInfoModel.getInstance(this.context).getCurrentUserInfo();
		File dir = UserImageCache.getBannerDir();
		if (dir != null)
			picDir = dir.getAbsolutePath();
		// When the cache gives no directory, falls back to <data dir>/data/<package>/picture.
		if (TextUtils.isEmpty(picDir)) {
			picDir = Environment.getDataDirectory().getPath() + "/data/"
					+ this.context.getPackageName() + "/picture";
		}
		File dirPic = new File(picDir);
		if (!dirPic.exists())
			dirPic.mkdirs();
	}

	String saveImage(byte[] data, String fileName) {
		File f = new File(picDir, fileName);
		if (f != null) {
			// An existing file counts as already saved: its path is returned and data is neither
			// compared nor written.
			if (f.exists()) {
				return f.getAbsolutePath();
			}
			String path = null;
			FileOutputStream outStream = null;
			try {
				outStream = new FileOutputStream(f);
				outStream.write(data);
				outStream.flush();
				path = f.getAbsolutePath();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// an incompletely written file is discarded
			if (f.length() != data.length)
				f.delete();
			else
				return path;
		}
		// Reached when the write threw or the file length differs from data.length; such a file
		// has been deleted, so a later save can write it again.
		return null;
	}

	/**
	 * Deletes files in picDir whose names match no banner's image name and returns true only if
	 * that pass ran. It runs only when the directory holds more files than there are banners: with
	 * 3 banners and 5 files, unmatched files go; with 3 and 3, nothing is checked and false is
	 * returned.
	 */
	boolean deleteStaleImages(List<BannerItem> banners) {
		boolean result = false;
		if (banners != null) {
			File dir = new File(picDir);
			File files[] = dir.listFiles();
			if (files != null) {
				if (banners.size() < files.length) {
					for (int j = 0; j < files.length; j++) {
						boolean inUse = false;
						for (int i = 0; i < banners.size(); i++) {
							String imageName = getImageFileName(banners.get(i).imageUrl);
							if (TextUtils.isEmpty(imageName))
								continue;
							if (imageName.equals(files[j].getName())) {
								inUse = true;
								break;
							}
						}
						if (!inUse)
							files[j].delete();
					}
					result = true;
				}
			}
		}
		return result;
	}

	private String getImageFileName(String url) {
		// Equal URLs always give equal names, which is how preloadImages and getImageFile find a
		// saved image.
		return AppUtil.md5(url) + ".jpg";
	}

	private void startFsActivity() {
		Intent intent = new Intent(context, FSActivity.class);
		context.startActivity(intent);
	}

	private void startPayPage(String url) {
		if (url != null && !"".equals(url)) {
			String uid = String.valueOf(userInfo.id);
			try {
				// The user id is Base64 encoded with the URL-safe alphabet, then sent with the
				// session id as a query string appended to url, as url?uid=<encoded>&sid=<sid>.
				uid = Base64.encodeToString(uid.getBytes("utf-8"),
						Base64.URL_SAFE);
				String params = "?uid=" + uid + "&sid=" + LvbanApp.getSid();
				Intent intent = new Intent(context, IapppayActivity.class);
				intent.putExtra("url", url + params);
				intent.putExtra("is_active", true);
				context.startActivity(intent);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void startDateListActivity() {
		Intent intent = new Intent(context, DateListActivity.class);
		context.startActivity(intent);
	}

	private void startMainDiscoveryTab() {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("tab", "discovery");
		intent.putExtra("to_survey", true);
		// CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void startIapppayActivity() {
		Intent intent = new Intent(context, IapppayActivity.class);
		intent.putExtra("uid", userInfo.id);
		context.startActivity(intent);
	}

	private void startTodayStarActivity() {
		Intent intent = new Intent(context, TodayStarActivity.class);
		context.startActivity(intent);
	}

	public File getImageFile(String url) {
		return new File(picDir, getImageFileName(url));
	}

	public void openModule(int targetId) {
		// Only target ids 1 to 6 open a screen; any other id does nothing.
		switch (targetId) {
		case 1:
			startFsActivity();
			break;
		case 2:
			startDateListActivity();
			break;
		case 3:
			startMainDiscoveryTab();
			break;
		case 4:
			startIapppayActivity();
			break;
		case 5:
			startTodayStarActivity();
			break;
		case 6:
			Intent intent = new Intent(context, TreasureActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	public void onBannerClick(int from, BannerItem banner, int index) {
		if (banner == null)
			return;
		String link = banner.link;

		// Registration events are reported only for sources 1 and 2 at positions 0 and 1; every
		// other click still navigates below.
		if (from == 1) {
			if (index == 0) {
				RegisterEventReporter.reportRegHdPush1(context);
			} else if (index == 1) {
				RegisterEventReporter.reportRegHdPush2(context);
			}
		} else if (from == 2){
			if (index == 0) {
				RegisterEventReporter.reportRegHdFx1(context);
			} else if (index == 1) {
				RegisterEventReporter.reportRegHdFx2(context);
			}
		}
		
		// Action 0 opens the pay page with link, 1 a module by targetId, 2 a view intent, 3 an
		// external browser; other action types do nothing.
		switch (banner.actionType) {
		case 0:
			startPayPage(link);
			break;
		case 1:
			openModule(banner.targetId);
			break;
		case 2:
			try {
				if (link != null && !"".equals(link)) {
					Uri uri = Uri.parse(link);
					Intent resultIntent = new Intent(Intent.ACTION_VIEW, uri);
					List<ResolveInfo> resInfo = context.getPackageManager()
							.queryIntentActivities(resultIntent, 0);
					// Starting only when some activity resolves the intent avoids an
					// ActivityNotFoundException for a link no installed app handles.
					if (resInfo.size() > 0) {
						context.startActivity(resultIntent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			// 打开外部浏览器
			try {
				if (link != null && !"".equals(link)) {
					Uri uri = Uri.parse(link);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					// NEW_TASK lets the browser start even when context is not an Activity.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public void preloadImages(final List<BannerItem> banners, final ResultListener<Boolean> callback) {
		// A null or empty list returns at once: the callback is never called and no load task is
		// queued.
		if (banners == null || banners.isEmpty())
			return;
		for (int i = 0; i < banners.size(); i++) {
			BannerItem banner = banners.get(i);
			String imageName = getImageFileName(banner.imageUrl);
			File f = new File(picDir, imageName);
			// If every image is already on disk, the callback gets true synchronously inside this
			// loop, before the load task is queued.
			if (!f.exists()) {
				VolleyApi.getInstance(context).postParams(banner.imageUrl,
						new BannerFileSaver(this, imageName), new BannerImageListener(this, banners, callback),
						new BannerImageErrorListener(this, banners, callback));
			} else {
					downloadedCount++;
					if (banners.size() == downloadedCount) {
						downloadedCount = 0;
						callback.onResult(true);
					}
			}
		}
		// Queued for every non-empty list, whether or not downloads are still pending.
		TaskManager.getInstance().execute(new BannerLoadTask(this, banners));
	}

}

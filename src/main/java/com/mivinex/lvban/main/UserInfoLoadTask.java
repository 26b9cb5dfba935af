/*
 * Loads the signed-in user's profile in the background behind a progress dialog, caches photo and
 * album thumbnails, and stores the user's quiet-time settings. When loading ends, a user whose
 * gender is neither 1 nor 2 is asked to pick one through GenderDialog, whose confirm button runs
 * SaveGenderTask; otherwise the OnCompleteListener fires at once. The two tasks share this
 * object's userInfo, progressDialog and callback. A failed load shows a toast without calling
 * back.
 */
package com.mivinex.lvban.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.widget.GenderDialog;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.prefs.SlientActivity;
import com.mivinex.lvban.module.userinfo.UserImageCache;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.io.IOException;
import java.io.InputStream;

public class UserInfoLoadTask extends AsyncTask<Void, Void, Object> {
	Context context;
	long userId;
	/**
	 * Shared with SaveGenderTask, which replaces it while saving.
	 */
	ProgressDialog progressDialog;
	GenderDialog genderDialog;
	OnCompleteListener callback;
	/**
	 * Filled in doInBackground and read in onPostExecute and by SaveGenderTask; null when loading
	 * failed.
	 */
	UserInfo userInfo;

	public UserInfoLoadTask(Context context, long userId,
			OnCompleteListener callback) {
		this.context = context;
		this.userId = userId;
		this.callback = callback;
	}
	
	private void showGenderDialog() {
		// Built once and reused; the confirm button starts the save, and the cancel button has no
		// listener, so choosing it leaves the callback unfired.
		if (genderDialog == null) {
			genderDialog = new GenderDialog(context);
			genderDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new ConfirmGenderListener(this))
					.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
		}
		genderDialog.show();
	}

	protected Object loadUserData(Void... params) {
		// A task already cancelled skips all loading and reports completion right away.
		if (isCancelled()) {
			if (callback != null) {
				callback.onComplete();
			}
		} else {
			MainModel mainModel = MainModel.getInstance(context.getApplicationContext());
			try {
				// loadUserInfo can throw IOException or IllegalAccessException, caught below; the
				// quiet-time step still runs afterwards.
				userInfo = mainModel.loadUserInfo(userId, 0L);
				if (userInfo != null) {
					MatchManager.getInstance(context).fetchRemarks();
					
					UserImageCache imageCache = new UserImageCache(
							context.getApplicationContext(), userInfo.id);
					HttpManager httpManager = HttpManager.getInstance();
					String photoUrl = userInfo.photo;
					if (!TextUtils.isEmpty(photoUrl)) {
						// Thumbnail urls end in _s.jpg; e.g. a.jpg becomes a.jpg_s.jpg, while a
						// url already ending in _s.jpg is kept.
						if (!photoUrl.endsWith("_s.jpg")) {
							photoUrl += "_s.jpg";
						}
						// Only missing thumbnails are downloaded; the stream goes to saveThumb
						// even if null, then is closed when non-null.
						if (!imageCache.hasThumb(photoUrl)) {
							InputStream icon = httpManager
									.downloadStream(photoUrl);
							imageCache.saveThumb(icon, photoUrl);
							if (icon != null) {
								try {
									icon.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}

					// Album entries follow the same rule, and empty entries are skipped.
					for (String s : userInfo.album) {
						if (TextUtils.isEmpty(s))
							continue;
						String str = s;
						if (!str.endsWith("_s.jpg")) {
							str += "_s.jpg";
						}
						if (!imageCache.hasThumb(str)) {
							InputStream icon = httpManager.downloadStream(str);
							imageCache.saveThumb(icon, str);
							if (icon != null) {
								try {
									icon.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			
			// 加载禁言时间
			int[] quietTime = HttpManager.getInstance().getKeepQuietTime(userId);
			if (quietTime != null) {
				// Preferences are kept per user in a file named after the id; elements 2, 0 and 1
				// are passed in that order, so the array needs at least three entries.
				SharedPreferences prefs = context.getSharedPreferences(String.valueOf(userId), 0);
				SlientActivity.saveSettings(prefs, quietTime[2], quietTime[0], quietTime[1]);
			}
		}
		// Always null; the result travels through the userInfo field instead.
		return null;
	}
	
	/**
	 * Cancels both dialogs and drops them, so a later showGenderDialog builds a new one.
	 */
	public void dismissDialogs() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (genderDialog != null && genderDialog.isShowing()) {
			genderDialog.cancel();
			genderDialog = null;
		}
	}

	@Override
	protected Object doInBackground(Void... params) {
		return loadUserData(params);
	}

	@Override
	protected void onPostExecute(Object aVoid) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A cancelled task still reports completion to the caller.
		if (isCancelled()) {
			if (callback != null) {
				callback.onComplete();
			}
		} else {
			// When gender is missing, completion waits for the gender save, and SaveGenderTask
			// fires the callback only on success.
			if (userInfo != null) {
				// 性别未设置时先让用户选择
				if (userInfo.gender != 1
						&& userInfo.gender != 2) {
					showGenderDialog();
				} else {
					if (callback != null) {
						callback.onComplete();
					}
				}
			} else {
				// No callback on failure, so the caller is not told that loading ended.
				ToastUtil.showToast("获取用户数据失败，请重试");
			}
		}
	}

	@Override
	protected void onPreExecute() {
		// Not cancelable, so the user cannot dismiss it while data loads; onPostExecute dismisses
		// it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在获取用户数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}

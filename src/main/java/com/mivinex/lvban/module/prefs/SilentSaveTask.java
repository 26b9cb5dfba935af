package com.mivinex.lvban.module.prefs;

import android.os.AsyncTask;

import com.mivinex.lvban.common.net.HttpManager;

/**
 * 把免打扰时段（开始时间、持续小时数、开关）保存到服务器。
 */
class SilentSaveTask extends AsyncTask<Void, Void, Integer> {
	private final long userId;
	private final int[] quietHours;

	SilentSaveTask(SlientActivity activity) {
		userId = activity.userId;
		quietHours = new int[] {activity.startHour, activity.lastHours, activity.silentFlag};
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return HttpManager.getInstance().keepQuietTime(userId, quietHours);
	}
}

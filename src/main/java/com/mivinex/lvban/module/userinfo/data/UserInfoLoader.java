/*
 * Loads the current user's profile through a queued task and prevents overlapping loads.
 * loadUserInfo sets the loading flag, reads the last visit time and queues a UserInfoTask with
 * success and error handlers. Both handlers clear the flag before notifying the listener. A call
 * made while a load is running returns at once and its listener is never called.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.task.ErrorListener;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

//用户信息加载器
public class UserInfoLoader {

	/**
	 * Used as the queue tag, so the tag is the class's simple name.
	 */
	private final String tag = getClass().getSimpleName();
	UserInfo userInfo;
	boolean loading;
	long userId = 0;
	/**
	 * Handed to fetchUserInfo by the task. getCounters returns this same array, not a copy.
	 */
	int[] counters = new int[2];
	UserInfoModel userRepo;

	public UserInfoLoader() {
		userRepo = UserInfoModel.getInstance(LvbanApp
				.getApplicationInstance());
	}

	public void loadUserInfo(ResultListener listener) {
		if (loading) {
			return;
		}
		loading = true;
		long visitTime = userRepo.getVisitTime();
		UserInfoTask task = new UserInfoTask(this, visitTime);
		ResultListener callback = new UserInfoSuccessCallback(this, listener);
		ErrorListener error = new UserInfoErrorHandler(this, listener);
		TaskManager.getInstance().enqueueTagged(tag, task, callback, error);
	}

	public int[] getCounters() {
		return counters;
	}

}

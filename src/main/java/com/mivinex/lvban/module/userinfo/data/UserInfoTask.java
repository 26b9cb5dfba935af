/*
 * Task that fetches the user identified by the loader's userId, passing the visit time and the
 * loader's counters. A non-null result is stored both in UserInfoModel and on the loader. A null
 * result is returned unchanged without touching either.
 */
package com.mivinex.lvban.module.userinfo.data;

import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.module.userinfo.UserInfo;

//异步获取用户数据
class UserInfoTask implements Task {

	final long time;
	final UserInfoLoader loader;

	UserInfoTask(UserInfoLoader loader, long time) {
		this.loader = loader;
		this.time = time;
	}

	UserInfo fetch() {
		UserInfo user = loader.userRepo.fetchUserInfo(
				loader.userId, 0, time, loader.counters);
		if (user != null) {
			loader.userRepo.setUserInfo(user);
			loader.userInfo = user;
		}
		return user;
	}

	@Override
	public Object call() {
		return fetch();
	}

}

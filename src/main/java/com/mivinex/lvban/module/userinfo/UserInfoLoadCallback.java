package com.mivinex.lvban.module.userinfo;

import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;

class UserInfoLoadCallback implements ResultListener<UserInfo> {

	final UserInfoFragment fragment;

	UserInfoLoadCallback(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(UserInfo result) {
		if (result != null) {
			fragment.userInfo = result;
			int[] counters = fragment.statsHelper.getCounters();
			fragment.presenter.bindUserInfo(result);
			fragment.presenter.updateBadges(counters);
			// hide the tab badge only when both counters are zero and the visitor flag is off
			if (counters[0] == 0 && counters[1] == 0 && !AppPrefs.getLookMePoint()) {
				((MainActivity) fragment.getActivity()).setTabBadgeVisibility(4, View.GONE);
			} else {
				((MainActivity) fragment.getActivity()).setTabBadgeVisibility(4, View.VISIBLE);
			}
		} else {
			AppUtil.showToast(fragment.getActivity(), "网络好像有点问题");
		}
		fragment.presenter.hideProgress();
	}

}

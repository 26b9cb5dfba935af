/*
 * Applies a finished user load to UserInfoFragment. It stores the user, binds the user and the
 * loader's counters into the header, and sets the host's tab badge; a null result shows a network
 * toast instead. Progress is hidden on both paths.
 */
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
			// counters must hold at least two entries, since the first two are read below.
			int[] counters = fragment.statsHelper.getCounters();
			fragment.presenter.bindUserInfo(result);
			fragment.presenter.updateBadges(counters);
			// hide the tab badge only when both counters are zero and the visitor flag is off
			MainActivity activity = (MainActivity) fragment.getActivity();
			if (activity != null) {
				if (counters[0] == 0 && counters[1] == 0 && !AppPrefs.getLookMePoint()) {
					activity.setTabBadgeVisibility(4, View.GONE);
				} else {
					activity.setTabBadgeVisibility(4, View.VISIBLE);
				}
			}
		} else if (fragment.getActivity() != null) {
			AppUtil.showToast(fragment.getActivity(), "网络好像有点问题");
		}
		fragment.presenter.hideProgress();
	}

}

/*
 * Parses the picked weight label into userInfo.weight, flags the data as changed and rebinds the
 * edit screen.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectListener;

class WeightSelectListener implements ItemSelectListener {

	final UserInfoEditActivity activity;

	WeightSelectListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position, String value) {
		try {
			// Drops the last two characters before parsing, so "60kg" gives 60. Shorter or
			// non-numeric labels throw, and the exception is only logged.
			activity.userInfo.weight = Integer.valueOf(value.substring(0,
					value.length() - 2));
			activity.dataUpdated = true;
			activity.presenter.bindUserInfo(activity.userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

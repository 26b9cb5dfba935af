/*
 * Stores the picked education value in the edit screen's userInfo, flags the data as changed and
 * rebinds the view; the label is ignored.
 */
package com.mivinex.lvban.module.userinfo;

import com.mivinex.lvban.common.widget.ItemSelectListener;

class EducationSelectListener implements ItemSelectListener{
	
	final UserInfoEditActivity activity;
	
	EducationSelectListener(UserInfoEditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int value, String label) {
		// Any exception is printed and swallowed.
		try {
			activity.userInfo.education = value;
			activity.dataUpdated = true;
			activity.presenter.bindUserInfo(activity.userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}

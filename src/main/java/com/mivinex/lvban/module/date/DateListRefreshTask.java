/*
 * Runnable that shows the create-date guide popup, right-aligned to the add button of
 * DateListActivity, and then sets the date-guide preference to false.
 */
package com.mivinex.lvban.module.date;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.module.prefs.AppPrefs;

/**
 * 约会列表创建约会引导提示
 */
class DateListRefreshTask implements Runnable{
	final DateListActivity activity;
	DateListRefreshTask(DateListActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// Both offsets are 10 dp converted to pixels, so the shift scales with screen density; X
		// is negated.
		int offsetX = - AppUtil.dpToPx(activity.getApplicationContext(), 10);
		int offsetY = AppUtil.dpToPx(activity.getApplicationContext(), 10);
		activity.actionSheet = new TipPopup(activity, "这里创建属于自己的约会,\n赶紧创建吧。", 1);
		activity.actionSheet.showRightAligned(activity.addButton, offsetX, offsetY);
		AppPrefs.setDateGuide(activity, false);
	}
}

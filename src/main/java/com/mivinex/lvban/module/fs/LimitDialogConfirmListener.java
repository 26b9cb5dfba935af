/*
 * Handler for the upgrade button on the limit dialog. It opens VIP purchase for the helper's user,
 * reports events that depend on the action type, and optionally finishes the activity.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;

import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;

class LimitDialogConfirmListener implements DialogInterface.OnClickListener {
	
	final LimitDialogHelper manager;
	final int type;
	final boolean finishAfter;

	LimitDialogConfirmListener(LimitDialogHelper manager, int type, boolean finishAfter) {
		this.manager = manager;
		this.type = type;
		this.finishAfter = finishAfter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no user, the click does nothing.
		if (manager.user != null) {
			VipBuyLauncher.startVipBuy(manager.activity, manager.user.id);
			
			// A view action reports two events, a like action reports one, and any other type
			// reports none.
			if (type == LimitDialogHelper.ACTION_TYPE_VIEW) {
				RegisterEventReporter.reportRegYjzqCwhy(manager.activity);
				RegisterEventReporter.reportRegGmhyYjzq(manager.activity);
			} else if (type == LimitDialogHelper.ACTION_TYPE_LIKE){
				RegisterEventReporter.reportRegGmhyXh(manager.activity);
			}

			if (finishAfter) {
				manager.activity.finish();
			}
		}
	}

}

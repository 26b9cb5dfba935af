/*
 * Dialog button handler that starts RegionActivity from SelectActivity for a result with request
 * code 4; the chosen region comes back through that activity's result.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.plan.RegionActivity;

class RegionSelectClickListener implements DialogInterface.OnClickListener {

	final SelectActivity selectActivity;

	RegionSelectClickListener(SelectActivity selectActivity) {
		this.selectActivity = selectActivity;
	}

	@Override
	public void onClick(DialogInterface d, int i) {
		Intent intent = new Intent(selectActivity, RegionActivity.class);
		selectActivity.startActivityForResult(intent, 4);
	}

}

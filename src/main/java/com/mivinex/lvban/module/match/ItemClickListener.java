/*
 * Any item tap, whatever its position, opens the contact activity's gift panel and then reports
 * the event through RegisterEventReporter.
 */
package com.mivinex.lvban.module.match;

import android.view.View;
import android.widget.AdapterView;

import com.mivinex.lvban.RegisterEventReporter;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContactActivity activity;
	
	ItemClickListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.openGiftPanel();
		RegisterEventReporter.reportRegZlSdlw(activity);
	}
}

/*
 * Opens a contact screen for the user of one record row, passing that user's id and the signed-in
 * user's id, and starts it from the adapter's activity.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

class ContactClickListener implements View.OnClickListener {

	TreasureListAdapter adapter;
	TreasureItem item;


	ContactClickListener(TreasureListAdapter adapter, TreasureItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(ContactActivity.newIntent(adapter.activity, Long.valueOf(item.userId).longValue(), UserInfoModel.getInstance(adapter.activity).getUserInfo().id, 10));
	}
}

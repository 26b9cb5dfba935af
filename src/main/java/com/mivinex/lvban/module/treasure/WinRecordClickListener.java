/*
 * Opens ContactActivity for the clicked win record's user, passing the current user's id and the
 * constant 10, with the adapter's activity as context and launcher.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

class WinRecordClickListener implements View.OnClickListener {
    final WinRecordAdapter adapter;
    final TreasureItem item;

    WinRecordClickListener(WinRecordAdapter adapter, TreasureItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(ContactActivity.newIntent(adapter.activity, Long.valueOf(item.userId).longValue(), UserInfoModel.getInstance(adapter.activity).getCurrentUserInfo().id, 10));
    }
}

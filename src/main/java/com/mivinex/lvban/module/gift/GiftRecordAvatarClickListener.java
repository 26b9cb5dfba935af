/*
 * When the avatar is tapped, opens the contact screen for the bound record's userId and the
 * activity's userId through MatchManager, both reached through the adapter's activity.
 */
package com.mivinex.lvban.module.gift;

import android.view.View;

import com.mivinex.lvban.module.match.MatchManager;

class GiftRecordAvatarClickListener implements View.OnClickListener {

    final GiftRecordAdapter adapter;
    final GiftRecord record;

    GiftRecordAvatarClickListener(GiftRecordAdapter adapter, GiftRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        MatchManager matchManager = MatchManager.getInstance(adapter.activity.activity);
        matchManager.startContactActivity(adapter.activity.activity, this.record.userId, adapter.activity.userId);
    }
}

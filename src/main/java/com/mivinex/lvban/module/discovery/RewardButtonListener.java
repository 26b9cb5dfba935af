/*
 * Handles a tap on a reward row's button according to the item's status at tap time. Status 0
 * opens the strategy web page and finishes the activity for type 10, and asks the activity to open
 * the task for other types. Status 1 sends the claim request, which RewardResponseListener
 * answers. Status 2 reacts only for type 10, opening the same page.
 */
package com.mivinex.lvban.module.discovery;

import android.view.View;
import android.widget.Button;

import com.mivinex.lvban.common.widget.WebActivity;

class RewardButtonListener implements View.OnClickListener {

    final RewardAdapter adapter;
    final RewardItem item;
    final Button button;

    RewardButtonListener(RewardAdapter adapter, RewardItem item,
                         Button button) {
        this.adapter = adapter;
        this.item = item;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        switch (item.status) {
            case 0:
                if (item.type == 10) {
                    adapter.activity.startActivity(WebActivity.newIntent(adapter.activity,
                            adapter.activity.strategyUrl));
                    adapter.activity.finish();
                } else {
                    adapter.activity.openRewardAction(item.type);
                }
                break;
            case 1:
                // Disabled before the request so a second tap cannot send another claim while this
                // one is pending.
                button.setEnabled(false);
                adapter.activity.dataLoader.requestAwardsCenterTask(adapter.activity.currentUser.id, item.type,
                        item.subType,
                        new RewardResponseListener(this),
                        new RewardErrorListener(adapter.activity));
                break;
            case 2:
                if (item.type == 10) {
                    adapter.activity.startActivity(WebActivity.newIntent(adapter.activity,
                            adapter.activity.strategyUrl));
                    adapter.activity.finish();
                }
                break;
        }
    }
}

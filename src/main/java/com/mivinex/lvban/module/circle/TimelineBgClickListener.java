/*
 * Handles the timeline's background option dialog. Choice 0 opens UserBgListActivity with the
 * current background under "bg", waits for a result with request code 0, and records a statistics
 * action.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.userinfo.UserBgListActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

class TimelineBgClickListener implements android.content.DialogInterface.OnClickListener {

    TimelineActivity activity;

    TimelineBgClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any choice index other than 0 does nothing.
        switch (which) {
            case 0:
                Intent intent = new Intent(activity.activity, UserBgListActivity.class);
                intent.putExtra("bg", activity.background);
                activity.startActivityForResult(intent, 0);
                StatisticsAgent.recordAction(activity.activity, "circle_mine_edit_bg");
                break;
        }
    }
}

/*
 * Opens PublishActivity from a dialog choice, passing the clicked item index under "to_what".
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;
import android.content.Intent;

class TimelinePublishClickListener implements android.content.DialogInterface.OnClickListener {

    TimelineActivity activity;

    TimelinePublishClickListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.activity, PublishActivity.class);
        intent.putExtra("to_what", which);
        activity.startActivity(intent);
    }
}

/*
 * Dialog button handler that starts publishing through the activity's publish method; the clicked
 * button index is ignored.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;

class PublishSubmitListener implements DialogInterface.OnClickListener {
    final PublishActivity activity;

    PublishSubmitListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.publish();
    }
}

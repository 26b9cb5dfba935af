/*
 * Dialog button handler that closes the publish screen by finishing the activity; nothing is
 * published or saved here.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;

class PublishCancelListener implements DialogInterface.OnClickListener {
    final PublishActivity activity;

    PublishCancelListener(PublishActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

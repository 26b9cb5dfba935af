/*
 * Dialog button handler that runs the stored registration task when it is clicked; the activity
 * reference is kept alongside it.
 */
package com.mivinex.lvban.auth;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;
    final RegisterTask task;

    ConfirmClickListener(RegisterActivity activity, RegisterTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Runs for whichever button it is attached to, since the id is ignored; an AsyncTask can
        // execute only once, so a second click would throw.
        task.execute();
    }
}

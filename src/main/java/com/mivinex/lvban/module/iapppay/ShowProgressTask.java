/*
 * Shows a non-cancelable "please wait" progress dialog. It creates the dialog on first use and
 * reuses the same instance after that, so DismissProgressTask can close it later.
 */
package com.mivinex.lvban.module.iapppay;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {

    final IapppayActivity activity;

    ShowProgressTask(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
        }
        activity.progressDialog.setMessage("请稍后...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}

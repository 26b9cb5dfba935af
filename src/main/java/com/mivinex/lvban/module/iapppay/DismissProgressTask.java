/*
 * Closes the activity's progress dialog. Any exception is silently ignored, including the one from
 * a null dialog when ShowProgressTask never ran.
 */
package com.mivinex.lvban.module.iapppay;

class DismissProgressTask implements Runnable {

    final IapppayActivity activity;

    DismissProgressTask(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.progressDialog.cancel();
        } catch (Exception e) {
        }
    }
}

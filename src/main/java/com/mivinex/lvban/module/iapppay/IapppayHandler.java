/*
 * Handles payment results and reload requests on the thread whose looper it was created with. what
 * 11 carries a result from PayResultForwarder, with the result code in arg1 and the message text
 * in obj. what 10 reloads activity.url in the web view when one exists.
 */
package com.mivinex.lvban.module.iapppay;

import android.os.Handler;
import android.os.Message;

class IapppayHandler extends Handler {

    final IapppayActivity activity;

    IapppayHandler(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                // Runs for every result code before dispatch, so even a success goes through
                // onPayFailedDismiss first. Unknown codes fall back to a toast.
                activity.onPayFailedDismiss();
                String obj = (String) msg.obj;
                switch (msg.arg1) {
                    case 0:
                        activity.onPaySuccess(obj);
                        break;
                    case 1:
                        activity.showToast(obj);
                        break;
                    case 2:
                        activity.showPayMessage(obj);
                        break;
                    case 3:
                        activity.showErrorMessage(obj);
                        break;
                    case 4:
                        activity.showNotice(obj);
                        break;
                    default:
                        activity.showToast(obj);
                        break;
                }
                break;
            case 10:
                if (activity.webView != null) {
                    activity.webView.loadUrl(activity.url);
                }
                break;
        }
    }
}

/*
 * Passes payment results from any thread to the activity's handler as a what 11 message, with the
 * code in arg1 and the text in obj.
 */
package com.mivinex.lvban.module.iapppay;

import android.os.Message;

/**
 * 支付结果回调
 */
class PayResultForwarder implements PayResultListener {

    final IapppayActivity activity;

    PayResultForwarder(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, String result) {
        // A code of -1 is dropped and never reaches the handler.
        if (resultCode == -1) {
            return;
        }

        Message message = new Message();
        message.what = 11;
        message.arg1 = resultCode;
        message.obj = result;
        activity.handler.sendMessage(message);

    }
}

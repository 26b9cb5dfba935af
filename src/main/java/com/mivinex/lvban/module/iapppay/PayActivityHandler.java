package com.mivinex.lvban.module.iapppay;

import android.os.Handler;
import android.os.Message;

/**
 * PayActivity的消息：10 重新加载页面，11 支付结果（arg1为结果代码）
 */
class PayActivityHandler extends Handler {

    final PayActivity activity;

    PayActivityHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            activity.webView.loadUrl(activity.url);
        } else if (msg.what == 11) {
            String text = (String) msg.obj;
            if (msg.arg1 == 0) {
                activity.onPayResult(text);
            } else if (msg.arg1 == 2) {
                activity.showPayMessage(text);
            } else if (msg.arg1 == 3) {
                activity.showErrorMessage(text);
            } else if (msg.arg1 == 4) {
                activity.showNotice(text);
            } else {
                activity.showToast(text);
            }
        }
    }
}

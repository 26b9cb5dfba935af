/*
 * Runs one Alipay payment on a worker thread and maps the returned resultStatus to the listener's
 * codes. 9000 gives 0, 8000 gives 4 and 6001 gives 2; anything else, including a missing status,
 * gives 1.
 */
package com.mivinex.lvban.module.iapppay;

import android.text.TextUtils;

/**
 * 支付宝支付异步任务
 */
class AliPayTask implements Runnable {

    final AliPayChannel aliPayChannel;
    final String orderInfo;
    final PayResultListener listener;

    AliPayTask(AliPayChannel aliPayChannel, String orderInfo, PayResultListener listener) {
        this.aliPayChannel = aliPayChannel;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }


    @Override
    public void run() {
        // Uses the PayTask owned by the channel, so the channel's init must have run. The listener
        // is also called on this worker thread.
        String result = aliPayChannel.payTask.pay(orderInfo);
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.resultStatus;
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            listener.onResult(0, "支付成功!");
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                listener.onResult(4, "支付结果确认中...");
            }
            // 判断resultStatus 为非"9000"则代表可能支付失败
            else if (TextUtils.equals(resultStatus, "6001")) {
                listener.onResult(2, "支付取消");
            } else {
                listener.onResult(1, "支付失败");
            }
        }


    }
}

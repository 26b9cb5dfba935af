package com.mivinex.lvban.module.iapppay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：用订单号启动银联支付控件，结果由IapppayActivity.onActivityResult的pay_result交回
 */
public class UnionPayChannel implements PayChannel {

    private Activity activity;
    private PayResultListener listener;

    @Override
    public void release() {
        activity = null;
        listener = null;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(String tradeId, PayResultListener listener) {
        this.listener = listener;
        // "00"为银联正式环境
        int ret = UPPayAssistEx.startPay(activity, null, null, tradeId, "00");
        if (ret != UPPayAssistEx.PLUGIN_VALID) {
            listener.onResult(1, "请先安装银联支付控件");
        }
    }

    /**
     * 银联支付控件的结果
     *
     * @param payResult success、fail或cancel
     */
    public void handlePayResult(String payResult) {
        if (listener == null) {
            return;
        }
        if ("success".equalsIgnoreCase(payResult)) {
            listener.onResult(0, "支付成功!");
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            listener.onResult(2, "支付取消");
        } else {
            listener.onResult(1, "支付失败");
        }
    }
}

package com.mivinex.lvban.module.iapppay;

import android.app.Activity;

import com.mivinex.lvban.common.widget.JsBridge;

/**
 * PayActivity网页的clientInterface（PayActivity不带支付渠道，只有JsBridge的通用跳转）
 */
class PayActivityJsBridge extends JsBridge {

    PayActivityJsBridge(PayActivity activity, Activity parent) {
        super(parent);
    }
}

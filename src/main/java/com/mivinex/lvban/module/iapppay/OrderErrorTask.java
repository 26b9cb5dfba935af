/*
 * Shows a toast saying the order number could not be obtained, then calls
 * activity.onPayFailedDismiss.
 */
package com.mivinex.lvban.module.iapppay;

import com.mivinex.lvban.AppUtil;

class OrderErrorTask implements Runnable {

    final IapppayActivity activity;

    OrderErrorTask(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtil.showToast(activity.getApplicationContext(),
                "获取订单号异常");
        activity.onPayFailedDismiss();
    }
}

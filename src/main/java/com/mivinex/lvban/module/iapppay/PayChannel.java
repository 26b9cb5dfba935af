/*
 * Payment provider contract; pay reports its outcome through the given listener.
 */
package com.mivinex.lvban.module.iapppay;

import android.app.Activity;

public interface PayChannel {

    void release();

    void init(Activity activity);

    void pay(String orderId, PayResultListener listener);
}

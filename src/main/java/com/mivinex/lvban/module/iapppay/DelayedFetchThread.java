/*
 * Waits three seconds off the UI thread, then asks the server for the member info of
 * activity.selfUid and hands the reply to VipUpdateCallback. An interrupt during the wait skips
 * the request.
 */
package com.mivinex.lvban.module.iapppay;

import com.mivinex.lvban.common.net.VolleyApi;

class DelayedFetchThread extends Thread {

    final IapppayActivity activity;

    DelayedFetchThread(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(3000);

            // 向服务器请求VIP数据
            VolleyApi.getInstance(activity.getApplicationContext())
                    .getMemberInfoById(activity.selfUid, 0, new VipUpdateCallback(activity), null);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

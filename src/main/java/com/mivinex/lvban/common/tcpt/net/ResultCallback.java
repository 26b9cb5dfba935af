/*
 * Callback that receives a NotifyMessage result through onResult.
 */
package com.mivinex.lvban.common.tcpt.net;

import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;

public interface ResultCallback {

    void onResult(NotifyMessage result);
}

/*
 * Callback that receives a single int code through onCode.
 */
package com.mivinex.lvban.common.tcpt.net;

public interface CodeCallback {

    void onCode(int code);
}

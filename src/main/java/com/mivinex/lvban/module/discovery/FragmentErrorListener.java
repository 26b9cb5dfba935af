package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivinex.lvban.common.log.Logger;

/** 发现页后台请求失败：只记日志，下次显示时重试 */
class FragmentErrorListener implements Response.ErrorListener {

    final DiscoveryFragment fragment;

    FragmentErrorListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.warn("DiscoveryFragment", String.valueOf(error));
    }
}

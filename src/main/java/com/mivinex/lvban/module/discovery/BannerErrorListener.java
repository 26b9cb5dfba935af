package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BannerErrorListener implements Response.ErrorListener {

    final DiscoveryFragment fragment;

    BannerErrorListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.bannerView.setBannerVisible(false);
    }
}

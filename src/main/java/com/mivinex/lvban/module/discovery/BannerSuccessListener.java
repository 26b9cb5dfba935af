package com.mivinex.lvban.module.discovery;

import com.android.volley.Response;
import com.mivinex.lvban.banner.BannerItem;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 发现页顶部的Banner */
class BannerSuccessListener implements Response.Listener<JSONObject> {

    final DiscoveryFragment fragment;

    BannerSuccessListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        List<BannerItem> items = new ArrayList<BannerItem>();
        if (JsonProtocol.parseBannerList(response, items, 6) == 0 && !items.isEmpty()) {
            fragment.bannerView.setData(items, true);
        } else {
            fragment.bannerView.setBannerVisible(false);
        }
    }
}

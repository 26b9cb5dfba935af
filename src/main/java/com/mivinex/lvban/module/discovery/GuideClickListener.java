package com.mivinex.lvban.module.discovery;

import android.content.Intent;
import android.view.View;

import com.mivinex.lvban.module.treasure.TreasureActivity;

/** 一元夺宝入口 */
class GuideClickListener implements View.OnClickListener {

    final DiscoveryFragment fragment;

    GuideClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), TreasureActivity.class));
    }
}

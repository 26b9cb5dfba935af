package com.mivinex.lvban.module.discovery;

import android.view.View;

import com.mivinex.lvban.module.qk.MainLogic;

/** 电台奖励进度：电台功能在本应用中受限 */
class ProgressClickListener implements View.OnClickListener {

    final DiscoveryFragment fragment;

    ProgressClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainLogic.showRestrictedPrompt(fragment.getActivity(), true);
    }
}

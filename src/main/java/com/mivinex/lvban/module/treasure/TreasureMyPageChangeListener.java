package com.mivinex.lvban.module.treasure;

import android.support.v4.view.ViewPager;

class TreasureMyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final TreasureMyActivity activity;

    TreasureMyPageChangeListener(TreasureMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }
}

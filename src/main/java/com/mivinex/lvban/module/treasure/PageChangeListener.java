package com.mivinex.lvban.module.treasure;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final TreasureActivity activity;

    PageChangeListener(TreasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.switchTab(position);
    }
}

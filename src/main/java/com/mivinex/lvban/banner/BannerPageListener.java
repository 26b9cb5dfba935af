/*
 * Keeps BannerView's realPosition and dot indicators in step with the pager. The raw page is
 * turned into a position relative to the pager offset, then folded into a banner index.
 */
package com.mivinex.lvban.banner;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final BannerView view;

    BannerPageListener(BannerView view) {
        this.view = view;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        // Example with 3 banners: the offset is 300000, so page 300004 gives realPosition 4.
        view.realPosition = index - view.viewPager.getOffsetAmount();

        // 300004 folds to 4 % 3 = 1. A page below the offset, such as 299999, gives -1, and the
        // line below turns it into 3 - 1 = 2.
        index = view.viewPager.getRealPosition(index);
        if (index < 0)
            index = view.bannerCount + index;
        for (int i = 0; i < view.indicators.length; i++) {
            if (i == index)
                view.indicators[i].setSelected(true);
            else
                view.indicators[i].setSelected(false);
        }
    }
}

/*
 * Runs BannerView's autoplay steps on the thread whose looper the handler was created with.
 * Message 0 comes from the timer and advances one page. Messages 1 and 2 come from touch events
 * and restart or stop autoplay.
 */
package com.mivinex.lvban.banner;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final BannerView view;

    BannerHandler(BannerView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // realPosition is measured from the pager offset, and
                // InfiniteViewPager.setCurrentItem adds that offset back, so this moves to the
                // page after the current one.
                view.viewPager.setCurrentItem(view.realPosition + 1);
                break;
            case 1:
                view.startAutoPlay();
                break;
            case 2:
                view.stopAutoPlay();
                break;
        }
    }

}

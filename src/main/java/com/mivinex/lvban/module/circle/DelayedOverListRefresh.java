/*
 * Posted by onRefresh so the OverListView refresh starts 200 ms after the jump to the top.
 */
package com.mivinex.lvban.module.circle;

class DelayedOverListRefresh implements Runnable {
    final CircleListFragment circleFragment;

    DelayedOverListRefresh(CircleListFragment fragment) {
        this.circleFragment = fragment;
    }

    @Override
    public void run() {
        this.circleFragment.overListView.startRefresh();
    }
}

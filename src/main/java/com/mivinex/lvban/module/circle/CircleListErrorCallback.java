/*
 * Handles a failed request for CircleListFragment. After the base listener's handling, it hides
 * the host's loading indicator if the fragment is visible, then ends whichever pull state is
 * active. Clearing refreshing and loadingMore matters because onOpen and onClose start no new
 * request while either flag is set.
 */
package com.mivinex.lvban.module.circle;

import com.android.volley.VolleyError;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseErrorListener;

// 请求失败回调
class CircleListErrorCallback extends BaseErrorListener {
    final CircleListFragment circleFragment;

    public CircleListErrorCallback(CircleListFragment circleFragment) {
        super(circleFragment.getActivity());
        this.circleFragment = circleFragment;
    }

    @Override
    public void handleError(VolleyError volleyError) {
        super.handleError(volleyError);
        if (this.circleFragment.isVisible()) {
            this.circleFragment.circleActivity.hideLoading();
        }
        if (this.circleFragment.overListView != null) {
            if (this.circleFragment.refreshing) {
                this.circleFragment.overListView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
                this.circleFragment.refreshing = false;
            }
            if (this.circleFragment.loadingMore) {
                // Passing true keeps load-more enabled, so the user can pull again after a
                // failure.
                this.circleFragment.overListView.stopLoadMore(true);
                this.circleFragment.loadingMore = false;
            }
        }
    }
}

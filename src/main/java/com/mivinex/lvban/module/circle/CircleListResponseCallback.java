/*
 * Applies a successful circle-list response to CircleListFragment. JsonProtocol.parseCircleList
 * fills local flags and items plus the fragment's holder arrays. The code then branches on the
 * active pull: a refresh replaces circleItems, and a load-more appends to them. In each branch the
 * matching OverListView stop call runs and the flag is cleared, even when the result code is
 * nonzero.
 */
package com.mivinex.lvban.module.circle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

// 圈子列表请求成功回调
class CircleListResponseCallback extends BaseResponseListener {
    final CircleListFragment circleFragment;

    CircleListResponseCallback(CircleListFragment fragment) {
        this.circleFragment = fragment;
    }

    @Override
    public void handleResponse(JSONObject response) {
        super.handleResponse(response);
        if (this.circleFragment.isVisible()) {
            this.circleFragment.circleActivity.hideLoading();
        }
        // The four flags reach the host's updateFlags only after a successful refresh.
        int[] flags = new int[4];
        ArrayList items = new ArrayList();
        int result = JsonProtocol.parseCircleList(response, flags, this.circleFragment.lastItemIdHolder, this.circleFragment.pendingIds, this.circleFragment.sessionIdHolder, items, this.circleFragment.permissionHolder);
        if (this.circleFragment.refreshing) {
            if (result == 0) {
                if (this.circleFragment.circleActivity != null) {
                    this.circleFragment.circleActivity.updateFlags(flags);
                }
                this.circleFragment.circleItems.clear();
                this.circleFragment.circleItems.addAll(items);
                this.circleFragment.updateAdapter();
                // An empty refreshed page leaves the hasMore state as it was.
                if (items.size() > 0) {
                    this.circleFragment.overListView.setHasMore(true);
                }

                if (this.circleFragment.type == 3) {
                    // For type 3, the dynamicversion from the response is stored; optLong gives 0
                    // when it is missing.
                    this.circleFragment.circleDataManager.setNewCircleTime(response.optLong("dynamicversion"));
                }
            }

            this.circleFragment.overListView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
            this.circleFragment.refreshing = false;

        } else if (this.circleFragment.loadingMore) {
            boolean hasMore;
            if (result == 0) {
                if (!items.isEmpty()) {
                    this.circleFragment.circleItems.addAll(items);
                    this.circleFragment.updateAdapter();
                    hasMore = true;
                } else if (this.circleFragment.type == 1 && this.circleFragment.circleItems.size() > 0) {
                    AppUtil.showToast(this.circleFragment.getActivity().getApplicationContext(), "本地动态居然被你看完了，\n左滑查看全国动态");
                    hasMore = false;
                } else {
                    AppUtil.showToast(this.circleFragment.getActivity().getApplicationContext(), "没有更多数据了");
                    hasMore = false;
                }
            } else {
                // A nonzero result keeps load-more enabled so the user can retry.
                hasMore = true;
            }

            this.circleFragment.overListView.stopLoadMore(hasMore);
            this.circleFragment.loadingMore = false;
        }

    }
}

/*
 * Applies a finished list load to one tab on the activity's handler after the minimum delay. On
 * success, a first page (lastTms of 0) hands the records to the adapter and enables load-more only
 * when there are 10 or more records. A later page either reports the end or shows the grown list.
 * Whatever the outcome, the tab's loaded flag is cleared and its list stops loading.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.ToastUtil;

class TreasureListLoadRunnable implements Runnable {
    final TreasureListResponseListener holder;
    final boolean hasData;
    TreasureListLoadRunnable(TreasureListResponseListener holder, boolean hasData) {
        this.holder = holder;
        this.hasData = hasData;
    }
    @Override
    public void run() {
        if (hasData) {
            holder.activity.balanceText.setText(Integer.toString(holder.activity.tabIndex));
            if (holder.lastTms == 0) {
                if (holder.activity.records[holder.tab].size() > 0) {
                    // 不足10条时不显示加载更多
                    holder.activity.lists[holder.tab].setPullLoadEnable(
                            holder.activity.records[holder.tab].size() >= 10);
                } else {
                    ToastUtil.showToast("暂无信息");
                    holder.activity.lists[holder.tab].setPullLoadEnable(false);
                }
                holder.activity.adapters[holder.tab].setItems(holder.activity.records[holder.tab]);
                holder.activity.adapters[holder.tab].notifyDataSetChanged();
            } else {
                // Records hold the old items plus the new ones, so this compares the full size
                // with the requested limit; for example, limit 10 with 10 records reports
                // completion without updating the adapter.
                if (holder.activity.records[holder.tab].size() == holder.expectedCount) {
                    ToastUtil.showToast("已加载完毕");
                    holder.activity.lists[holder.tab].setPullLoadEnable(false);
                } else {
                    holder.activity.adapters[holder.tab].setItems(
                            holder.activity.records[holder.tab]);
                    holder.activity.adapters[holder.tab].notifyDataSetChanged();
                }
            }
        }
        holder.activity.loaded[holder.tab] = false;
        holder.activity.lists[holder.tab].stopLoading();
    }
}

/*
 * Applies a finished treasure-list refresh on the activity's handler. When parsing succeeded, it
 * pushes the parsed winners index, gift hint and items into the activity's views. In every case it
 * ends the first list's loading state.
 */
package com.mivinex.lvban.module.treasure;

import android.view.View;

class TreasureListApplyRunnable implements Runnable {
    final TreasureListSuccessListener successListener;
    final boolean hasData;

    TreasureListApplyRunnable(TreasureListSuccessListener listener, boolean flag) {
        successListener = listener;
        hasData = flag;
    }

    @Override
    public void run() {
        //应用
        if (hasData) {
            //1.中奖滚动信息
            if (successListener.refreshListener.activity.winners.size() > 0) {
                // Resets winnerIndex to the start of the newly parsed winners list; an empty list
                // leaves the index unchanged.
                successListener.refreshListener.activity.winnerIndex = 0;
            }

            //夺宝提示
            if (successListener.refreshListener.activity.treasureId > 0
                    && successListener.refreshListener.activity.treasureName != null) {
                successListener.refreshListener.activity.hintText.setText(successListener.refreshListener.activity.treasureName);
                successListener.refreshListener.activity.hintView.setVisibility(View.VISIBLE);
            }

            //2.夺宝列表信息
            successListener.refreshListener.activity.buyAdapter.setItems(successListener.refreshListener.activity.items);
            successListener.refreshListener.activity.buyAdapter.notifyDataSetChanged();
        }
        // Runs whether or not data arrived, so a failed request or parse still ends the loading
        // state.
        successListener.refreshListener.activity.loaded[0] = false;
        successListener.refreshListener.activity.lists[0].stopLoading();
    }
}

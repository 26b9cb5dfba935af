/*
 * Reads cached circle items for the fragment's user and type in the background. On the main thread
 * it replaces circleItems only with a non-empty list, and updates the adapter if any items exist.
 * It always calls onOpen afterwards, so a network refresh follows the cache.
 */
package com.mivinex.lvban.module.circle;

import android.os.AsyncTask;

import java.util.List;

// 加载本地动态
class LoadLocalDataTask extends AsyncTask {
    final CircleListFragment circleFragment;

    LoadLocalDataTask(CircleListFragment fragment) {
        this.circleFragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.circleFragment.circleDataManager.loadAttachments(this.circleFragment.userId, this.circleFragment.type);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof List) {
            List items = (List) result;
            if (items != null && items.size() > 0) {
                this.circleFragment.circleItems.clear();
                this.circleFragment.circleItems.addAll(items);
            }
        }

        if (this.circleFragment.circleItems.size() > 0) {
            this.circleFragment.updateAdapter();
        }

        this.circleFragment.onOpen();
    }
}

/*
 * Passes adapter notifications on to HorizontalListView. A change sets dataChanged under the
 * list's lock, and an invalidation resets the list. In both cases the list is then redrawn and
 * laid out again.
 */
package com.mivinex.lvban.common.widget;

import android.database.DataSetObserver;

/**
 * 数据观测者
 */
class ListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.dataChanged = true;
        }
        listView.invalidate();		//绘制
        listView.requestLayout();	//测绘布局
    }

    @Override
    public void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }

}

package com.mivinex.lvban.module.xlist;

/**
 * XListView 的下拉刷新与加载更多回调
 */
public interface XListListener {

	void onRefresh();

	void onLoadMore();
}

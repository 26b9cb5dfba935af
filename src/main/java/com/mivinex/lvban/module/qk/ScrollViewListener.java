package com.mivinex.lvban.module.qk;

/** CustomScrollView 的滚动回调 */
public interface ScrollViewListener {

	void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}

package com.mivinex.lvban.common.frame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 界面的视图部分：把布局加到 container 中，由 FrameFragment / BasePresenterActivity 创建
 */
public interface FrameView {

	void createView(LayoutInflater inflater, ViewGroup container);

	View getRootView();
}

package com.mivinex.lvban.common.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 视图由 FrameView 提供的 Fragment；视图只创建一次，重新显示时沿用（isFirst 为 false）
 */
public abstract class FrameFragment extends BaseFragment {

	private FrameLayout contentView;

	protected abstract FrameView createPresenter();

	protected abstract void onCreateContent(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean isFirst);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		boolean isFirst = contentView == null;
		if (isFirst) {
			contentView = new FrameLayout(getActivity());
			createPresenter().createView(inflater, contentView);
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		onCreateContent(inflater, container, savedInstanceState, isFirst);
		return contentView;
	}
}

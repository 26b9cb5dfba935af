package com.mivinex.lvban.common.frame;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 视图由 FrameView 提供的界面
 */
public abstract class BasePresenterActivity extends BaseActivity {

	protected abstract FrameView createView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout contentView = new FrameLayout(this);
		createView().createView(getLayoutInflater(), contentView);
		setContentView(contentView);
	}
}

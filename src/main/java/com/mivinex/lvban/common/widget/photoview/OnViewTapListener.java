package com.mivinex.lvban.common.widget.photoview;

import android.view.View;

/**
 * 点在图片以外的区域：x、y 为在控件内的坐标
 */
public interface OnViewTapListener {

	void onViewTap(View view, float x, float y);
}

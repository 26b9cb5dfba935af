package com.mivinex.lvban.common.widget.photoview;

import android.view.View;

/**
 * 点在图片上：x、y 为在图片内的相对位置（0~1）
 */
public interface OnPhotoTapListener {

	void onPhotoTap(View view, float x, float y);
}

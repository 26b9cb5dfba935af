package com.mivinex.lvban.common.imagefetcher;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 图片加载 (ImageLoader 所用的 Fresco 管线) 的暂停与恢复
 */
public class BitmapFetcher {
	private static BitmapFetcher instance;

	public static synchronized BitmapFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapFetcher();
		}
		return instance;
	}

	/** 恢复被暂停的图片请求 */
	public void resume() {
		Fresco.getImagePipeline().resume();
	}
}

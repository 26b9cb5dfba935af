package com.mivinex.lvban.module.qk.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 图片的内存缓存：最近用过的10张，软引用
 */
public class ImageMemoryCache {

	private final Map<String, SoftReference<Bitmap>> cache = new SoftBitmapLruMap(this, 10, 0.75f, true);

	public synchronized Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		return ref == null ? null : ref.get();
	}

	public synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}
}

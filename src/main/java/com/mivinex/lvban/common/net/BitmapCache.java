package com.mivinex.lvban.common.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存
 *
 */
public class BitmapCache implements ImageLoader.ImageCache
{
	private LruCache<String, Bitmap> cache;

	public BitmapCache()
	{
		// 3 * 1024 * 1024 = 3145728 bytes, since BitmapLruCache measures each entry in bytes.
		this(3 * 1024 * 1024);
	}

	public BitmapCache(int maxSize)
	{
		this.cache = new BitmapLruCache(this, maxSize);
	}

	@Override
	public synchronized Bitmap getBitmap(String key)
	{
		Bitmap bitmap = cache.get(key);
		// A bitmap recycled elsewhere is reported as a miss, so callers reload it instead of
		// drawing a recycled one.
		return null != bitmap && !bitmap.isRecycled() ? bitmap : null;
	}

	@Override
	public synchronized void putBitmap(String key, Bitmap value)
	{
		cache.put(key, value);
	}
	
}

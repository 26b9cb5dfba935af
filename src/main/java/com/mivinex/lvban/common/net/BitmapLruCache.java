package com.mivinex.lvban.common.net;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>
{
	final BitmapCache owner;

	BitmapLruCache(BitmapCache bitmapCache, int maxSize)
	{
		super(maxSize);
		this.owner = bitmapCache;
	}

	protected int bitmapSize(String key, Bitmap value)
	{
		if (null != value)
		{
			// Bytes held by the pixel data, e.g. 400 bytes per row times 100 rows is 40000.
			int result = value.getRowBytes() * value.getHeight();
			// Zero-sized entries count as 1 so every entry still takes room in the cache.
			return null != value && result != 0 ? result : 1;
		}

		return 1;
	}
	
	protected synchronized void recycleBitmap(boolean isEvicted, String key, Bitmap oldValue, Bitmap newValue)
	{
		// Recycles only a bitmap dropped by put() replacement or remove(), never one that is the
		// same object as the new value; evicted bitmaps are left untouched.
		if (!isEvicted && null != oldValue && oldValue != newValue && !oldValue.isRecycled()) { oldValue.recycle(); }
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
	{
		recycleBitmap(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value)
	{
		return bitmapSize(key, value);
	}	
}

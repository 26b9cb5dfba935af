/*
 * Keeps bitmaps under soft references in a LinkedHashMap of at most ten entries, dropping the
 * eldest one whenever it grows past ten.
 */
package com.mivinex.lvban.module.qk.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class SoftBitmapLruMap extends LinkedHashMap<String, SoftReference<Bitmap>>{

	private static final long serialVersionUID = 6040103833179403725L;
	final ImageMemoryCache cache;
	SoftBitmapLruMap(ImageMemoryCache cache, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.cache = cache;
	}
	// 最多保留10个条目
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
		// Checked after each insert, so the eleventh entry evicts the eldest; with accessOrder
		// true, that is the least recently used entry.
		return size() > 10;
	}
}

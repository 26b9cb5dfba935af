/*
 * A raw LruCache whose keys are Strings and whose values are BitmapDrawables, holding a reference
 * to a UserImageCache. The overridden sizeOf and entryRemoved cast the untyped key and value and
 * pass them to typed helpers, so any other types stored in it cause a ClassCastException.
 */
package com.mivinex.lvban.module.userinfo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {

    final UserImageCache owner ;

    /**
     * maxSize uses the same unit that sizeOf returns, so here it is a byte budget for pixel data.
     */
    BitmapLruCache(UserImageCache owner,int maxSize){
        super(maxSize);
        this.owner = owner;
    }

    /**
     * 测量bitmap size
     */
    protected int sizeOfBitmap(String data, BitmapDrawable value) {
        if(value != null) {
            Bitmap bitmap = value.getBitmap();
            if(bitmap != null) {
               int rowBytes = bitmap.getRowBytes();
               // The size is the pixel row bytes times the row count, e.g. 100 row bytes by 50
               // rows gives 5000. A zero size, a null drawable or a null bitmap counts as 1, so
               // every entry still uses part of maxSize.
               int size = rowBytes * bitmap.getHeight();
                return size == 0 ? 1 : size;
            }
        }
        return 1;
    }

    protected void onBitmapEvicted(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue){
        if(oldValue != null){
            // Recycle the old bitmap once another one replaced it; an evicted one may still be shown
            if (!evicted && newValue != null && newValue != oldValue) {
                Bitmap bitmap = oldValue.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // LruCache calls this when an entry is evicted, removed or replaced by a put under the
        // same key; evicted is true only for size-based eviction.
        onBitmapEvicted(evicted,(String) key,(BitmapDrawable)oldValue, (BitmapDrawable)newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String)key,(BitmapDrawable)value);
    }
}

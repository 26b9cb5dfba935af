/*
 * Loads a bitmap from the app's assets, wraps it with its nine-patch chunk as a drawable, sets
 * that as the background of the given view, and returns the decoded bitmap.
 */
package com.mivinex.plugin.statistics.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public final class BackgroundUtil {

	/**
	 * 
	 * 设置给定的对象的背景为assets中的9patch图片
	 * 
	 * */
	public static Bitmap setBackgroundFromAsset(Context context, Object obj,
                                                String backgroundPath) {

		InputStream is = null;

		Bitmap bitmap = null;
		try {
			// The inner try handles decoding and view errors, and the outer one only catches an
			// IOException from closing the stream, so neither kind reaches the caller.
			try {
				is = context.getAssets().open(backgroundPath);
				bitmap = BitmapFactory.decodeStream(is);
				byte[] chunk = bitmap.getNinePatchChunk();

				// Every branch below ends in the same View call. An obj that is not a View throws
				// ClassCastException, which the inner catch prints.
				NinePatchDrawable np_drawable = new NinePatchDrawable(bitmap, chunk,
						new Rect(), null);

				/* 设置背景 */
				if (obj instanceof Button) {
					((Button) obj).setBackgroundDrawable(np_drawable);
				} else if (obj instanceof TextView) {
					((TextView) obj).setBackgroundDrawable(np_drawable);
				} else if (obj instanceof LinearLayout) {
					((LinearLayout) obj).setBackgroundDrawable(np_drawable);
				} else {

					((View) obj).setBackgroundDrawable(np_drawable);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					is.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null when the asset cannot be opened or decoded; otherwise the bitmap is returned even
		// if applying the background failed.
		return bitmap;
	}

}

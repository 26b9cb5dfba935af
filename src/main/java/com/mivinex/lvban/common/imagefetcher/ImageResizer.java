package com.mivinex.lvban.common.imagefetcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivinex.lvban.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ImageResizer {
	protected Resources resources;

	private float density;
	/**
	 * These are dp values, turned into pixels in the constructor. At density 3 they become 600 and
	 * 240.
	 */
	private int maxSize = 200;
	private int minSize = 80;

	public ImageResizer(Context context) {
		this.resources = context.getResources();
		this.density = resources.getDisplayMetrics().density;
		this.maxSize = (int) (maxSize * density);
		this.minSize = (int) (minSize * density);
	}

	/**
	 * Expects positive request sizes. Example: 8000x1000 at 400x400 gives ratios 3 and 20, so it
	 * starts at 3. The pixel cap of 320,000 then pushes it to 5, since 8,000,000/25 = 320,000.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory. So we should be more
			// aggressive with sample down the image (=larger inSampleSize).

			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * Uses available(), the bytes readable without blocking, as the length. Over 2 MiB gives 4,
	 * over 1 MiB gives 2. The stream is neither read nor closed.
	 */
	public static int calculateSampleSizeFromStream(InputStream is) {
		int sampleSize = 1;
		if (is != null) {
			try {
				int len = is.available();//计算流的长度
				Logger.log("ImageResizer","calculateInSampleSize length:"+len);
				if (len > 1024 * 1024 * 2) {
					sampleSize = 4;
				} else if (len > 1024 * 1024) {
					sampleSize = 2;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sampleSize;
	}

	/**
	 * @Title: decodeSampledBitmap
	 * @Description: 根据目标大小，缩放原来的图片，获取目标大小的图片数据
	 */
	public static Bitmap decodeSampledBitmap(String pathName,
                                             int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Returns {width, height} in pixels with the aspect ratio clamped to 9:16 to 2:1. At density
	 * 1, 1000x100 becomes 160x80 and 300x400 becomes 150x200.
	 */
	public float[] computeTargetSize(String path){
		float[] size = new float[]{0,0};
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,options);
		float w = options.outWidth;
		float h = options.outHeight;
		final float r = w/h;
		float rw;
		float min = 9 / 16f;
		float max = 2 / 1f;
		//规定最大比例
		if(r < min){
			rw = min;
		} else if(r > max){
			rw = max;
		} else {
			rw = r;
		}
		//宽大于高
		if(w > h){
			//以高为基准
			if(h < minSize){
				size[0] = rw * minSize;
				size[1] = minSize;
			} else if(w > maxSize){
				size[0] = maxSize;
				size[1] = maxSize / rw;
			} else {
				size[0] = w;
				size[1] = h;
			}
		}else {//高大于宽
			if(w < minSize){
				size[0] = minSize;
				size[1] = minSize / rw;
			} else if(h > maxSize){
				size[0] = rw * maxSize;
				size[1] = maxSize;
			} else {
				size[0] = w;
				size[1] = h;
			}
		}
		return size;
	}

	/**
	 * Scales by the side that makes the image cover the requested box. For example, 800x400 at
	 * 200x200 divides by 2 and gives 400x200.
	 */
	public int[] compressSize(BitmapFactory.Options opts,int reqWidth,int reqHeight){
		int[] size = new int[]{0,0};
		float w = opts.outWidth;
		float h = opts.outHeight;
		float rw = w/h;
		float rt = (float) reqWidth/reqHeight;
		Logger.log("ImageResizer","compressSize width:"+w+",height:"+h);
		float compressRate;
		// An image smaller than the request on both sides keeps its size.
		if (w < reqWidth && h < reqHeight) {
			compressRate = 1;
		} else if(w == h){
			if(w > reqWidth){
				compressRate = w/reqWidth;
			} else {
				compressRate = h/reqHeight;
			}
		} else if(rt >= rw){
			compressRate = w/reqWidth;
		}else {
			compressRate = h/reqHeight;
		}
		size[0] = (int)(w/compressRate);
		size[1] = (int)(h/compressRate);
		Logger.log("ImageResizer","compressSize finish width:"+size[0]+",height:"+size[1]);
		return size;
	}
}

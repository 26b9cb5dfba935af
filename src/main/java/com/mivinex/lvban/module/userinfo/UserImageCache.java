/*
 * Keeps images for one user on external storage, naming each file by AppUtil.md5 of a key URL plus
 * ".jpg" or ".gif", under per-user, per-contact or shared image directories. The save methods copy
 * a stream into the named file only when it is absent, the generate methods decode a stored
 * original and write a small JPEG at quality 30, and compressToTemp downsamples, applies EXIF
 * rotation and writes a JPEG into a temporary directory. Directory fields are null when storage is
 * not mounted or creation failed, and most methods check the relevant one first. The contact
 * directories exist only after the three-argument constructor, and the memory cache, used only by
 * getThumbDrawable, exists only between enableMemoryCache and disableMemoryCache.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.imagefetcher.BitmapProcessor;
import com.mivinex.lvban.common.imagefetcher.ImageResizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description 图片存储
 */
public class UserImageCache {

	/**
	 * Application context shared by every instance; each constructor overwrites it.
	 * getContactImageDir reads it for its toast and getThumbDrawable for the corner transform.
	 */
	private static Context context;

	private Resources resources;

	/**
	 * Per-user directories under user/<userId>/; null when they could not be created.
	 */
	private File thumbDir;
	private File originalDir;

	/**
	 * Per-contact directories, set only by the three-argument constructor, so all user* methods
	 * fail or return null with the two-argument one.
	 */
	private File userThumbDir;
	private File userOriginalDir;
	/**
	 * Not per user: it resolves to the shared "gift/" folder under user/image/, so equal keys from
	 * different users map to one file.
	 */
	private File gifDir;

	private ImageResizer sizer;

	/**
	 * Keyed by the md5 file name; null until enableMemoryCache.
	 */
	private LruCache<String, BitmapDrawable> memoryCache;
	/**
	 * Thumbnail bounds in dp, converted once to pixels in the constructor.
	 */
	private int thumbWidth = 72;
	private int thumbHeight = 72;
	private boolean memoryCacheEnabled = false;

	/**
	 * The context must be stored before the directory lookups because they test it; the
	 * directories may still come back null.
	 */
	public UserImageCache(Context context, long userId) {
		UserImageCache.context = context.getApplicationContext();
		originalDir = getUserDir(userId, "original/");
		thumbDir = getUserDir(userId, "thumb/");
		gifDir = getImageDir("gift/");
		sizer = new ImageResizer(UserImageCache.context);
		resources = UserImageCache.context.getResources();

		// Density scaling, e.g. 72 at density 3.0 gives 216 pixels for each side.
		float d = resources.getDisplayMetrics().density;
		thumbWidth = (int) (thumbWidth * d);
		thumbHeight = (int) (thumbHeight * d);

	}

	/**
	 * Runs the two-argument constructor first so the static context is set before
	 * getContactImageDir can show its toast.
	 */
	public UserImageCache(Context context, long userId, long contactId) {
		this(context, userId);
		userOriginalDir = getContactImageDir(userId, contactId, "original/");
		userThumbDir = getContactImageDir(userId, contactId, "thumb/");
	}

	/**
	 * Builds <external storage>/mivinex/lvban/contact/<userId>/<contactId>/image/<subPath> and
	 * tries to create it; returns null only when storage is unmounted or the folder still does not
	 * exist afterwards.
	 */
	private File getContactImageDir(long userId, long contactId,
                                    String subPath) {
		File dir = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			StringBuilder sb = new StringBuilder();
			sb.append("/mivinex/lvban/").append("contact/").append(userId)
					.append(File.separatorChar).append(contactId)
					.append(File.separatorChar).append("image/").append(subPath);
			dir = new File(Environment.getExternalStorageDirectory()
					+ sb.toString());
			// mkdirs returns false when the folder already exists, so only the exists check tells
			// real failure.
			if (dir != null && !dir.mkdirs() && !dir.exists()) {

			}
		}

		// A directory that does not exist after the attempt is reported to the user with a toast
		// and replaced by null, so callers only need a null check.
		if (context != null && dir == null || dir.exists() == false) {
			AppUtil.showToast(context, "无法创建文件，请检查SD卡");
			dir = null;
		}

		return dir;
	}

	/**
	 * Builds <external storage>/mivinex/lvban/user/<userId>/<subPath>; unlike the contact variant
	 * it fails silently.
	 */
	private File getUserDir(long userId, String subPath) {
		File dir = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			StringBuilder sb = new StringBuilder();
			sb.append("/mivinex/lvban/").append("user/").append(userId)
					.append(File.separatorChar).append(subPath);
			dir = new File(Environment.getExternalStorageDirectory()
					+ sb.toString());
			if (dir != null && !dir.mkdirs() && !dir.exists()) {

			}

			// An empty .nomedia file at the app root makes the Android media scanner skip every
			// image stored below it.
			File dirStatus = new File(Environment.getExternalStorageDirectory()
					+ "/mivinex/lvban" + File.separatorChar +".nomedia");
			if(!dirStatus.exists()) {
			    try {
			        dirStatus.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
		}

		if (context != null && dir == null || dir.exists() == false) {
			dir = null;
		}

		return dir;
	}

	/**
	 * Shared banner folder; null when storage is not mounted.
	 */
	public static File getBannerDir(){
		return getImageDir("banner/");
	}

	/**
	 * Stores a contact thumbnail as md5(keyUrl).jpg. An existing file counts as success and the
	 * stream is then neither read nor closed; otherwise copyStream consumes and closes it.
	 */
	public boolean saveUserThumb(InputStream is, String keyUrl) {
		if (is == null || TextUtils.isEmpty(keyUrl) || userThumbDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(userThumbDir, fileName);
		if (f.exists()) {
			return true;
		}
		return copyStream(f, is);
	}

	public boolean saveUserOriginal(InputStream is, String keyUrl) {
		if (is == null || TextUtils.isEmpty(keyUrl) || userOriginalDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(userOriginalDir, fileName);
		if (f.exists()) {
			return true;
		}
		return copyStream(f, is);
	}

	/**
	 * Picks a JPEG quality from the source size, lower for bigger files; bounds are strict, e.g.
	 * 2.5 MB gives 55, exactly 1 MB gives 80, 100 KB keeps 100.
	 */
	private int getJpegQuality(File file) {
		int quality = 100;
		long fileLength = file.length();

		if (fileLength > 5 * 1024 * 1024)
			quality = 30;
		else if (fileLength > 4 * 1024 * 1024)
			quality = 40;
		else if (fileLength > 3 * 1024 * 1024)
			quality = 50;
		else if (fileLength > 2 * 1024 * 1024)
			quality = 55;
		else if (fileLength > 1024 * 1024)
			quality = 65;
		else if (fileLength > 500 * 1024)
			quality = 80;
		else if (fileLength > 150 * 1024)
			quality = 90;

		return quality;
	}

	/**
	 * Quality 0 makes the overload choose quality from the source file size.
	 */
	public String compressToTemp(File f) {
		return compressToTemp(f, 0);

	}

	/**
	 * Decodes a downsampled copy, rotates it upright from EXIF and writes it as JPEG; returns the
	 * new absolute path, or null on a missing source, decode failure or any exception.
	 */
	public String compressToTemp(File f, final int quality) {
		if (f == null || !f.exists()) {
			return null;
		}
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image dimensions into options, allocating no pixels.
			options.inJustDecodeBounds = true;
			options.inSampleSize = 1;
			BitmapFactory.decodeFile(f.getAbsolutePath(), options);
			// The resizer turns the real size and the 750 by 1500 limits into a target size, from
			// which the decode subsampling factor is chosen.
			int[] newSize = sizer.compressSize(options, 750, 1500);
			options.inSampleSize = ImageResizer.calculateInSampleSize(options,
					newSize[0], newSize[1]);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

			if (bitmap != null) {
				// BitmapFactory ignores the EXIF orientation tag, so the rotation is applied by
				// hand before saving.
				int rotation = readRotation(f.getPath());
				bitmap = rotateBitmap(rotation, bitmap);

				// The output name is md5 of the source's absolute path, and the stream opens
				// without append, so compressing the same source again overwrites the earlier temp
				// file.
				File dir = getImageDir("temporary/");
				String newPath = dir.getAbsolutePath();

				File file = new File(newPath, AppUtil.md5(f.getAbsolutePath())
						+ ".jpg");
				fos = new FileOutputStream(file, false);
				// A non-positive quality uses the size rule, based on the source file length, not
				// the decoded bitmap.
				int blurity = quality;
				if(blurity<=0)
					blurity = getJpegQuality(f);

				bitmap.compress(CompressFormat.JPEG, blurity, fos);
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The path was already chosen as the return value; finally still frees the bitmap and
			// closes the file.
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Looks in the memory cache first, then decodes the contact thumbnail from disk at full size,
	 * rounds corners unless cornerRadius is -1 and caches the result. The cache key is only the
	 * file name, so a cached drawable is returned whatever radius is asked for.
	 */
	public Drawable getThumbDrawable(String imageUrl, int cornerRadius) {
		if (userThumbDir == null) {
			return null;
		}
		String fileName = AppUtil.md5(imageUrl) + ".jpg";
		Drawable drawable = null;

		if (memoryCache != null) {
			drawable = memoryCache.get(fileName);
		}
		if (drawable == null) {
			// try load from disk
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inJustDecodeBounds = false;
			File f = new File(userThumbDir, fileName);
			Bitmap b = null;
			try {
				b = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
			} catch (Exception e) {
			}
			// A missing or undecodable file gives null; deleting it lets a later save write a
			// fresh copy, since save methods skip existing files.
			if (b == null) {
				f.delete();
				return null;
			}

			if (cornerRadius != -1) {
				b = BitmapProcessor.transform(b, cornerRadius,context.getResources());
			}

			drawable = new BitmapDrawable(resources, b);
			if (memoryCache != null) {
				memoryCache.put(fileName, (BitmapDrawable) drawable);
			}

			return drawable;
		}
		return drawable;
	}

	/**
	 * Creates the per-user thumbnail for keyUrl from the original stored under the key
	 * originalImgPath, which is hashed like any key, not read as a path. The decode is sampled
	 * toward the density-scaled thumbnail size and written as JPEG quality 30.
	 */
	public boolean generateThumb(String keyUrl, String originalImgPath) {
		if (thumbDir == null) {
			return false;
		}

		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(thumbDir, fileName);
		if (f.exists()) {
			return true;
		}
		File orig = getOriginalFile(originalImgPath);
		if (orig == null || !orig.exists()) {
			return false;
		}
		Bitmap bitmap = ImageResizer.decodeSampledBitmap(
				orig.getAbsolutePath(), thumbWidth, thumbHeight);
		if (bitmap == null)
			return false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			// The boolean from compress is not checked; success means the output stream opened.
			bitmap.compress(CompressFormat.JPEG, 30, fos);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}

			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Same flow for contact images, but the size comes from the resizer's computeTargetSize and is
	 * copied into outSize, which needs at least two slots. After sampled decoding the bitmap is
	 * scaled exactly to that size, e.g. a 200x100 decode with target 150x75 scales by 0.75 on both
	 * axes.
	 */
	public boolean generateThumbSized(String keyUrl, String originalImgPath,
                                      float[] outSize) {
		boolean result = false;
		if (userThumbDir == null) {
			return result;
		}

		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(userThumbDir, fileName);
		if (f.exists()) {
			return true;
		}
		File orig = getUserOriginalFile(originalImgPath);
		if (orig == null || !orig.exists()) {
			return false;
		}

		float[] ttsize = sizer.computeTargetSize(orig.getAbsolutePath());
		if (outSize != null) {
			outSize[0] = ttsize[0];
			outSize[1] = ttsize[1];
		}

		Bitmap bitmap = ImageResizer.decodeSampledBitmap(
				orig.getAbsolutePath(), (int) ttsize[0], (int) ttsize[1]);
		if (bitmap == null)
			return false;

		FileOutputStream fos = null;
		Bitmap nbitmap = null;
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			float scaleWidth = ((float) ttsize[0]) / w;
			float scaleHeight = ((float) ttsize[1]) / h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			nbitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
			if (nbitmap != null) {
				fos = new FileOutputStream(f);
				nbitmap.compress(CompressFormat.JPEG, 30, fos);
			}

			// Reached also when createBitmap returned null and nothing was written.
			result = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}

			if (nbitmap != null) {
				nbitmap.recycle();
			}

			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Copies byte by byte through 8 KB buffers and closes both streams, including the caller's
	 * underlying stream. On IOException the partial file is deleted so the exists checks elsewhere
	 * never mistake it for a cached image.
	 */
	boolean copyStream(File originalFile, InputStream is) {
		boolean result = false;
		// copy input stream to file
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
			inStream = new BufferedInputStream(is, 8192);
			outStream = new BufferedOutputStream(
					new FileOutputStream(originalFile), 8192);

			int b = 0;
			while ((b = inStream.read()) != -1) {
				outStream.write(b);
			}
			result = true;
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.flush();
					outStream.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!result) {
			originalFile.delete();
		}
		return result;
	}

	/**
	 * Per-user counterpart of saveUserThumb, with the same existing-file shortcut.
	 */
	public boolean saveThumb(InputStream is, String keyUrl) {
		if (is == null || TextUtils.isEmpty(keyUrl) || thumbDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(thumbDir, fileName);
		if (f.exists()) {
			return true;
		}
		return copyStream(f, is);
	}

	public boolean saveOriginal(InputStream is, String keyUrl/* path */) {
		if (is == null || TextUtils.isEmpty(keyUrl) || originalDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(originalDir, fileName);
		if (f.exists()) {
			return true;
		}
		return copyStream(f, is);
	}

	/**
	 * Like saveOriginal but writes md5(keyUrl).gif into the shared gif folder.
	 */
	public boolean saveGif(InputStream is, String keyUrl/* path */) {
		if (is == null || TextUtils.isEmpty(keyUrl) || gifDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".gif";// 后缀名
		File f = new File(gifDir, fileName);
		if (f.exists()) {
			return true;
		}
		return copyStream(f, is);
	}

	/**
	 * Only tests for the file; it does not check that it decodes.
	 */
	public boolean hasThumb(String keyUrl) {
		if (thumbDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(thumbDir, fileName);
		return f.exists();
	}

	public boolean hasUserThumb(String keyUrl) {
		if (userThumbDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(userThumbDir, fileName);
		return f.exists();
	}

	public boolean hasGif(String keyUrl) {
		if (gifDir == null) {
			return false;
		}
		String fileName = AppUtil.md5(keyUrl) + ".gif";
		File f = new File(gifDir, fileName);
		return f.exists();
	}

	/**
	 * Returns the expected location even when no file is there; callers such as generateThumb
	 * check exists themselves.
	 */
	public File getOriginalFile(String keyUrl) {
		if (TextUtils.isEmpty(keyUrl) || originalDir == null) {
			return null;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(originalDir, fileName);
		return f;
	}

	public File getUserOriginalFile(String keyUrl) {
		if (TextUtils.isEmpty(keyUrl) || userOriginalDir == null) {
			return null;
		}
		String fileName = AppUtil.md5(keyUrl) + ".jpg";
		File f = new File(userOriginalDir, fileName);
		return f;
	}

	/**
	 * Unlike getOriginalFile, returns null when the file is absent.
	 */
	public File getGifFile(String keyUrl) {
		if (TextUtils.isEmpty(keyUrl) || gifDir == null) {
			return null;
		}
		String fileName = AppUtil.md5(keyUrl) + ".gif";
		File f = new File(gifDir, fileName);
		if (!f.exists()) {
			return null;
		} else {
			return f;
		}
	}

	/**
	 * Names a new file in the contact original folder, "img" plus the current milliseconds plus
	 * ".jpg" when no name is given; nothing is created on disk.
	 */
	public File newUserImageFile(String name) {
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(name)) {
			String timeStr = String.valueOf(System.currentTimeMillis());
			builder.append("img").append(timeStr).append(".jpg");
		} else {
			builder.append(name);
		}

		if (userOriginalDir == null) {
			return null;
		}

		File file = new File(userOriginalDir, builder.toString());
		return file;
	}

	/**
	 * Inserts "_normal" before the last dot, e.g. "/a/b.jpg" gives "/a/b_normal.jpg"; with no dot,
	 * "abc" gives "abc_normal". The last dot is searched over the whole path, not only the file
	 * name.
	 */
	public static String toNormalFileName(String libPath) {
		if (TextUtils.isEmpty(libPath)) {
			return null;
		} else {
			int index = libPath.lastIndexOf(".");
			String newPath = libPath;
			if (index != -1) {
				newPath = newPath.substring(0, index) + "_normal";
				newPath += libPath.substring(libPath.lastIndexOf("."));
			} else {
				newPath += "_normal";
			}

			return newPath;
		}
	}

	/**
	 * Returns the input path when EXIF asks for no rotation; otherwise decodes a copy subsampled
	 * toward 960 by 960, rotates it and writes it to the "_normal" path. The content is written as
	 * PNG whatever extension the name carries.
	 */
	public static String rotateAndSave(String filePath) {
		int rotation = readExifRotation(filePath);
		if (rotation <= 0) {
			return filePath;
		}
		String newPath = UserImageCache.toNormalFileName(filePath);
		BitmapFactory.Options options = null;
		Bitmap bitmap = null;
		Bitmap rotated = null;
		options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = ImageResizer.calculateInSampleSize(options,
				960, 960);
		options.inJustDecodeBounds = false;

		Matrix matrix = new Matrix();
		matrix.setRotate(rotation);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(fis, null, options);
			if (bitmap == null) {
				// Returning here still runs finally, which closes the stream.
				return filePath;
			}
			rotated = Bitmap
					.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}

		File file = new File(newPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			rotated.compress(CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (rotated != null) {
				if (!rotated.isRecycled()) {
					rotated.recycle();
				}
			}
		}
		return newPath;
	}

	/**
	 * Maps the EXIF tag to degrees; a missing tag reads as NORMAL and a read error leaves -1, and
	 * both give 0.
	 */
	public int readRotation(String imagePath) {
		int exifOrientation = -1;
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			exifOrientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int rotation = 0;
		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotation = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotation = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotation = 270;
			break;
		case ExifInterface.ORIENTATION_NORMAL:
		default:
			rotation = 0;
			break;
		}
		return rotation;
	}

	/**
	 * Shared folder <external storage>/mivinex/lvban/user/image/<myDir>; null only when storage is
	 * unmounted, as existence after mkdirs is not checked.
	 */
	private static File getImageDir(String myDir) {
		File dir = null;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			StringBuilder sb = new StringBuilder();
			sb.append("/mivinex/lvban/").append("user/").append("image/")
					.append(myDir);
			dir = new File(Environment.getExternalStorageDirectory()
					+ sb.toString());
			if (dir != null && !dir.mkdirs() && !dir.exists()) {
			}
		}
		return dir;
	}

	/**
	 * Static variant used by rotateAndSave: an empty path, unreadable file or missing tag all give
	 * 0.
	 */
	public static int readExifRotation(String imagePath) {
		int rotation = 0;
		if (!TextUtils.isEmpty(imagePath)) {
			ExifInterface exifInterface = null;
			try {
				exifInterface = new ExifInterface(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (exifInterface != null) {
				int exifOrientation = -1;
				exifOrientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, -1);

				if (exifOrientation != -1) {
					switch (exifOrientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
					default:
						rotation = 0;
						break;
					}
				}
			}
		}

		return rotation;
	}

	/**
	 * Returns a new rotated bitmap and leaves the input alive; on OutOfMemoryError it returns the
	 * input unrotated.
	 */
	public Bitmap rotateBitmap(int degree, Bitmap b) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
					matrix, true);
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
		}

		return b;
	}

	/**
	 * Shared launch-image folder, resolved like getBannerDir.
	 */
	public static File getLaunchDir() {
		return getImageDir("launch/");
	}

	/**
	 * Drops any existing cache before building a new BitmapLruCache with a max size of 5 * 1024 *
	 * 1024, so repeated calls never leave two caches.
	 */
	public void enableMemoryCache() {
		disableMemoryCache();
		memoryCacheEnabled = true;
		memoryCache = new BitmapLruCache(this, 5 * 1024 * 1024);
	}

	/**
	 * evictAll empties the cache before it is dropped; drawables already handed to callers stay
	 * with them.
	 */
	public void disableMemoryCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
			memoryCache = null;
		}
		memoryCacheEnabled = false;
	}
}

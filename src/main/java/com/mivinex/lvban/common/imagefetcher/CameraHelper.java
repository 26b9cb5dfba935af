package com.mivinex.lvban.common.imagefetcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mivinex.lvban.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪, 以及把图片存进系统相册
 */
public class CameraHelper {
	private static final String TAG = "CameraHelper";

	/** 拍照用的临时文件, SD 卡不可用时为 null */
	public static File createImageFile() throws IOException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "acmesoft/lvban/camera");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
	}

	public static void startCamera(Activity activity, int requestCode, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void pickImage(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 把 source 裁成正方形写到 output */
	public static void startCrop(Activity activity, int requestCode, Uri source, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	/** 相册返回的 Uri 对应的文件路径 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** 存进相册, 返回保存的路径, 失败时为 null */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		File file = galleryFile();
		if (file == null) {
			return null;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			Logger.e(TAG, "saveBitmap: " + e);
			return null;
		}
		return scan(context, file);
	}

	/** 把图片文件复制进相册, 返回保存的路径, 失败时为 null */
	public static String saveToGallery(Context context, String path) {
		File file = galleryFile();
		if (file == null) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(path);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			Logger.e(TAG, "saveToGallery: " + e);
			return null;
		}
		return scan(context, file);
	}

	private static File galleryFile() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, "lvban_" + System.currentTimeMillis() + ".jpg");
	}

	private static String scan(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}
}

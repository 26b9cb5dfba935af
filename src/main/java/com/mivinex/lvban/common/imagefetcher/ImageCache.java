/*
 * Keeps a picture directory on disk and a store of serialized objects, behind one lazily built
 * instance. The constructor picks the directory from UserImageCache.getLaunchDir() or a fallback
 * under the data directory, creates it, and stores it in the static cacheDir that every file
 * method resolves against. saveBytes writes image bytes there, loadBitmap decodes them back, and
 * getCacheFile and toCacheFileName map a url to a file name in it. readObject and writeObject use
 * the app's private file storage from the Context instead, which is where launch info is kept
 * under "launch.dat".
 */
package com.mivinex.lvban.common.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.main.LaunchInfo;
import com.mivinex.lvban.module.userinfo.UserImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ImageCache {

	/**
	 * Set only by the constructor and used to build the fallback directory path.
	 */
	public static String packageName = null;

	/**
	 * Static and set once when the instance is built; before getInstance runs it is still null.
	 */
	public static String cacheDir = null;

	private static ImageCache instance = null;

	private ImageCache(String package_name) {
		packageName = package_name;
		File file = UserImageCache.getLaunchDir();
		if(file != null){
			cacheDir = file.getAbsolutePath();
		}
		// Fallback when getLaunchDir gives null or an empty path: with a data directory of /data
		// and package a.b this yields /data/data/a.b/picture.
		if(TextUtils.isEmpty(cacheDir)) {
			cacheDir = Environment.getDataDirectory().getPath()
					+ "/data/" + packageName + "/picture";
		}
		File dirFile = new File(cacheDir);
		// mkdirs also creates any missing parent directories.
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
	}

	/**
	 * Double-checked lazy creation: only the package name from the first caller's context is ever
	 * used.
	 */
	public static ImageCache getInstance(Context context){
		if(instance == null){
			synchronized (ImageCache.class){
				if(instance == null){
					instance = new ImageCache(context.getPackageName());
				}
			}
		}
		return instance;
	}

	/**
	 * 从缓存中加载Bitmap
	 */
	public Bitmap loadBitmap(String filename) {
		// Returns null when the file is absent or BitmapFactory cannot decode it.
		File file = new File(cacheDir, filename);
		if (file != null && file.exists()) {
			String filePath = file.getAbsolutePath();
			Bitmap bt = BitmapFactory.decodeFile(filePath);
			if (bt != null) {
				return bt;
			}
		}
		return null;
	}

	/**
	 * 从内存中读取文件
	 */
	public Object readObject(String filename, Context context) {
		Object object = null;
		FileInputStream in = null;
		ObjectInputStream ois = null;
		// Reads from Context private storage, not cacheDir; a missing file, a bad stream or an
		// unknown class is printed and gives null.
		try {
			in = context.openFileInput(filename);
			ois = new ObjectInputStream(in);
			object = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * 将Byte[]写入到文件中
	 */
	public String saveBytes(byte[] bytes, String filename) {
		// Returns the absolute path of the stored file, or null when the write fails or comes up
		// short.
		String cachePath = null;
		File dir = new File(cacheDir);
		File cachefile = new File(dir, filename);
		if(cachefile != null) {
			// An existing file of that name is returned as is, and the given bytes are not
			// written.
			if(cachefile.exists()){
				cachePath = cachefile.getAbsolutePath();
			}else {
				// Every file in the directory is removed before writing, so the directory holds
				// only the newest image written here.
				File[] files = dir.listFiles();
				//先把目录下的图片全删除
				for(int i=0;i<files.length;i++) {
					files[i].delete();
				}

				FileOutputStream stream = null;
				try {
					stream = new FileOutputStream(cachefile);
					stream.write(bytes);
					stream.flush();
					cachePath = cachefile.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					if(stream != null){
						try {
							stream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if(cachefile != null){
					// A short write is undone: expecting 5000 bytes but finding 3000 on disk
					// deletes the file and returns null.
					if(cachefile.length() != bytes.length){
						cachefile.delete();
						cachePath = null;
					}
				}
			}

		}
		return cachePath;
	}

	public void saveLaunchInfo(Context context, LaunchInfo info){
		// Must use the same name as loadLaunchInfo, or saved info is never found.
		writeObject("launch.dat", context, info);
	}

	/**
	 * 序列化对象到文件
	 */
	public void writeObject(String filename, Context context, Object object) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file of that name.
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public LaunchInfo loadLaunchInfo(Context context){
		// Gives null when reading failed; the cast fails if the file holds another type.
		return (LaunchInfo) readObject("launch.dat", context);
	}

    /**
     * Gives the same name getCacheFile builds for an http url, so both locate the same file.
     */
    public String toCacheFileName(String url){
        String filename = AppUtil.md5(url);
        filename = filename +".jpg";
        return filename;
    }

	/**
	 * 通过url和缓存文件夹获取本地缓存文件
	 */
	public File getCacheFile(String url) {
		String filename;
		File file = null;
		if(!TextUtils.isEmpty(url)){
			if (url.toLowerCase().startsWith("http")) {
				filename = AppUtil.md5(url)+".jpg";
			} else {
				filename = url;
			}
			file = new File(cacheDir, filename);
		}
		return file;
	}
}

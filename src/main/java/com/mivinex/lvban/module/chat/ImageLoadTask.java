/*
 * Prepares a picked photo off the UI thread. It rotates the file, stores the original and a
 * thumbnail in the photo cache under the given path, and builds an image message (kind 1).
 * onPostExecute then posts that message on the UI thread.
 */
package com.mivinex.lvban.module.chat;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivinex.lvban.module.userinfo.UserImageCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class ImageLoadTask extends AsyncTask<Void, Void, Object> {
	final ChatActivity activity;
	private String path = null;
    
	public ImageLoadTask(ChatActivity activity, String filePath) {
		this.activity = activity;
		this.path = filePath;
	}

	protected Object loadImage(Void[] params) {
		FileInputStream reader = null;
		float[] size = { 0.0f, 0.0f };
		UserProfile msg = null;
		if (!TextUtils.isEmpty(this.path)) {
			File file = new File(this.path);
			boolean success = false;
			try {
				if (file != null) {
					// rotateAndSave may return another path, and that file is then read, while
					// cache keys still use this.path.
					String fixPath = UserImageCache.rotateAndSave(file
							.getAbsolutePath());
					if (!file.getAbsolutePath().equals(fixPath)) {
						file = new File(fixPath);
					}
				}
				reader = new FileInputStream(file);
				ChatActivity.photoCache.saveUserOriginal(reader, this.path);
				// generateThumbSized fills size, and its two values are stored in distance and
				// ratio.
				success = ChatActivity.photoCache.generateThumbSized(this.path,
						this.path, size);
			} catch (FileNotFoundException e) {
				// A missing file leaves success false, so no message is built, yet the temp photo
				// is still deleted below.
				e.printStackTrace();
			}
			if (success) {
				msg = this.activity.createMessage(1);
				msg.nickname = this.path;
				msg.distance = size[0];
				msg.ratio = size[1];
			}
			this.activity.deleteTempPhoto();
		}
		return msg;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null result, from an empty path or a failure, posts nothing.
		if ((result instanceof UserProfile))
			this.activity.postMessage((UserProfile) result);
	}
}

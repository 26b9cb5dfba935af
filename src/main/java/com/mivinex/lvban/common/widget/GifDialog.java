package com.mivinex.lvban.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.mivinex.lvban.R;

/**
 * 播放一段gif动画的对话框，非循环的动画结束后回调 listener.onGifFinished(动画资源id)
 */
public class GifDialog extends Dialog implements GifEventListener {

	private final GifView gifView;
	private GifEventListener listener;
	private int gifId;

	public GifDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fs_gif_dialog);
		gifView = (GifView) findViewById(R.id.gif_dialog_view);
		gifView.setGifEventListener(this);
	}

	public int setGif(int gifRes, boolean loop, GifEventListener listener) {
		this.listener = listener;
		gifId = gifRes;
		gifView.setMovieResource(gifRes, loop);
		return gifRes;
	}

	@Override
	public void onGifFinished(int playCount) {
		if (listener != null) {
			listener.onGifFinished(gifId);
		}
	}
}

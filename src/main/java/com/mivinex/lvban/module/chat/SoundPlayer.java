package com.mivinex.lvban.module.chat;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放一段音效
 */
public class SoundPlayer {

	public interface PlaybackListener {
	}

	private MediaPlayer player;

	public void play(AssetFileDescriptor afd, PlaybackListener listener, boolean loop) throws IOException {
		stop();
		player = new MediaPlayer();
		player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		player.setLooping(loop);
		player.prepare();
		player.start();
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}

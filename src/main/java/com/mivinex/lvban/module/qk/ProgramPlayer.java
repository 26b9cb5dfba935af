package com.mivinex.lvban.module.qk;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.mivinex.lvban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目播放器：播放列表、顺序、播放状态
 */
public class ProgramPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private static final String TAG = ProgramPlayer.class.getSimpleName();
	private static ProgramPlayer instance;

	/** 播放列表 */
	public List<RadioChannel> playlist = new ArrayList<RadioChannel>();
	/** 顺序播放，否则倒序 */
	public boolean inOrder = true;
	public long currentId;
	/** 当前节目时长（毫秒） */
	public int duration;
	/** 暂停时的位置（毫秒） */
	public int lastPosition;
	public int bufferPercent;

	private MediaPlayer player;
	private String currentUrl;
	private boolean prepared;
	private boolean paused = true;
	private PlayerListener listener;

	public static synchronized ProgramPlayer getInstance() {
		if (instance == null) {
			instance = new ProgramPlayer();
		}
		return instance;
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	/** 播放节目，加入播放列表；autoStart 为 false 时只准备不播放 */
	public synchronized void play(RadioChannel program, boolean autoStart) {
		stop();
		currentId = program.id;
		currentUrl = program.url;
		if (indexOf(program.id) < 0) {
			playlist.add(program);
		}
		paused = !autoStart;
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setDataSource(program.url);
			player.prepareAsync();
		} catch (Exception e) {
			QkLogger.log(TAG, "play failed: " + e);
			if (listener != null) {
				listener.onPlayError();
			}
		}
	}

	public synchronized void pause() {
		if (isPlaying()) {
			lastPosition = player.getCurrentPosition();
			player.pause();
		}
		paused = true;
		if (listener != null) {
			listener.onPlayPaused();
		}
	}

	/** 播放和暂停之间切换，状态改变时返回true */
	public synchronized boolean togglePlay() {
		if (isPlaying()) {
			pause();
			return true;
		}
		if (player != null && prepared) {
			player.start();
			paused = false;
			if (listener != null) {
				listener.onPlayStarted();
			}
			return true;
		}
		return false;
	}

	public synchronized void seekTo(int position) {
		lastPosition = position;
		if (player != null && prepared) {
			player.seekTo(position);
		}
	}

	public synchronized void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		paused = true;
		currentUrl = null;
		lastPosition = 0;
		bufferPercent = 0;
	}

	/** 停止并清空播放列表 */
	public synchronized void release() {
		stop();
		playlist.clear();
		currentId = 0;
	}

	public synchronized boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isCurrentUrl(String url) {
		return url != null && url.equals(currentUrl);
	}

	public synchronized int getCurrentPosition() {
		return player != null && prepared ? player.getCurrentPosition() : lastPosition;
	}

	public RadioChannel getNext() {
		return getSibling(inOrder ? 1 : -1);
	}

	public RadioChannel getPrevious() {
		return getSibling(inOrder ? -1 : 1);
	}

	public int getPlayButtonImage() {
		return isPlaying() ? R.drawable.program_activity_drawable_22c : R.drawable.qk_ic_play;
	}

	private int indexOf(long id) {
		for (int i = 0; i < playlist.size(); i++) {
			if (playlist.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	private RadioChannel getSibling(int step) {
		int index = indexOf(currentId);
		if (index < 0 || index + step < 0 || index + step >= playlist.size()) {
			return null;
		}
		return playlist.get(index + step);
	}

	@Override
	public synchronized void onPrepared(MediaPlayer mp) {
		prepared = true;
		duration = mp.getDuration();
		if (!paused) {
			mp.start();
			if (listener != null) {
				listener.onPlayStarted();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		lastPosition = 0;
		paused = true;
		if (listener != null) {
			listener.onPlayCompleted();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		QkLogger.log(TAG, "onError " + what + "," + extra);
		prepared = false;
		if (listener != null) {
			listener.onPlayError();
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}
}

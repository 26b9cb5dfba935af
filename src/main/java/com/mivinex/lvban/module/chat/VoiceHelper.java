/*
 * Records microphone audio into AMR files, plays audio files, and caches downloaded audio, all in
 * one external-storage directory per pair of user ids. The two-argument constructor picks that
 * directory and prepares a recorder on a fresh file. startRecording starts that recorder, and
 * stopRecording releases it and prepares the next one, so after a stop the recorder and recordFile
 * refer to the next recording. Playback keeps one MediaPlayer in player, which stopPlaying, the
 * completion and error callbacks, or releaseAll release. With the no-argument constructor no
 * directory is set, so recording and caching yield null.
 */
package com.mivinex.lvban.module.chat;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VoiceHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private File audioDir;
    private MediaPlayer player;
    private MediaRecorder recorder;
    private File recordFile;
    private AudioManager audioManager;
    private ChatResultListener playListener;
    /**
     * Notification-stream sound pool allowing up to 10 simultaneous streams, released in
     * releaseAll.
     */
    SoundPool soundPool;

    public VoiceHelper() {
    }

    public VoiceHelper(long myUserId, long attachId) {
        audioDir = audioDirFor(myUserId, attachId);
        prepareRecorder();
        soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 5);
    }

    /**
     * Resolves the external storage root plus the app folder, then contact, own id, attach id and
     * audio. For example, ids 12 and 34 end in contact/12/34/audio/. Returns null when storage is
     * not mounted, or when the directory can neither be created nor already exists. mkdirs returns
     * false for an existing directory, hence the exists check.
     */
    private static File audioDirFor(long myUserId, long attachId) {
        File dir = null;
        String stat = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(stat)) {
            StringBuilder dirPath = new StringBuilder();
            dirPath.append("/mivinex/lvban/")
                    .append("contact/")
                    .append(myUserId)
                    .append(File.separatorChar)
                    .append(attachId)
                    .append(File.separatorChar)
                    .append("audio/");
            dir = ensureDir(dirPath.toString());
            if (dir != null && !dir.mkdirs() && !dir.exists()) {
                dir = null;
            }
        }

        return dir;
    }

    /**
     * Copies the stream byte by byte through 8 KB buffers and returns true only when the loop
     * reached end of stream. Errors while flushing or closing are logged but do not change the
     * result. Closing the buffered input also closes the caller's source.
     */
    private boolean copyStream(File dest, InputStream source) {
        boolean success = false;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(source, 8192);
            out = new BufferedOutputStream(new FileOutputStream(dest), 8192);
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != out) {
                    out.flush();
                    out.close();
                }
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Concatenates the external storage path with the given relative path, so that path must begin
     * with a separator.
     */
    private static File ensureDir(String dirPath) {
        File path = Environment.getExternalStorageDirectory();
        return new File(path + dirPath);
    }

    /**
     * An empty name yields audio followed by the current milliseconds and .amr. Without an audio
     * directory the result is null.
     */
    private File createRecordFile(String audioFileName) {
        File file = null;
        StringBuilder tmpFileName = new StringBuilder();
        if (TextUtils.isEmpty(audioFileName)) {
            String curTime = String.valueOf(System.currentTimeMillis());
            tmpFileName.append("audio")
                    .append(curTime)
                    .append(".amr");
        } else {
            tmpFileName.append(audioFileName);
        }
        if (audioDir != null) {
            file = new File(audioDir, tmpFileName.toString());
        }
        return file;
    }

    /**
     * Returns null without starting when prepareRecorder produced no file. A failing start is only
     * logged, so a file can be returned even though nothing is recording.
     */
    public File startRecording() {
        if (recordFile == null) {
            return recordFile;
        }

        try {
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recordFile;
    }

    public File toFile(String path) {
        return new File(path);
    }

    /**
     * Caches the audio under the MD5 of the URL. An existing file is reused without reading
     * source, and a failed copy deletes the partial file and returns null. A null source, an empty
     * URL or a missing directory also return null.
     */
    public String cacheStream(InputStream source, String urlString) {
        String filePath = null;
        if (source != null && !TextUtils.isEmpty(urlString) && audioDir != null) {
            String audioFileName = AppUtil.md5(urlString);
            File audioFile = new File(audioDir, audioFileName);
            if (audioFile.exists()) {
                filePath = audioFile.getAbsolutePath();
            } else if (copyStream(audioFile, source)) {
                filePath = audioFile.getAbsolutePath();
            } else {
                audioFile.delete();
            }
        }
        return filePath;
    }

    public void downloadAsync(final Context context) {
        SoundPlayTask task = new SoundPlayTask(this, context);
        new Thread(task).start();
    }

    /**
     * Mode 1 selects normal audio and mode 2 in-communication audio, while any other value leaves
     * the current mode. The AudioManager is fetched once from the application context.
     */
    public void setAudioMode(Context context, int mode) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        if (mode == 1) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else if (mode == 2) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Builds a new player on each call. The listeners and playListener are set only after start
     * succeeds, so a failed attempt returns false and tells the listener nothing. Being
     * synchronized with stopPlaying, both methods see the same player.
     */
    public synchronized boolean play(String playFile, ChatResultListener listener) {
        boolean success = false;
        player = new MediaPlayer();
        try {
            player.setDataSource(playFile);
            player.prepare();
            player.start();
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            playListener = listener;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Scales the recorder's peak since the last call to the range 0 to 100. A peak of 16384 gives
     * 1638400 / 32767 = 50, and a peak of 32767 gives 100.
     */
    public int getAmplitude() {
        int amplitude = 0;
        if (recorder != null) {
            amplitude = (100 * recorder.getMaxAmplitude()) / 32767;   //按比例计算音量
        }
        return amplitude;
    }

    /**
     * Returns the duration in milliseconds from a throwaway player, or 0 if the file cannot be
     * prepared. The player is released either way.
     */
    public int getDuration(String path) {
        int duration = 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.reset();
        player.release();

        return duration;
    }

    /**
     * stop can throw when no audio was captured, so the exception is caught. The recorder is
     * released in finally, and prepareRecorder then sets up a new file and recorder for the next
     * recording.
     */
    public void stopRecording() {
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
        prepareRecorder();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void prepareRecorder() {
        try {
            // The previous file is deleted only if it is empty, so a finished recording is kept
            // while an unused prepared file is discarded.
            if (this.recordFile != null && this.recordFile.length() <= 0) {
                this.recordFile.delete();
            }

            this.recordFile = createRecordFile(null);
            if (this.recordFile != null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                } else {
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    recorder.setAudioChannels(1);//单声道
                }
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Recording stops on its own after 60000 ms, that is 60 seconds.
                recorder.setMaxDuration(60000);
                recorder.setOutputFile(this.recordFile.getAbsolutePath());
                recorder.prepare();
            }
        } catch (Exception e) {
            // Any setup failure is only logged, and startRecording's own catch then absorbs the
            // resulting start failure.
            e.printStackTrace();
        }
    }

    /**
     * isPlaying is checked before stop. Release happens inside the same try, so an exception
     * before it leaves player set.
     */
    public synchronized void stopPlaying() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the recorder, player and sound pool, and deletes the file currently in recordFile.
     * After a stopRecording that file is the prepared one, not the finished recording.
     */
    public void releaseAll() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (recordFile != null) {
            recordFile.delete();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When the finished player is the current one, the field is also cleared; an older player
        // is only stopped and released. The listener is then told playback succeeded, with codes 0
        // and 0.
        if (mp.equals(player)) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        } else {
            try {
                mp.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.release();
        }
        if (playListener != null) {
            playListener.onResult(true, 0, 0);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Mirrors onCompletion but reports false with the error codes to the listener. Returning
        // false marks the error as not handled.
        if (mp.equals(player)) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        } else {
            try {
                mp.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.release();
        }
        if (playListener != null) {
            playListener.onResult(false, what, extra);
        }
        return false;
    }
}

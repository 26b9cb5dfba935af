/*
 * Loads the warn_coming raw sound into the helper's SoundPool and, when run, plays it once at full
 * volume.
 */
package com.mivinex.lvban.module.chat;

import android.content.Context;

import com.mivinex.lvban.R;

class SoundPlayTask implements Runnable {

    final VoiceHelper soundManager;
    final Context context;

    SoundPlayTask(VoiceHelper soundHelper, Context context) {
        this.soundManager = soundHelper;
        this.context = context;
    }

    @Override
    public void run() {
        int soundId = soundManager.soundPool.load(context, R.raw.warn_coming, 0);
        try {
            // SoundPool.load returns before decoding finishes, so the 250 ms pause gives the
            // sample time to load; it also blocks the thread that runs the task.
            Thread.sleep(250L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        soundManager.soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }
}

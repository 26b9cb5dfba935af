/*
 * Plays a sample once SoundPool reports its load finished; status 0 is success and any other
 * status skips playback. It plays once at full volume on both sides, with priority 0, no loop and
 * normal rate.
 */
package com.mivinex.lvban.main;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final LauncherActivity activity;

	SoundLoadListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (status == 0) {
			soundPool.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
		}
	}
}

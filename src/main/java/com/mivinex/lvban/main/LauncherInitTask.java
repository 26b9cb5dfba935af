/*
 * Does the launcher's startup work in the background, then keeps the splash up for its minimum
 * time before handing off. doInBackground records the start time, initialises the database helper
 * and MainModel, and tries an automatic login. onPostExecute stores the login result and schedules
 * LauncherFinishRunnable for whatever display time remains.
 */
package com.mivinex.lvban.main;

import android.os.AsyncTask;
import android.os.Handler;

import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.db.NativeDBHelper;

class LauncherInitTask extends AsyncTask<Void, Void, Integer> {

	final LauncherActivity activity;

	LauncherInitTask(LauncherActivity activity) {
		this.activity = activity;
	}

	protected Integer runInit(Void... voids) {
		// Recorded before any work so the elapsed time in onResult covers the whole init.
		activity.startTime = System.currentTimeMillis();

		NativeDBHelper.getInstance(activity.getApplicationContext());

		MainModel mainModel = MainModel.getInstance(activity);

		mainModel.prepare();

		int result = mainModel.autoLogin(activity);
		return result;
	}
	
	protected void onResult(Integer result) {
		Logger.info("LauncherActivity", "LauncherTask complete result:" + result);
		activity.loginResult = result;
		// E.g. minDisplayTime 3000 with 1200 ms elapsed leaves 1800 ms; 3500 ms elapsed gives
		// -500, which is clamped to 0 below so the finish runs at once.
		activity.remainingDelay = (activity.minDisplayTime - (System.currentTimeMillis() - activity.startTime));

		if (activity.remainingDelay < 0L) {
			activity.remainingDelay = 0L;
		}

		// The Handler is created on the main thread, where onPostExecute runs, so the finish step
		// also runs there.
		new Handler().postDelayed(new LauncherFinishRunnable(this), activity.remainingDelay);
	}

	@Override
	protected Integer doInBackground(Void... voids) {
		return runInit(voids);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onResult(result);
	}
}

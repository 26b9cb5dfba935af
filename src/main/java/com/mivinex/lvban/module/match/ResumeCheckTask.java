package com.mivinex.lvban.module.match;

import java.util.TimerTask;

class ResumeCheckTask extends TimerTask {
	final DialogCancelListener owner;

	ResumeCheckTask(DialogCancelListener owner) {
		this.owner = owner;
	}

	/**
	 * TimerTask runs on the timer's thread, so showing has to go through runOnUiThread.
	 */
	@Override
	public void run() {
		if (this.owner.parent.fragment.isResumed()) {
			this.owner.parent.fragment.getActivity().runOnUiThread(new PendingContactsRunnable(this));
		} else {
			// Not visible yet: remember that banners are waiting to be shown
			this.owner.parent.fragment.hasPendingBanners = true;
		}
	}
}

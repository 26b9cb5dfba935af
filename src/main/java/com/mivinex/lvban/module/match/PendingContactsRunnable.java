/*
 * Runs on the UI thread when ResumeCheckTask fires. It shows the fragment's stored pendingBanners,
 * then clears the field so they are not shown twice.
 */
package com.mivinex.lvban.module.match;

class PendingContactsRunnable implements Runnable {
	final ResumeCheckTask task;

	PendingContactsRunnable(ResumeCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.owner.parent.fragment.showBanner(this.task.owner.parent.fragment.pendingBanners);
		this.task.owner.parent.fragment.pendingBanners = null;
	}
}

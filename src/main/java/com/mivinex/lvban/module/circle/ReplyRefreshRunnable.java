/*
 * Runnable whose run asks the reply screen to load its replies again.
 */
package com.mivinex.lvban.module.circle;

class ReplyRefreshRunnable implements Runnable {

    ReplyActivity activity;

    ReplyRefreshRunnable(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadReplies();
    }
}

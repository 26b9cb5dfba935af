/*
 * Runs on the UI thread after a notify message. It reloads circles for the user from CircleModel
 * and, if any exist, shows the new-message header with their count and the first entry's avatar.
 * An empty result leaves the header as it is.
 */
package com.mivinex.lvban.module.circle;

import java.util.List;

class HeaderUpdateTask implements Runnable {
    final CircleListFragment circleFragment;

    HeaderUpdateTask(CircleListFragment fragment) {
        this.circleFragment = fragment;
    }

    @Override
    public void run() {
        List comments = this.circleFragment.circleDataManager.loadCircles(0, 0L, this.circleFragment.userId);
        int count = comments.size();
        if (!comments.isEmpty()) {
            CommentBean latest = (CommentBean) comments.get(0);
            if (latest != null) {
                this.circleFragment.showNewMessageHeader(true, count, latest.avatarUrl, latest.avatarType);
            }
        }

    }
}

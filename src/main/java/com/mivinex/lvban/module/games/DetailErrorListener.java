/*
 * Error callback for the game-detail request; passes the activity's application context to
 * BaseErrorListener and keeps the activity.
 */
package com.mivinex.lvban.module.games;

import com.mivinex.lvban.common.net.BaseErrorListener;

class DetailErrorListener extends BaseErrorListener {

    final GameDetailActivity activity;

    public DetailErrorListener(GameDetailActivity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
    }
}

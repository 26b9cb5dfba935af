/*
 * A click handler that closes the EmotionActivity it was given by calling finish on it.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

class EmotionCloseListener implements View.OnClickListener {
    final EmotionActivity activity;

    EmotionCloseListener(EmotionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

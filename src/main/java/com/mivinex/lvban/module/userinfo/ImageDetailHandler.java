/*
 * Hides the ImageDetailActivity header view when it receives a message whose what is 10, and logs
 * the event. It ignores every other message code.
 */
package com.mivinex.lvban.module.userinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivinex.lvban.common.log.Logger;

class ImageDetailHandler extends Handler {

    final ImageDetailActivity activity;

    ImageDetailHandler(ImageDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                Logger.debug("ImageDetailActivity","hide title");
                activity.headerView.setVisibility(View.GONE);
                break;
        }
    }
}

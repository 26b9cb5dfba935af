/*
 * Handles a successful game-detail response by parsing it into the activity's GameInfo, then
 * rebinding the screen, closing it, or showing a failure toast depending on the parse status.
 */
package com.mivinex.lvban.module.games;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class DetailSuccessListener extends BaseResponseListener {

    final GameDetailActivity activity;

    DetailSuccessListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        // Parsing writes into an existing object, so one is created when the activity was opened
        // without a cached list entry.
        if (activity.game == null)
            activity.game = new GameInfo();
        int status = JsonProtocol.parseGameInfo(response, activity.game);
        // Status 0 is the only path that rebinds the views; 2 shows a toast and closes the screen;
        // any other value only shows a toast.
        if (status == 0) {
            activity.bindGame();
        } else if (status == 2) {
            AppUtil.showToast(activity.getApplicationContext(), "该游戏已下架");
            activity.finish();
        } else {
            AppUtil.showToast(activity.getApplicationContext(), "获取游戏信息失败");
        }
    }
}

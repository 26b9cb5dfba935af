/*
 * Handles a failed gift download by hiding the row's spinner and showing its gift icon again,
 * undoing what GiftEffectPlayer.download set before the request.
 */
package com.mivinex.lvban.module.chat;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GiftDownloadErrorListener implements Response.ErrorListener {

    final GiftEffectPlayer player;
    final ChatItemHolder holder;

    GiftDownloadErrorListener(GiftEffectPlayer player, ChatItemHolder holder){
        this.player = player;
        this.holder = holder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 下载Gif时发生错误
        if (holder != null){
            // holder is null when findHolder returned no row as the download began.
            holder.loadingProgress.setVisibility(View.GONE);
            holder.giftIcon.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Receives the cached file path from GiftImageParser and, unless the player has been cancelled,
 * queues the gift for playback. In every case the row's spinner is hidden and its gift icon
 * restored. A null or empty path skips queueing.
 */
package com.mivinex.lvban.module.chat;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.mivinex.lvban.module.gift.GiftMessage;

import java.io.File;

class GiftDownloadSuccessListener implements Response.Listener<String> {

    final GiftEffectPlayer player;
    final GiftMessage gift;
    final ChatItemHolder holder;

    GiftDownloadSuccessListener(GiftEffectPlayer player,
                                GiftMessage gift,
                                ChatItemHolder holder){
        this.player = player;
        this.gift = gift;
        this.holder = holder;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)){
            File gifFile = new File(response);
            if (gifFile != null){
                // cancelled is set by a tap in GiftEffectPlayer.onClick and cleared by play, so a
                // download finishing after a dismissal is not queued.
                if (!player.cancelled) {
                    player.enqueue(gift); // 播放礼物
                }
            }
        }
        if (holder != null){
            holder.loadingProgress.setVisibility(View.GONE);
            holder.giftIcon.setVisibility(View.VISIBLE);
        }
    }
}

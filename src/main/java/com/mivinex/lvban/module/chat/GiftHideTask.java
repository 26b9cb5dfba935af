/*
 * Runs after a gift's play time: it stops the animation if running, hides the overlay, clears
 * playing and starts the next queued gift. playing must be cleared before playNext, which returns
 * at once while it is set.
 */
package com.mivinex.lvban.module.chat;

import android.graphics.drawable.Animatable;
import android.view.View;

class GiftHideTask implements Runnable {

    final GiftEffectPlayer player;

    GiftHideTask(GiftEffectPlayer player){
        this.player = player;
    }

    @Override
    public void run() {
        Animatable ani = player.giftView.getController().getAnimatable();
        if (ani != null) {
            if (ani.isRunning()) ani.stop();
        }
        player.giftView.setVisibility(View.GONE);
        player.playing = false;
        player.playNext();
    }

}

/*
 * Plays gift animations one at a time in an overlay view taken from the activity. play checks the
 * local gif cache: cached gifts go straight into a FIFO queue, while others are downloaded first
 * and queued by the success listener. playNext shows the head of the queue for its playTime.
 * GiftHideTask then hides the view, clears playing and calls playNext again, so the queue drains
 * in order. A tap on the overlay stops the animation, cancels the pending hide, empties the queue
 * and sets cancelled.
 */
package com.mivinex.lvban.module.chat;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.userinfo.UserImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物特效播放器
 */

public class GiftEffectPlayer implements View.OnClickListener {

    /**
     * Package-visible so GiftHideTask can stop and hide it.
     */
    SimpleDraweeView giftView;
    private ArrayList<GiftMessage> giftQueue = new ArrayList<>();
    private Activity activity;
    private ChatMessageAdapter adapter;
    UserImageCache imageCache;
    /**
     * Set while a gift is on screen and cleared by GiftHideTask or a tap; playNext returns at once
     * while it is set, so only one gift shows at a time.
     */
    boolean playing = false;
    /**
     * Set by a tap and cleared by each play call; GiftDownloadSuccessListener checks it before
     * queueing.
     */
    boolean cancelled = false;

    public GiftEffectPlayer(Activity a, ChatMessageAdapter adapter, UserImageCache imageCache) {
        this.activity = a;
        this.imageCache = imageCache;
        this.adapter = adapter;
        giftView = (SimpleDraweeView) a.findViewById(R.id.gift_view);
        giftView.setOnClickListener(this);
    }

    /**
     * Entries with no URL or no cached file are dropped, and the method recurses to the next. For
     * example, queue [A without a file, B] removes A and then shows B.
     */
    final void playNext() {
        if (playing == true) return;

        // 从礼物队列里面播放下一个礼物
        if (giftQueue.size() > 0) {
            playing = true;
            GiftMessage msg = giftQueue.remove(0);
            if (msg != null) {
                if (!TextUtils.isEmpty(msg.giftUrl)) {
                    File dir = imageCache.getGifFile(msg.giftUrl);
                    if (dir != null) {
                        showGif(dir, msg.playTime);
                        return;
                    }
                }
            }
            // 没有可播放的礼物文件, 接着播放下一个
            playing = false;
            playNext();
        }
    }

    /**
     * playTime is the postDelayed delay in milliseconds; GiftHideTask runs after it and ends this
     * gift.
     */
    private void showGif(File dir, long playTime){
        giftView.setVisibility(View.VISIBLE);
        ImageLoader.loadFileAutoPlay(dir, giftView);
        GiftHideTask task = new GiftHideTask(this);
        giftView.postDelayed(task, playTime);
        giftView.setTag(task); // 保存task
    }

    /**
     * Appends, then tries to play; if a gift is already showing, the new one waits for
     * GiftHideTask. ArrayList.add always returns true.
     */
    final boolean enqueue(GiftMessage message) {
        boolean ret = giftQueue.add(message);
        playNext();
        return ret;
    }

    /**
     * position is used only to find the row holder for the spinner. GiftImageParser saves the
     * response bytes to the cache and yields the path that the success listener receives.
     */
    private void download(GiftMessage message, int position) {
        // 正在下载, 提示进度
        ChatItemHolder holder = null;
        holder = adapter.findHolder(position);
        if (holder != null) {
            holder.loadingProgress.setVisibility(View.VISIBLE);
            holder.giftIcon.setVisibility(View.INVISIBLE);
        }
        VolleyApi.getInstance(activity.getApplicationContext()).postParams(message.giftUrl,
                new GiftImageParser(this, message),
                new GiftDownloadSuccessListener(this, message, holder),
                new GiftDownloadErrorListener(this, holder));
    }

    /**
     * Scans from startPos to the end of the list. Each entry with level 7 and status 0 is parsed
     * as a gift from its nickname, played, set to status 1 and passed to ChatModel.deleteMsg.
     * Status 1 stops the same entry from playing on a later scan of this list.
     */
    public void playGiftsFrom(int startPos, List<UserProfile> msgList) {
        // 检查历史消息里面是否有礼物
        for (int i = startPos; i < msgList.size(); i++) {
            UserProfile with = msgList.get(i);
            if (with.level == 7) {
                // 有礼物, 把礼物取出
                if (with.status == 0) {
                    GiftMessage gift = JsonProtocol.parseGiftItem(with.nickname);
                    play(gift, i);
                    // 1表示礼物已播放
                    with.status = 1;
                    ChatModel.getInstance(activity.getApplicationContext()).deleteMsg(with);
                }
            }
        }
    }

    /**
     * Resets cancelled first, so a new gift can play after a tap; a null message or empty URL is
     * ignored.
     */
    public void play(GiftMessage message, int position) {
        cancelled = false;
        if (message != null) {
            if (!TextUtils.isEmpty(message.giftUrl)) {
                // 检查本地是否有缓存
                File gif = imageCache.getGifFile(message.giftUrl);
                if (gif != null) {
                    enqueue(message);
                } else {
                    // 还未下载礼物文件, 重新下载并获取
                    download(message, position);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_view){
            // 取消播放
            Animatable ani = giftView.getController().getAnimatable();
            if ((ani != null) && (ani.isRunning())) ani.stop();
            // Removing the stored hide task matters because otherwise GiftHideTask would still run
            // and call playNext after the cancel.
            giftView.removeCallbacks((Runnable) giftView.getTag()); // 取消隐藏图片
            giftView.setVisibility(View.GONE); // 立刻隐藏掉
            cancelled = true;
            // 停止播放礼物
            giftQueue.clear();
            playing = false;
        }
    }
}

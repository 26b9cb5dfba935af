package com.mivinex.lvban.common.widget;

/**
 * 动画结束消息回调
 */
public interface GifEventListener {
    /**
     * Gif动画结束时回调
     */
    public void onGifFinished(int playCount);
}

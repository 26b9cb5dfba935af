/*
 * Callbacks for the download button and for a selected emoticon cell.
 */
package com.mivinex.lvban.module.chat.emoticon;

/**
 * 表情视图交互监听
 */

public interface EmotionListener {
    public void onActionClick();

    public void onEmotionSelected(EmotionItem item);
}

/*
 * Carries one emoticon choice: its type (1 for emoji, 2 for gif), its text and its icon resource.
 */
package com.mivinex.lvban.module.chat.emoticon;

/**
 * 表情(emoji、gif)实体对象
 */

public class EmotionItem {
    public int type = 0;
    public String path;
    public int iconRes;
    public String tag;
    public String title;
    public long timestamp;

    public EmotionItem(int type) {
        this.type = type;
    }
}

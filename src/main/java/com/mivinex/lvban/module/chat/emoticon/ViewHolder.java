/*
 * Holds a grid cell's icon view, stored in the cell's tag so EmotionAdapter.getView can reuse it.
 */
package com.mivinex.lvban.module.chat.emoticon;

import android.widget.ImageView;

class ViewHolder {
    final EmotionAdapter adapter;
    ImageView icon;

    ViewHolder(EmotionAdapter adapter) {
        this.adapter = adapter;
    }
}

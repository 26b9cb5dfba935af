/*
 * Supplies the cells of one page of the emoticon grid, in emoji mode (1) or gif mode (2). The page
 * number and page size turn a cell position into an index across all pages, and ChatDataHelper
 * supplies each cell's text and icon for that index. Emoji pages end with an extra delete cell.
 * getItem builds an EmotionItem for click handling, and getView draws the icon, reusing inflated
 * cells through a ViewHolder kept in the view tag.
 */
package com.mivinex.lvban.module.chat.emoticon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivinex.lvban.R;

/**
 * 表情渲染Adapter
 */

public class EmotionAdapter extends BaseAdapter {
    private int mode = 0;
    private int[] resIds = null;
    private int page = 0;
    private int pageSize = 0;
    private ChatDataHelper source;
    private LayoutInflater inflater;

    public EmotionAdapter(Context context, int mode, int[] resIds, ChatDataHelper source, int page, int pageSize) {
        this.source = source;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.resIds = resIds;
        this.page = page;
        this.pageSize = pageSize;
    }

    /**
     * Maps a cell on this page to its index across all pages; for example, page 2 with pageSize 20
     * turns cell 5 into 45.
     */
    private int globalIndex(int index) {
        return page * pageSize + index;
    }

    @Override
    public int getCount() {
        // Modes other than 1 and 2 give an empty grid. The count does not shrink on the last page,
        // so cells past the end of the data still count.
        int count = 0;
        switch (mode) {
            case 1:
                // emoji页末尾多一个删除按钮
                count = pageSize + 1;
                break;
            case 2:
                count = pageSize;
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        EmotionItem item = null;
        if (1 == mode) {
            // The extra last cell is the delete button, built from fixed values instead of the
            // data source.
            if (position == pageSize) {
                item = new EmotionItem(1);
                item.path = "删除";
                item.iconRes = R.drawable.icon_deleted;
            } else {
                String text = source.getEmojiText(globalIndex(position));
                // An empty text yields a null item, which EmotionPanel.onItemClick ignores.
                if (!TextUtils.isEmpty(text)) {
                    item = new EmotionItem(1);
                    item.path = text;
                    item.iconRes = source.getResId(mode, globalIndex(position), false);
                }
            }
        } else if (2 == mode) {
            item = new EmotionItem(2);
            item.type = 2;
            item.iconRes = source.getResId(mode, globalIndex(position), false);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The global index doubles as the item id, and EmotionPanel's long-click handler uses it
        // to pick the gif to preview.
        return globalIndex(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int res = 0;
        if (1 == mode && position == pageSize)
            res = R.drawable.icon_deleted;
        else
            res = source.getResId(mode, globalIndex(position), true);

        int layoutId = R.layout.ad_emotion_image;
        if (2 == mode) {
            layoutId = R.layout.ad_emotion_gif_image;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.emotion_content_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A resource id of zero or below leaves the icon untouched.
        if (res > 0) holder.icon.setImageResource(res);
        return convertView;
    }
}

/*
 * Watches touches on the message list to load older messages when the user drags down at the top.
 * Every ACTION_DOWN hides the keyboard, the emoji panel and the more menu; loading then needs
 * mutedFlag clear and hasMoreMessages set.
 */
package com.mivinex.lvban.module.chat;

import android.view.MotionEvent;
import android.view.View;

import com.mivinex.lvban.common.log.Logger;

/**
 * 下拉touch事件处理
 */
class PullDownTouchListener implements View.OnTouchListener {

    final ChatActivity activity;
    private int lastY;

    PullDownTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawY = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.hideKeyboard();
            activity.showEmojiPanel(false);
            activity.moreMenu.setVisibility(View.GONE);
        }

        if (activity.mutedFlag) return false;
        if (!activity.hasMoreMessages) return false;

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dy = rawY - lastY;
            if (activity.messageList.getChildCount() == 0) {
                return false;
            }
            int firstPos = activity.messageList.getFirstVisiblePosition();
            int firstTop = activity.messageList.getChildAt(0).getTop();
            int paddingTop = activity.messageList.getListPaddingTop();
            // The top is reached when the first position is 0, the first child sits at or below
            // the list's top padding, and the finger moves down; mutedFlag is set before loading
            // so later moves don't load again.
            if (firstPos <= 0 && firstTop >= paddingTop && dy > 0) {
                // 说明下拉超过顶部
                activity.mutedFlag = true;
                Logger.debug("ChatActivity", "--------overtop pull down");
                activity.loadMoreMessages();
            }
        }

        lastY = rawY;
        // Always returns false, so the list still gets the touch and scrolls normally.
        return false;
    }
}

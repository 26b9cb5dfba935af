/*
 * Callback reporting the action chosen for a circle message at a list position.
 */
package com.mivinex.lvban.common.widget;

import com.mivinex.lvban.module.circle.CircleMessage;

/**
 * 评论功能操作回调
 */
public interface CommentActionListener {
    public void onCommentAction(CircleMessage target,int targetPosition, int actionType);
}

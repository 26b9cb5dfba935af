/*
 * Avatar tap handler for a reply row: it opens the contact screen through MatchManager, passing
 * the reply author's userId and the current user's id from the reply screen.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

import com.mivinex.lvban.module.match.MatchManager;

class ReplyUserClickListener implements View.OnClickListener {

    ReplyListAdapter adapter;
    CommentBean replyBean;

    ReplyUserClickListener(ReplyListAdapter adapter, CommentBean replyBean) {
        this.adapter = adapter;
        this.replyBean = replyBean;
    }

    @Override
    public void onClick(View v) {
        MatchManager.getInstance(adapter.activity.activity).startContactActivity(adapter.activity.activity, replyBean.userId,
                adapter.activity.userId);
    }
}

package com.mivinex.lvban.module.qk;

import android.view.View;

/** 写评论：功能受限 */
class CommentInputClickListener implements View.OnClickListener {

	final ProgramCommentActivity activity;

	CommentInputClickListener(ProgramCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainLogic.showRestrictedPrompt(activity, true);
	}
}

package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import com.mivinex.lvban.module.xlist.XListListener;

class CommentListListener implements XListListener {

	final ProgramCommentActivity activity;

	CommentListListener(ProgramCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		TaskExecutor.execute(new CommentLoadTask(activity));
	}

	@Override
	public void onLoadMore() {
		activity.commentList.stopLoading();
	}
}

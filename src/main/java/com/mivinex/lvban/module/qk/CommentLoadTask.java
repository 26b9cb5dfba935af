package com.mivinex.lvban.module.qk;

import java.util.List;

/** 后台加载节目的评论，再回到界面线程显示 */
class CommentLoadTask implements Runnable {

	final ProgramCommentActivity activity;
	private boolean loaded;
	private List<DanmakuItem> comments;

	CommentLoadTask(ProgramCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!loaded) {
			comments = activity.dataStore.loadComments(activity.programId);
			loaded = true;
			activity.runOnUiThread(this);
			return;
		}
		if (comments != null) {
			activity.dataStore.comments = comments;
			activity.commentAdapter.setData(comments);
			activity.commentAdapter.notifyDataSetChanged();
			activity.commentCountText.setText("评论(" + comments.size() + ")");
		}
		activity.hideProgressDelayed();
		activity.commentList.stopLoading();
	}
}

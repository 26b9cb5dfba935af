/*
 * Runs after a collapsed question list is laid out. More than six lines shows the ellipsis and the
 * expand toggle; otherwise both are hidden.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

class LineCountChecker implements Runnable {

	final CircleFeedAdapter adapter;
	final FeedViewHolder holder;

	LineCountChecker(CircleFeedAdapter adapter, FeedViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void run() {
		if (holder.surveyQuestionsView.getLineCount() > 6) {
			holder.ellipsisView.setVisibility(View.VISIBLE);
			holder.expandToggleView.setText("展开全文");
			holder.expandToggleView.setVisibility(View.VISIBLE);
		} else {
			holder.expandToggleView.setVisibility(View.GONE);
			holder.ellipsisView.setVisibility(View.GONE);
		}
	}
}

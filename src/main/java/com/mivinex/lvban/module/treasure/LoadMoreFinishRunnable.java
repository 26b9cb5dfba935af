/*
 * Ends a load-more on the handler, using the record count to decide whether the list has reached
 * its end.
 */
package com.mivinex.lvban.module.treasure;

import com.mivinex.lvban.ToastUtil;

class LoadMoreFinishRunnable implements Runnable {

	final LoadMoreResponseListener owner;
	final boolean hasData;
	
	LoadMoreFinishRunnable( LoadMoreResponseListener owner, boolean hasData) {
		this.owner = owner;
		this.hasData = hasData;
	}

	@Override
	public void run() {
		if (hasData) {
			// Equal counts mean nothing was appended: 20 before and 20 now disables load-more,
			// while 25 rebinds the adapter.
			if (owner.owner.activity.records.size() == owner.expectedCount) {
				ToastUtil.showToast("已加载完毕");
				owner.owner.activity.listView.setPullLoadEnable(false);					
			} else {
				owner.owner.activity.adapter.setRecords( owner.owner.activity.records);
				owner.owner.activity.adapter.notifyDataSetChanged();
			}
		}
		
		owner.owner.activity.listView.stopLoading();
	}
}

/*
 * Applies a parsed refresh on the handler by rebinding the header and the record list. Loading
 * stops whether or not data arrived.
 */
package com.mivinex.lvban.module.treasure;

class RefreshFinishRunnable implements Runnable {

	final RefreshResponseListener owner;
	final boolean hasData;
	
	RefreshFinishRunnable( RefreshResponseListener owner, boolean hasData) {
		this.owner = owner;
		this.hasData = hasData;
	}
	
	@Override
	public void run() {
		if (hasData) {
			owner.owner.activity.bindTreasure(owner.owner.activity.treasure);
			owner.owner.activity.adapter.setRecords( owner.owner.activity.records);
			owner.owner.activity.adapter.notifyDataSetChanged();
			// Load-more is offered only with at least 10 records, so 7 records disable it.
			owner.owner.activity.listView.setPullLoadEnable(owner.owner.activity.records.size() >= 10);
		}
		
		owner.owner.activity.listView.stopLoading();

	}

}

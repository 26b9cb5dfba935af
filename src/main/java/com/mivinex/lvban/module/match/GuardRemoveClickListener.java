/*
 * Click handler for a guard cell's status view; it opens the adapter's remove confirmation for the
 * guard bound when the cell was drawn.
 */
package com.mivinex.lvban.module.match;

import android.view.View;

import com.mivinex.lvban.module.guard.GuardInfo;

class GuardRemoveClickListener implements View.OnClickListener {
	final GuardAdapter adapter;
	final GuardInfo guard;
	
	GuardRemoveClickListener(GuardAdapter adapter, GuardInfo guard){
		this.adapter = adapter;
		this.guard = guard;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showRemoveDialog(guard);
	}
}

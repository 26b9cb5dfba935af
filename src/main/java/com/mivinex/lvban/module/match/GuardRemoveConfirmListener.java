/*
 * Dialog confirm handler that starts a guard removal.
 */
package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

import com.mivinex.lvban.module.guard.GuardInfo;

class GuardRemoveConfirmListener implements DialogInterface.OnClickListener {
	final GuardAdapter adapter;
	final GuardInfo guard;

	GuardRemoveConfirmListener(GuardAdapter adapter, GuardInfo guard){
		this.adapter = adapter;
		this.guard = guard;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The guard must be stored on the adapter first, because removeGuard and its response
		// listener both read adapter.guard.
		adapter.guard = guard;
		adapter.removeGuard();
	}
}

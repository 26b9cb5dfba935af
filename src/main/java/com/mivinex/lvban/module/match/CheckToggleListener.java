/*
 * Click handler for one checkable entry in a dialog: each click flips that entry's flag in
 * checkedStates and shows or hides the check-mark view whose id sits at the same index in viewIds.
 */
package com.mivinex.lvban.module.match;

import android.app.Dialog;
import android.view.View;

class CheckToggleListener implements View.OnClickListener {
	final UserListResponseListener owner;
	final boolean[] checkedStates;
	final int index;
	final Dialog dialog;
	final int[] viewIds;

	CheckToggleListener(UserListResponseListener owner, boolean[] checkedStates, int index, Dialog dialog, int[] viewIds) {
		this.owner = owner;
		this.checkedStates = checkedStates;
		this.index = index;
		this.dialog = dialog;
		this.viewIds = viewIds;
	}

	@Override
	public void onClick(View view) {
		this.checkedStates[this.index] = !this.checkedStates[this.index];
		View checkMark = this.dialog.findViewById(this.viewIds[this.index]);
		// 8 is View.GONE and 0 is View.VISIBLE, so a checked entry shows its mark and an unchecked
		// one hides it.
		checkMark.setVisibility(!this.checkedStates[this.index] ? 8 : 0);
	}
}

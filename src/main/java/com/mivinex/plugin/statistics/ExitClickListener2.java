package com.mivinex.plugin.statistics;

import android.content.DialogInterface;

class ExitClickListener2 implements DialogInterface.OnClickListener {
	final UpdateManager dialog;

	ExitClickListener2(UpdateManager dialog) {
		this.dialog = dialog;

	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		System.exit(0);
	}

}

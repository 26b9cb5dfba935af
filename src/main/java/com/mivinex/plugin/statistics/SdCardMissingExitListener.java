package com.mivinex.plugin.statistics;

import android.content.DialogInterface;

class SdCardMissingExitListener implements DialogInterface.OnClickListener {
	final UpdateManager dialog;

	SdCardMissingExitListener(UpdateManager dialog) {
		this.dialog = dialog;

	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		System.exit(0);
	}

}

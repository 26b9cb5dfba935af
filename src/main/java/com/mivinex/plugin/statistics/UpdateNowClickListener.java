/*
 * Handles the confirm button of the update prompt: it closes the prompt and opens the download
 * dialog, which starts the download, using the context captured when the button was built.
 */
package com.mivinex.plugin.statistics;

import android.content.Context;
import android.view.View;

/**
 * 立即更新
 */
class UpdateNowClickListener implements View.OnClickListener {

    final UpdateManager owner;
	private final Context context;

    UpdateNowClickListener(UpdateManager updateManager, Context context) {
        this.owner = updateManager;
		this.context = context;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
		owner.showDownloadDialog(context);
    }

}

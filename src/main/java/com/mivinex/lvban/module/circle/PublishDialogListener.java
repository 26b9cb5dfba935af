/*
 * Opens PublishActivity when a dialog item is tapped, passing the tapped index in the to_what
 * extra.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class PublishDialogListener implements DialogInterface.OnClickListener {

	final Activity activity;
	PublishDialogListener(Activity activity) {
		this.activity = activity;
	}


    @Override
    public void onClick(DialogInterface dialog, int which) {
    	Intent intent = new Intent(activity, PublishActivity.class);
		intent.putExtra("to_what", which);
		activity.startActivity(intent);
    }

}

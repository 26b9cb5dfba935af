/*
 * Dialog button handler that opens BindPhoneActivity and then finishes the hosting activity, so
 * pressing the button leaves the current screen.
 */
package com.mivinex.lvban.module.iapppay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivinex.lvban.module.prefs.BindPhoneActivity;

class BindPhoneClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    BindPhoneClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 跳转到手机号绑定
        Intent intent = new Intent(
                activity.getApplicationContext(),
                BindPhoneActivity.class);
        activity.startActivity(intent);

        // Runs after startActivity, so the new screen has already been requested when this one
        // closes.
        activity.finish();
    }
}

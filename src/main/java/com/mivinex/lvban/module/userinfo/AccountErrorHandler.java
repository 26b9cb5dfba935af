/*
 * Handles network errors for the account screen: it runs the shared base error handling, then
 * hides the activity's progress bar so the screen stops showing loading.
 */
package com.mivinex.lvban.module.userinfo;

import android.view.View;

import com.android.volley.VolleyError;
import com.mivinex.lvban.common.net.BaseErrorListener;

class AccountErrorHandler extends BaseErrorListener {
    final AccountActivity activity;

    public AccountErrorHandler(
            AccountActivity accountActivity) {

        super(accountActivity);
        activity = accountActivity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        super.onVolleyError(error);
        activity.progressBar.setVisibility(View.GONE);
    }
}

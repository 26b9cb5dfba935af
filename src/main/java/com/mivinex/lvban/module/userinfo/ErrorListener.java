/*
 * Task error handler for the edit screen. It prints the exception's stack trace and hides the
 * loading indicator.
 */
package com.mivinex.lvban.module.userinfo;

class ErrorListener implements com.mivinex.lvban.common.task.ErrorListener {
    final UserInfoEditActivity activity;

    ErrorListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        activity.presenter.hideLoading();
    }
}

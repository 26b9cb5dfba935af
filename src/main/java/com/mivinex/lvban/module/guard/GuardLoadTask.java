/*
 * Loads the current user's guard data on a background thread and writes the result into the owning
 * GuardActivity. onPreExecute shows the progress bar, doInBackground delegates to loadGuard, and
 * onPostExecute hides the bar and then either shows an error toast or asks the activity to refresh
 * its views. The task shares state with the activity directly: its guards and guardInfo are passed
 * into the user request and the returned user is stored in its user field, so the activity must
 * have these ready before execute.
 */
package com.mivinex.lvban.module.guard;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.module.userinfo.UserInfo;


class GuardLoadTask extends AsyncTask<Void, Void, Object> {

    final GuardActivity activity;

    GuardLoadTask(GuardActivity context) {
        activity = context;
    }

    protected Object loadGuard(Void... params) {
        Exception lastError = null;
        try {
            // 获取用户信息。
            UserInfo userInfo = activity.userInfoManager.getCurrentUserInfo();
            if (userInfo != null) {
                HttpManager httpManager = HttpManager.getInstance();
                activity.user = httpManager.getUserInfo(
                        userInfo.id, 0, 0L, 0L, null, null,
                        activity.guards, null, activity.guardInfo);
            }
            // 更新信息。
            if (activity.user != null) {
                // The fetched user is saved back through the manager only when one exists.
                activity.userInfoManager.setUserInfo(activity.user);
            }
        } catch (RuntimeException e) {
            lastError = e;
            e.printStackTrace();
        }
        // Returns null on success, so onPostExecute can tell the two outcomes apart with
        // instanceof.
        return lastError;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Void... params) {
        return loadGuard(params);
    }

    @Override
    protected void onPostExecute(Object lastError) {
        activity.progressBar.setVisibility(View.GONE);
        if (lastError instanceof Exception) {
            AppUtil.showErrorToast(activity.getApplicationContext(), lastError);
        } else {
            activity.refreshViews();
        }
    }
}

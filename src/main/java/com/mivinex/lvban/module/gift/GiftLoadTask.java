/*
 * Fetches the current user's info off the main thread. onPreExecute shows the progress bar, and
 * doInBackground requests the user by id through HttpManager and stores the result on the activity
 * and in userInfoManager. onPostExecute hides the bar and then shows an error toast or refreshes
 * the view.
 */
package com.mivinex.lvban.module.gift;

import android.os.AsyncTask;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.module.userinfo.UserInfo;


//加载当前用户信息的异步任务
class GiftLoadTask extends AsyncTask<Void, Void, Object> {

    final GiftActivity activity;

    GiftLoadTask(GiftActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null on success or the caught RuntimeException, which onPostExecute tells apart with
     * instanceof.
     */
    protected Object loadGifts(Void ... args) {
        Exception result;
        try {
            UserInfo currentUser = this.activity.userInfoManager.getCurrentUserInfo();
            if (currentUser != null) {
                HttpManager httpManager = HttpManager.getInstance();
                this.activity.userInfo = httpManager.getUserInfo(currentUser.id, 0, 0L, 0L, null, null, null, this.activity.giftRecords, null);
            }

            // This checks the activity field, not this call's result, so a userInfo set earlier is
            // saved again even when there is no current user.
            if (this.activity.userInfo != null) {
                this.activity.userInfoManager.setUserInfo(this.activity.userInfo);
            }

            result = null;
        } catch (RuntimeException e) {
            result = e;
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected Object doInBackground(Void... args) {
        return loadGifts(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.activity.progressBar.setVisibility(View.GONE);
        if (result instanceof Exception) {
            AppUtil.showErrorToast(this.activity.getApplicationContext(), result);
        } else {
            this.activity.refreshView();
        }

    }

    @Override
    protected void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}

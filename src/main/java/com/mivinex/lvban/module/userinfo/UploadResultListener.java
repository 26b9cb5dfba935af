/*
 * Applies one upload result to the edit screen. A null or empty id shows dialog 104 with the
 * activity's pick listener. Otherwise the id is added to the album (kind 2) or elite (kind 6)
 * list, temp files are deleted and the grids refresh.
 */
package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;

import com.mivinex.lvban.common.task.ResultListener;

class UploadResultListener implements ResultListener<String[]> {
    final UserInfoEditActivity activity;
    private int index, total;
    private int kind;

    public UploadResultListener(UserInfoEditActivity activity, int kind, int index, int total) {
        this.activity = activity;
        this.index = index;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public void onResult(String[] rs) {
        // A result that arrives after the screen started finishing is dropped, including the
        // loading-hide step.
        if (activity.isFinishing()) {
            return;
        }
        if (rs == null || TextUtils.isEmpty(rs[0])) {
            activity.presenter.createDialog(104, activity.pickListener);
        } else {
            if (!TextUtils.isEmpty(rs[0])) {
                if (kind == 2) {
                    activity.userInfo.album.add(rs[0]);
                } else if (kind == 6) {
                    activity.userInfo.elite.add(rs[0]);
                }
                activity.deleteTempFiles();
            }
            activity.dataUpdated = true;
            activity.presenter.updateGrids(activity.userInfo);
        }
        // Only the listener for the last item of a batch hides loading. For example, with total 3
        // it is hidden at index 2.
        if (index == total - 1) {
            activity.presenter.hideLoading();
        }
    }
}

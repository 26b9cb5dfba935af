/*
 * Handles a save result: when result is 1, stamps the returned version onto the saved info and
 * stores it in the model.
 */
package com.mivinex.lvban.module.userinfo;

class UserInfoSaveCallback implements UserInfoCallback {
    final UserInfoModel model;
    final UserInfo info;
    UserInfoSaveCallback(UserInfoModel model, UserInfo info) {
        this.model = model;
        this.info = info;
    }

    @Override
    public void onResult(int result, int version, String msg) {
        if (result == 1) {
            info.version = version;
            model.setUserInfo(info);
        }
        // Runs for every result, failures included.
        model.pendingInfo = null;
    }
}

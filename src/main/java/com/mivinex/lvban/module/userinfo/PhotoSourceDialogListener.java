/*
 * Copies its mode into the activity's photoType. Then choice 0 starts the camera and choice 1
 * starts the photo picker. Other choices only set the mode.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final UserInfoEditActivity activity;
    int mode;

    public PhotoSourceDialogListener(UserInfoEditActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is set before either start call, so the mode is already stored when capture or
        // picking begins.
        activity.photoType = mode;
        switch (which) {
        case 0:
            activity.startCamera();
            break;
        case 1:
            activity.startPhotoSelect();
            break;
        default:
            break;
        }
    }
}

/*
 * Handles the per-photo action dialog for one grid position. Choice 0 deletes the photo, choice 1
 * opens it in the image viewer, and choice 2 cancels. Kind 105 works on the album list; every
 * other kind works on the elite list.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;

class PhotoActionDialogListener implements DialogInterface.OnClickListener {
    final UserInfoEditActivity activity;
    private int position, kind;

    public PhotoActionDialogListener(UserInfoEditActivity activity, int kind, int position) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:// delete
                if (kind == 105) {
                    // Removing by index shifts later photos down, so the position must still match
                    // the list as it was when the dialog opened.
                    activity.userInfo.album.remove(position);
                } else {
                    activity.userInfo.elite.remove(position);
                }
                activity.dataUpdated = true;
                // Deleting changes the profile, so the flag is set before the grids are rebuilt
                // from the shortened lists.
                activity.presenter.updateGrids(activity.userInfo);
                break;
            case 1:
                if (kind == 105) {
                    activity.openImageDetail(activity.userInfo.album, position);
                } else {
                    activity.openImageDetail(activity.userInfo.elite, position);
                }
                break;
            case 2:// cancel
                dialog.cancel();
                break;
            default:
                break;
        }
    }
}

/*
 * Turns taps on a photo grid into dialogs. The last cell opens a photo-source dialog. Any other
 * cell opens an action dialog for that photo. Until the activity's data is current, taps only show
 * a waiting toast.
 */
package com.mivinex.lvban.module.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoEditActivity activity;
    /**
     * Grid kind. The handled values are 102 and 103, which are mapped to upload modes and action
     * dialog types below.
     */
    private int kind;

    public AlbumItemClickListener(UserInfoEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!activity.dataLatest) {
            activity.presenter.showToast("正在获取最新数据，请稍候...");
        } else {
            // the last item is the "add photo" entry
            if (i >= adapterView.getAdapter().getCount() - 1) {
                // Kind 102 picks photos in mode 2 and kind 103 in mode 6. Any other kind opens no
                // dialog.
                switch (kind) {
                    case 102:
                        activity.presenter.createDialog(kind,
                                new PhotoSourceDialogListener(activity, 2));
                        break;
                    case 103:
                        activity.presenter.createDialog(kind,
                                new PhotoSourceDialogListener(activity, 6));
                        break;
                    default:
                        break;
                }
                return;
            }
            Bundle params = new Bundle();
            params.putInt("position", i);
            // This stays 0 for unknown kinds. For example, a tap on cell 3 of a kind-102 grid
            // opens dialog 105 for position 3.
            int dialogType = 0;
            switch (kind) {
                case 102:
                    dialogType = 105;
                    break;
                case 103:
                    dialogType = 106;
                    break;
                default:
                    break;
            }
            activity.presenter.createDialog(dialogType, new PhotoActionDialogListener(activity, dialogType, i));
        }
    }
}

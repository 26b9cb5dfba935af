package com.mivinex.lvban.module.iapppay;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹窗
 */
class CloseClickListener implements View.OnClickListener {

    private final Dialog dialog;

    CloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

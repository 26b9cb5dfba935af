/*
 * Receives the sensitive-word check result and shows a toast on the dialog's context only when the
 * result is exactly 1; null or any other value does nothing.
 */
package com.mivinex.lvban.module.gift;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.common.task.ResultListener;

class GiftSensitiveWordCallback implements ResultListener<Integer> {
    final GiftDialog dialog;
        
    GiftSensitiveWordCallback(GiftDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onResult(Integer result) {
        boolean containsSensitive;
        if(result != null && result == 1){
            containsSensitive = true;
        }else{
            containsSensitive = false;
        }
        if(containsSensitive){
            AppUtil.showToast(this.dialog.getContext(), "内容包含敏感词");
        }
    }
}

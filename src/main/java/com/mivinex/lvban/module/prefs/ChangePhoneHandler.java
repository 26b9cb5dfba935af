/*
 * Handler for ChangePhoneActivity whose only action is a toast for message 0, saying the entered
 * phone is already bound; other message codes are ignored.
 */
package com.mivinex.lvban.module.prefs;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lvban.AppUtil;

class ChangePhoneHandler extends Handler {
	final ChangePhoneActivity activity;
	ChangePhoneHandler(ChangePhoneActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
        switch (msg.what) {
		case 0:
	        AppUtil.showToast(activity,"您填写的手机号已被绑定!");
			break;
		default:
			break;
		}
    }

};

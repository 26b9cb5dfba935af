/*
 * Drives the get-code countdown on a BindPhoneActivity: each message 1 either shows the remaining
 * seconds or, once the counter has dropped below zero, cancels the countdown and re-enables the
 * button.
 */
package com.mivinex.lvban.module.prefs;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lvban.R;

class BindPhoneCountdownHandler extends Handler{
	final BindPhoneActivity activity;
	BindPhoneCountdownHandler(BindPhoneActivity activity){
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (activity.countdownSeconds < 0) // 在倒计时结束后才启用按钮
				{
					activity.cancelCountdown();
					// 恢复可用状态
					activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.text_normal));
					activity.getCodeButton.setEnabled(true);
				}else{
					// The post-decrement shows the current value first: starting at 3 the label
					// shows 3, 2, 1, 0, and the next tick (value -1) re-enables the button.
					activity.getCodeButton.setText(activity.getString(R.string.get_valid_code_reload, activity.countdownSeconds--));					
				}
			default:
				break;
		}
    }
}

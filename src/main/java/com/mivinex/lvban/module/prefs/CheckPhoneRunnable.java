/*
 * Asks the server whether the phone typed into ChangePhoneActivity is already in use, as a type 1
 * account lookup. A result of 0 posts the countdown task with no delay; any other result sends
 * message 0 to the same handler.
 */
package com.mivinex.lvban.module.prefs;

import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.net.HttpManager;

import java.io.IOException;

class CheckPhoneRunnable implements Runnable {
	final ChangePhoneActivity activity;
	CheckPhoneRunnable(ChangePhoneActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// 检测是否已经绑定
		try {
        	Account am = new Account();
        	am.account = activity.phoneInput.getText().toString();
        	am.type = 1;
            int result;
            try {
				result = HttpManager.getInstance().checkInputExistWithDefault(am, null);
				if(result == 0){
					//　未被绑定
					activity.countdownHandler.postDelayed(activity.countdownTask, 0);
				}else{
					activity.countdownHandler.sendEmptyMessage(0);
				}
			} catch (IllegalAccessException e) {
				// On either caught exception only the stack trace is printed and nothing is
				// posted, so neither the countdown nor message 0 happens.
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles the response to a guard request on the contact screen. After hiding the loading view it
 * parses a status, a required amount and an info text. By status it then either makes the current
 * user the contact's guard and shows the chat tip, or closes dialogs and shows a guard, low-credit
 * or failure message.
 */
package com.mivinex.lvban.module.match;

import android.text.TextUtils;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.userinfo.UserInfo;

import org.json.JSONObject;

class GuardResponseListener extends BaseResponseListener {
    
    final ContactActivity activity;

    private int type;

    public GuardResponseListener(ContactActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        if (!activity.isFinishing()) {
            activity.contactView.hideLoading();
            // One-element arrays serve as out-parameters for parseMsUserInfo and are read after it
            // returns.
            int[] needMoney = new int[1];
            String[] infoString = new String[1];
            int status = JsonProtocol.parseMsUserInfo(response, needMoney, infoString);

            // 可升为守护者的标识
            boolean changeGuard = false;
			// True when the contact has no usable guard: missing, a uid of 0 or below, or an empty
			// avatar.
			if (activity.contact.guard == null || activity.contact.guard.uid <= 0 || TextUtils.isEmpty(activity.contact.guard.avatar)) {
				changeGuard = true;
			} 
            
            if (status == 0) {
                if (activity.contact != null) {
                    activity.guardDialogHelper.showChatTip(activity, activity.contact.gender,
                    		activity.contact.nickname, type, needMoney[0], changeGuard, infoString[0]);
                }
                // Created on demand so the fields below can be filled in when the contact had no
                // guard.
                if (activity.contact.guard == null) {
                	activity.contact.guard = new GuardInfo();
                }
                UserInfo myInfo = activity.contactModel.getUserInfo();
                if (myInfo != null && activity.contact != null) {
                	// Makes the current user the guard locally and redraws it, without waiting for
                	// a reload.
                	activity.contact.guard.uid = activity.myUid;
                	activity.contact.guard.avatar = myInfo.photo;
                	activity.contact.guard.nickname = myInfo.nickname;
                	activity.contactView.updateGuard(activity.contact, false);
                    if (activity.contact.guard.uid == activity.myUid) {
                    	activity.onlineNotify = true;
                    }
                }

            } else if (status == 2) {
            	// Statuses 2, 3, 1 and -1 close open dialogs first; any other status only hides
            	// the loading view.
            	activity.contactView.dismissDialogs();
            	activity.contactView.showGuardTip(activity, activity.myUid);
            } else if (status == 3) {
            	activity.contactView.dismissDialogs();
            	activity.contactView.showLowCreditDialog();
            } else if (status == 1 || status == -1) {
            	activity.contactView.dismissDialogs();
				activity.guardDialogHelper.showFailureToast(activity.getApplicationContext(), activity.contact.gender, changeGuard);
            }
        }
    }
}

/*
 * Receives a loaded chat contact and copies it into the contact activity's shared fields and view:
 * current user, location text, love state, then onContactLoaded. Nothing runs once the activity is
 * finishing.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.userinfo.UserInfo;

class ContactLoadListener implements ResultListener<ChatContact> {
	
	final ContactActivity activity;
	
	private int type;

    public ContactLoadListener(ContactActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

	@Override
	public void onResult(ChatContact contact) {
        if (!activity.isFinishing()) {
        	// Stored even when null, replacing any earlier contact.
        	activity.contact = contact;
			if (contact != null) {
				activity.myInfo = activity.contactModel.getUserInfo();
				if (activity.myInfo != null) {
					activity.contactView.setCurrentUser((UserInfo) activity.myInfo);
					if (activity.myInfo.isOnlineNotify) {
						activity.onlineNotify = true;
					}else{
						activity.onlineNotify=false;
					}
				}
				activity.contactView.setExtraText(activity.contactModel.getLocationText(contact));
				activity.contactView.bindContact(contact);

				// Only isLove == 1 counts as loved; lovedBefore keeps the state as loaded.
				if (contact.isLove == 1) {
					activity.loved = true;
					activity.lovedBefore = true;
				} else {
					activity.loved = false;
					activity.lovedBefore = false;
				}
				activity.onContactLoaded(contact);
			}
			// Type 2 hides the loading view even when the contact is null.
			if (type == 2) {
				activity.contactView.hideLoading();
			}
        }
		
	}
	
	
}

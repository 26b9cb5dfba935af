/*
 * Handles the love toggle response for the contact screen, flipping the local loved state and the
 * contact's isLove on success.
 */
package com.mivinex.lvban.module.match;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.JsonProtocol;

import org.json.JSONObject;

class LoveResponseListener extends BaseResponseListener {
	
	final ContactActivity activity;
	
	LoveResponseListener(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		// Set before parsing, so the request counts as finished whatever the status.
		activity.loveRequestDone = true;
        int[] rc = new int[1];
        int status = JsonProtocol.parseStatus(response, rc);
        if (status == 0) {
        	activity.loved = !activity.loved;
        	if(activity.loved) {
        		activity.contact.isLove = 1;
        	} else {
        		activity.contact.isLove = 0;
        	}
			if(activity.contactType != 4){
				activity.onLoveChanged();
			}
		} else {
			activity.errorHelper.handleLimitResult(2, status,
					activity.contact);
		}
		// For contact type 1 the match contact is reloaded after every response, success or not.
		if(activity.contactType == 1){
			activity.contactModel.loadMatchContact(activity.position);
		}
	}
}

/*
 * Opens the post's first image in the image viewer when clicked. If the user is not a member, the
 * member-only flag is 0 and the photo type is 2, it shows the member-only dialog instead. Nothing
 * happens while there is no current user.
 */
package com.mivinex.lvban.module.circle;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;

class CircleItemClickListener implements View.OnClickListener {
	final CircleDetailActivity activity;
	final CircleItem item;

	CircleItemClickListener(CircleDetailActivity activity, CircleItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentUser != null) {
			if (!activity.isMember && activity.memberOnlyFlag[0] == 0
					&& item.photoType == 2) {
				activity.showMemberOnlyDialog();
			} else {
				ArrayList<String> urlList = new ArrayList<String>();
				try {
					urlList.add(item.images.get(0).toString());
					activity.circleService.openImageDetail(activity.activity,
							activity.ownerUid, activity.circleInfo.uid,
							urlList, 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/*
 * Dialog button handler that sends operation 5 or 6 on the current post. The request carries the
 * stored target id, no text and a second id of 0, and its reply goes to a ReplyActionCallback of
 * the same type. Any other action type sends nothing.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;

class ReportDialogClickListener implements DialogInterface.OnClickListener {
	final CircleDetailActivity activity;
	final int actionType;
	final long targetId;

	ReportDialogClickListener(CircleDetailActivity activity, int actionType,
			long targetId) {
		this.activity = activity;
		this.actionType = actionType;
		this.targetId = targetId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (actionType == 5) {
			activity.requests.dynamicOperation(
					activity.ownerUid,
					activity.circleId,
					5,
					null,
					targetId,
					0L,
					new ReplyActionCallback(activity, 5),
					new CircleDetailErrorListener(activity));
		} else if (actionType == 6) {
			activity.requests.dynamicOperation(
					activity.ownerUid,
					activity.circleId,
					6,
					null,
					targetId,
					0L,
					new ReplyActionCallback(activity, 6),
					new CircleDetailErrorListener(activity));
		}
	}
}

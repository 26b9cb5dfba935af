/*
 * Builds and shows the daily-limit and star-upgrade dialogs for the card screens.
 * handleLimitResult maps a server status to a dialog and records a count in FSManager. The limit
 * dialog is rebuilt on each call, while the star dialog is built once and reused until
 * dismissDialogs clears both.
 */
package com.mivinex.lvban.module.fs;

import android.app.Activity;
import android.content.DialogInterface;

import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.userinfo.UserInfo;

public class LimitDialogHelper {
	
	/**
	 * Action types choose the message text and which purchase events are reported.
	 */
	static final int ACTION_TYPE_VIEW = 1;
	static final int ACTION_TYPE_LIKE = 2;
	
	Activity activity;
	UserInfo user;
	private LbDialog limitDialog;
	private LbDialog starDialog;
	private MatchContact matchContact;
	
	
	public LimitDialogHelper(Activity activity, UserInfo user) {
		this.user = user;
		this.activity = activity;
	}
	
	/**
	 * Any previous limit dialog is cancelled first, so at most one is open. The dialog cannot be
	 * cancelled, so only its button closes it.
	 */
	private void showLimitDialog(int type, String msg, boolean isVip, boolean showfinish) {
		if (limitDialog != null) {
			limitDialog.cancel();
		}

		limitDialog = new LbDialog(activity);
		limitDialog.setCanceledOnTouchOutside(false);
		limitDialog.setCancelable(false);
		limitDialog.setMessage(msg);

		// Non-VIP users get an upgrade button; VIP users get only an acknowledge button.
		if (!isVip) {
			limitDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "升级会员", new LimitDialogConfirmListener(this, type, showfinish));
		} else {
			limitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", new LimitDialogCancelListener(this, showfinish));
		}

		limitDialog.show();
	}
	
	/**
	 * The message starts as the non-VIP view text with both limits. It is replaced for VIP users,
	 * and a like action replaces it again, e.g. like plus non-VIP gives the like text with
	 * commonLimit and vipLimit.
	 */
	private void showHeartLimitDialog(int type, boolean isVip, boolean showfinish) {
		int commonLimit = AppPrefs.getFsStartCommonLimit();
		int vipLimit = AppPrefs.getFsStartVipLimit();

		String msg = "一天只能一见钟情" + commonLimit + "人，请明天再试，或者升级会员可以一天一见钟情" + vipLimit;

		if (isVip) {
			msg = "今日您一见钟情的人数已满，会员每天可以一见钟情" + vipLimit;
		}

		if (type == ACTION_TYPE_LIKE) {
			if (isVip) {
				msg = "您今天喜欢的人数已满，会员每天可以喜欢" + vipLimit;
			} else {
				msg = "您今天喜欢的人数已满（" + commonLimit + "人)，请明天再来，立即升级会员可提升至每天" + vipLimit;
			}
		}

		showLimitDialog(type, msg, isVip, showfinish);
	}
	
	private void showStarUpgradeDialog(String msg) {
		// The message is set only when the dialog is first built, so later calls with another msg
		// show the first text until dismissDialogs clears it.
		if (starDialog == null) {
			starDialog = new LbDialog(activity);
			starDialog.setCanceledOnTouchOutside(false);
			starDialog.setCancelable(false);
			starDialog.setMessage(msg)
					.setButton(DialogInterface.BUTTON_POSITIVE, "我知道了", new DialogFinishListener(this))
					.setButton(DialogInterface.BUTTON_NEGATIVE, "如何提升星级？", new OpenStarActivityListener(this));
		}

		// Calling show only when hidden avoids stacking the same dialog.
		if (!starDialog.isShowing()) {
			starDialog.show();
		}
	}
	
	/**
	 * Nulling both dialogs makes the next request build fresh ones.
	 */
	public void dismissDialogs() {
		if (limitDialog != null) {
			limitDialog.cancel();
			limitDialog = null;
		}
		
		if (starDialog != null) {
			starDialog.cancel();
			starDialog = null;
		}
	}
	
	/**
	 * Statuses 3 and 5 show the daily-limit dialog, status 4 shows the star-upgrade dialog, and
	 * any other status shows nothing.
	 */
	public void handleLimitResult(int type, int status, MatchContact contact) {
		this.matchContact = contact;
		
		switch (status) {

		case 3:
		case 5:
			
			// A contact counts as VIP when its vip object exists with a nonzero type; the saved
			// count is then 200, otherwise 100.
			if (matchContact != null && matchContact.vip != null && matchContact.vip.type != 0) {
				showHeartLimitDialog(type, true, false);
				FSManager.getInstance(activity.getApplicationContext()).saveCount(200);
			} else {
				showHeartLimitDialog(type, false, false);
				FSManager.getInstance(activity.getApplicationContext()).saveCount(100);
			}
			break;

		// The message switches to the like text only for ACTION_TYPE_LIKE.
		case 4:
			String msg = "您的一见钟情发起次数已用尽，提升星级可获得更多次数。";
			if (type == ACTION_TYPE_LIKE) {
				msg = "您的喜欢发起次数已用尽，提升星级可获得更多次数。";
			}

			showStarUpgradeDialog(msg);
			break;
		}
	}

	/**
	 * Always uses the view action type; canFinish decides whether the dialog's button also
	 * finishes the activity.
	 */
	public void showViewLimitDialog(boolean isVip, boolean canFinish, int commonLimit, int vipLimit) {
		String msg = "您今天查看一见钟情的人数已满（" + commonLimit + "人)，请明天再来，立即升级会员可提升至每天" + vipLimit;
		if (isVip) {
			msg = "您今天查看一见钟情的人数已满，会员每天可以查看" + vipLimit;
		}
		showLimitDialog(ACTION_TYPE_VIEW, msg, isVip, canFinish);
	}
	
}

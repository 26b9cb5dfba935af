package com.mivinex.lvban.module.match;

import android.content.DialogInterface;

import java.util.Timer;

/**
 * 推荐用户弹窗关闭后, 稍后显示等待中的横幅
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	final UserListResponseListener parent;

	DialogCancelListener(UserListResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		MatchFragment.treasureAutoOpen = false;
		if (parent.fragment.pendingBanners != null) {
			new Timer().schedule(new ResumeCheckTask(this), 500L);
		}
	}
}

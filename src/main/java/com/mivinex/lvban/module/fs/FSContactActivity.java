/*
 * Shows a contact's profile for the friend flow, building on ContactActivity's data loading and
 * view setup. initData uses the fs_type extra to decide where the current friend comes from:
 * FSManager by list position, the latest or a recent friend, or a record built from intent extras.
 * The contact's fsType then decides whether the friend or stranger layout is shown, and whether
 * tapping chat opens a conversation or offers a gift dialog.
 */
package com.mivinex.lvban.module.fs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.a.a_2;

public class FSContactActivity extends ContactActivity {

	FSManager fsManager;
	FSFriend currentFriend;

	@Override
	protected final void initData() {
		// Missing extras fall back to -1 for ids and position and 0 for the type.
		contactUid = getIntent().getLongExtra("fs_uid", -1);
		myInfo = UserInfoModel.getInstance(getApplicationContext()).getUserInfo();
		if (myInfo != null) {
			myGender = myInfo.gender;
		}
		// 读取的用户列表之中的位置
		position = getIntent().getIntExtra("fs_position", -1);
		fsId = getIntent().getLongExtra("fs_id", -1);
		fsType = getIntent().getIntExtra("fs_type", 0);
		// Types 1 to 3 replace fsId with the found friend's id when one exists; any other type
		// than 1 to 4 leaves currentFriend unset.
		switch (fsType) {
		case 1:
			currentFriend = fsManager.getFriend(position);
			if (currentFriend != null) {
				fsId = currentFriend.id;
			}
			break;
		case 2:
			currentFriend = fsManager.getLatestFriend();
			if (currentFriend != null) {
				fsId = currentFriend.id;
			}
			break;
		case 3:
			currentFriend = fsManager.getRecentFriend(position);
			if (currentFriend != null) {
				fsId = currentFriend.id;
			}
			break;
		// Type 4 builds the friend only from extras, so fs_id, fs_pay and fs_subtype must be
		// supplied by the caller.
		case 4:
			// 接收用户数据参数
			currentFriend = new FSFriend();
			currentFriend.id = fsId;
			currentFriend.attachUserId = contactUid;
			currentFriend.fsPay = getIntent().getIntExtra("fs_pay", 0);
			currentFriend.fsType = getIntent().getIntExtra("fs_subtype", 0);
			break;
		}
	}

	@Override
	protected final void initContact(UserInfo info) {
		contact = new ChatContact();
		fillContact(contact, info);
		fillFriend(currentFriend, info);
	}

	@Override
	protected final void showViews(UserInfo info) {
		actionLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.sp_btn_1).setVisibility(View.VISIBLE);
		// fsType 1 and 2 count as friends; every other value, including 0, shows the stranger
		// view.
		switch (info.fsType) {
		case 1:
		case 2:
			friendView.setVisibility(View.VISIBLE);
			strangerView.setVisibility(View.GONE);
			break;
		default:
			friendView.setVisibility(View.GONE);
			strangerView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Built on first use and reused, so its title, message and button are set only once.
	 */
	private LbDialog giftDialog;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_chat) {
			if (contact != null) {
				// Only fsType 1 may chat; opening it returns RESULT_OK with refresh=true so the
				// caller can reload.
				if (contact.fsType == 1) {
					ChatModel.getInstance(getApplicationContext()).openChat(this, contact, 2);
					a_2.a(this, "begin_chat_btn_click");
					StatisticsAgent.recordAction(this, "begin_chat_btn_click");
					setResult(RESULT_OK,
							new Intent().putExtra("refresh", true));
					finish();
				} else {
					if (giftDialog == null) {
						giftDialog = new LbDialog(this, true);
						giftDialog.setTitle("提示");
						giftDialog.setMessage(getString(R.string.fs_tip_unfs));
						giftDialog.setButton(DialogInterface.BUTTON_POSITIVE, "赠送礼物",
								new GiftDialogListener(this));
					}
					giftDialog.show();
				}
			}
		} else if (v.getId() == R.id.rl_fs) {
			// The friend task runs only when the contact is neither type 1 nor type 2.
			if (contact != null && contact.fsType != 2
					&& contact.fsType != 1)
				new FSFriendTask(this).execute();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so that any override the superclass calls during it, such
		// as initData in cases 1 to 3, finds it set.
		fsManager = FSManager.getInstance(getApplicationContext());
		super.onCreate(savedInstanceState);
	}

}

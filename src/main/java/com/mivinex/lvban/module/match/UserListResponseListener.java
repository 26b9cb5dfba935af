package com.mivinex.lvban.module.match;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.module.userinfo.UserInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐用户: 6 个头像可勾选, 一键喜欢
 */
class UserListResponseListener implements Response.Listener<JSONObject> {
	static final int[] AVATAR_IDS = {R.id.invite_avatar1, R.id.invite_avatar2, R.id.invite_avatar3,
			R.id.invite_avatar4, R.id.invite_avatar5, R.id.invite_avatar6};
	static final int[] CHECK_IDS = {R.id.invite_check1, R.id.invite_check2, R.id.invite_check3,
			R.id.invite_check4, R.id.invite_check5, R.id.invite_check6};

	final MatchFragment fragment;

	UserListResponseListener(MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		List<UserInfo> users = new ArrayList<UserInfo>();
		if (JsonProtocol.parseUserBriefList(response, users) != 0 || users.size() < 6 || fragment.getActivity() == null) {
			MatchFragment.treasureAutoOpen = false;
			return;
		}
		Dialog dialog = new Dialog(fragment.getActivity(), R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.dialog_match_invite);
		boolean[] checked = new boolean[6];
		for (int i = 0; i < 6; i++) {
			checked[i] = true;
			SimpleDraweeView avatar = (SimpleDraweeView) dialog.findViewById(AVATAR_IDS[i]);
			ImageLoader.loadCircleUrl(users.get(i).photo, users.get(i).gender, avatar);
			avatar.setOnClickListener(new CheckToggleListener(this, checked, i, dialog, CHECK_IDS));
		}
		dialog.findViewById(R.id.invite_btn).setOnClickListener(new InviteClickListener(this, checked, users, dialog));
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.show();
		SharedPreferences prefs = fragment.app.getSharedPreferences(String.valueOf(fragment.userInfoManager.getCurrentUserInfo().id), 0);
		prefs.edit().putBoolean("match_invite_shown", true).commit();
	}
}

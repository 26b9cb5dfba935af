package com.mivinex.lvban.module.fs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivinex.lvban.common.frame.BaseFragment;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.FriendsActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人的一页: 我喜欢的(fs_type 2) / 喜欢我的(3) / 互相喜欢(1); 夺宝赠送时可勾选好友
 */
public class FSLikeFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private static final int PAGE_SIZE = 20;

	Activity activity;
	LayoutInflater inflater;
	FriendListAdapter adapter;
	MatchManager contactManager;
	VolleyApi friendService;
	SharedPreferences prefs;
	UserInfo userInfo;
	long userId;
	int fsType;
	boolean treasureMode;
	List<FSFriend> fsFriends = new ArrayList<FSFriend>();
	int[] likedPositions = new int[3];
	int[] resultHolder = new int[1];
	long loadTime;
	boolean hasMore;
	boolean loadingMore;
	ListView listView;
	View emptyView;
	View footerView;
	private boolean needsRefresh;
	private LbDialog addDialog;

	/** 不显示的一页, 只给 FSLikeActivity 的名单适配器提供 inflater 和备注名 */
	static FSLikeFragment listHost(Activity activity) {
		FSLikeFragment host = new FSLikeFragment();
		host.activity = activity;
		host.inflater = LayoutInflater.from(activity);
		host.contactManager = MatchManager.getInstance(activity);
		return host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		fsType = getArguments().getInt("fs_type", 2);
		treasureMode = getArguments().getBoolean("treasure", false);
		contactManager = MatchManager.getInstance(activity);
		friendService = VolleyApi.getInstance(activity);
		userInfo = UserInfoModel.getInstance(activity).getCurrentUserInfo();
		userId = userInfo.id;
		prefs = activity.getSharedPreferences("fs_like_" + userId, Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View root = inflater.inflate(R.layout.fragment_fs_like, container, false);
		listView = (ListView) root.findViewById(R.id.fs_like_list);
		emptyView = root.findViewById(R.id.fs_like_empty);
		footerView = inflater.inflate(R.layout.item_fs_footer, null);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		showCache();
		loadFriends(false);
		return root;
	}

	/** 先显示上次的结果 */
	private void showCache() {
		String cache = prefs.getString(String.valueOf(fsType), null);
		if (cache == null) {
			return;
		}
		try {
			loadingMore = true;
			new FriendListResponseListener(this).onResponse(new JSONObject(cache));
		} catch (JSONException e) {
			e.printStackTrace();
			loadingMore = false;
		}
	}

	void loadFriends(boolean more) {
		loadingMore = more;
		if (more) {
			footerView.setVisibility(View.VISIBLE);
		}
		friendService.getMyLoveList(userId, fsType, more ? loadTime : 0, new FriendListResponseListener(this),
				new FriendActionErrorListener(this));
	}

	public void setNeedsRefresh(boolean refresh) {
		needsRefresh = refresh;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needsRefresh && listView != null) {
			needsRefresh = false;
			loadFriends(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FSFriend friend = (FSFriend) parent.getItemAtPosition(position);
		if (friend == null) {
			return;
		}
		if (treasureMode) {
			friend.isTreasureGive = !friend.isTreasureGive;
			if (friend.isTreasureGive) {
				FriendsActivity.selectedFriends.add(friend);
			} else {
				FriendsActivity.selectedFriends.remove(friend);
			}
			adapter.notifyDataSetChanged();
			if (FriendsActivity.treasureListener != null) {
				FriendsActivity.treasureListener.updateTreasureCount();
			}
		} else if (fsType == 1) {
			ChatModel.getInstance(activity).openChat(activity, new ChatContact(friend), 2);
		} else if (fsType == 3) {
			if (addDialog != null) {
				addDialog.dismiss();
			}
			addDialog = new LbDialog(activity);
			addDialog.setMessage(contactManager.resolveRemarkName(friend.id, friend.nickname) + "喜欢你，也喜欢TA吗？")
					.setButton(DialogInterface.BUTTON_POSITIVE, "喜欢TA", new AddFriendClickListener(this, friend))
					.setDismissButton(DialogInterface.BUTTON_NEGATIVE, "取消", null, true);
			addDialog.show();
		} else {
			startActivityForResult(ContactActivity.createIntent(activity, friend.id, userId, 6, friend.photo, friend.gender), 13);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && hasMore && !loadingMore
				&& view.getLastVisiblePosition() == view.getCount() - 1 && fsFriends.size() >= PAGE_SIZE) {
			loadFriends(true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

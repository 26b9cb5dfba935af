/*
 * Handles the like-list reply for the fragment. It parses the friends into a temporary list and,
 * on result 0, either replaces the list and caches the raw JSON (fresh load) or appends to it
 * (loading more). It then updates hasMore, the adapter, the footer and the empty view.
 */
package com.mivinex.lvban.module.fs;

import android.view.View;

import com.mivinex.lvban.common.net.BaseResponseListener;
import com.mivinex.lvban.common.net.FriendJsonHelper;
import com.mivinex.lvban.module.chat.FriendsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FriendListResponseListener extends BaseResponseListener {
	
	final FSLikeFragment fragment;
	
	FriendListResponseListener(FSLikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		
		final List<FSFriend> tempList = new ArrayList<FSFriend>();
		long[] outLoadTime = new long[1];
		// The one-element array is an out parameter for the load time; parsing may also fill
		// likedPositions and resultHolder.
		int result = FriendJsonHelper.parseSyncLikeList(response, fragment.userId, fragment.fsType, fragment.likedPositions,
				fragment.resultHolder, outLoadTime, tempList);
		if (result == 0) {
			// In treasure mode with no selection yet, the selection comes from the "copper" field;
			// if it is missing, the activity is finished and nothing else is updated.
			if (FriendsActivity.isTreasure && FriendsActivity.selectedIndex == -1) {
				try {
					FriendsActivity.selectedIndex = response.getInt("copper");
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.getActivity().finish();
					return;
				}
			}
			
			// Only a fresh load clears the list and stores the reply in prefs under the fsType
			// key; pages loaded as "more" are appended without caching.
			if (!fragment.loadingMore) {
				// clear data
				fragment.fsFriends.clear();
				// save cache
				fragment.prefs.edit().putString(String.valueOf(fragment.fsType), response.toString()).commit();
			}
			fragment.fsFriends.addAll(tempList);
			
			fragment.loadTime = outLoadTime[0];
			// An empty page means the server has nothing further.
			if (tempList.size() > 0) {
				fragment.hasMore = true;
			} else {
				fragment.hasMore = false;
			}
	
			if (fragment.adapter == null) {
				fragment.adapter = new FriendListAdapter(fragment, fragment.fsFriends);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.notifyDataSetChanged();
			}
			
			// The footer appears only when more than 10 rows exist: 15 rows with more available
			// shows it, 8 hides it. With nothing more, the footer is removed from the list.
			if (fragment.hasMore) {
				if (fragment.fsFriends.size() > 10) {
					fragment.footerView.setVisibility(View.VISIBLE);
				} else {
					fragment.footerView.setVisibility(View.GONE);
				}
				
			} else {
				fragment.listView.removeFooterView(fragment.footerView);
			}
			
			if (fragment.fsFriends.isEmpty()) {
				fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				fragment.emptyView.setVisibility(View.GONE);
			}
		}
		
		// Reset on every reply, including parse failures.
		fragment.loadingMore = false;
	}

}

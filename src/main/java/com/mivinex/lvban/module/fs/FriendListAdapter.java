/*
 * Binds the fragment's friend list to a list view with two row kinds: non-clickable header rows
 * (items whose tag is 1) and friend rows. It accepts both relation Friend items and FSFriend
 * items. Friend rows show a remark name, an avatar, and either a time or a treasure badge
 * depending on the fragment's treasure mode. FSFriend rows also get a recent-update dot.
 */
package com.mivinex.lvban.module.fs;

import com.mivinex.lvban.module.relation.Friend;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.List;

class FriendListAdapter extends BaseAdapter {
	
	final FSLikeFragment fragment;
	
	/**
	 * Holds the list it was given rather than a copy, so the response listener's changes to
	 * fsFriends appear after notifyDataSetChanged.
	 */
	private List<FSFriend> friends;
	private final int viewTypeCount = 2;
	private final int typeItem = 0;
	private final int typeHeader = 1;
	
	public FriendListAdapter(FSLikeFragment fragment, List friends) {
		this.fragment = fragment;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return (friends != null) ? friends.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (friends != null && position >= 0 && position < friends.size()) {
			return friends.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// A tag of 1 marks a header row for both item types.
		if (item instanceof Friend && ((Friend)item).tag == 1) {
			return typeHeader;
		} else if (item instanceof FSFriend && ((FSFriend)item).tag == 1) {
				return typeHeader;
		} else {
			return typeItem;
		}
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled, so list clicks never reach them.
		int itemViewType = getItemViewType(position);
		switch (itemViewType) {
		case typeHeader:
			return false;
		default:
			return true;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendListViewHolder holder;
		int viewType = getItemViewType(position);
		switch (viewType) {
		case typeHeader:
			if (convertView == null) {
				// Header holders only fill nameView; the other holder fields stay null for
				// headers.
				convertView = fragment.inflater.inflate(R.layout.fs_friend_list_header, null);
				holder = new FriendListViewHolder(fragment);
				holder.nameView = (TextView) convertView.findViewById(R.id.header_name);
				convertView.setTag(holder);
			} else {
				holder = (FriendListViewHolder) convertView.getTag();
			}
			break;
		case typeItem:
		default:
			if (convertView == null) {
				convertView = fragment.inflater.inflate(R.layout.fs_friend_list_item, null);
				holder = new FriendListViewHolder(fragment);
				holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.photo);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.onlineView = (ImageView) convertView.findViewById(R.id.online_status);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.badgeView = (View) convertView.findViewById(R.id.badge);
				// Treasure mode is read only when a row is inflated, choosing between the time and
				// the badge for the life of that view.
				if (fragment.treasureMode) {
					holder.timeView.setVisibility(View.GONE);
					holder.badgeView.setVisibility(View.VISIBLE);
				} else {
					holder.badgeView.setVisibility(View.GONE);
					holder.timeView.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {
				holder = (FriendListViewHolder) convertView.getTag();
			}
			break;
		}
		
		// Friend items return before the FSFriend binding; header rows show the pinyin, and other
		// rows show the remark name with the online dot hidden.
		if (getItem(position) instanceof Friend) {
			// 关注 / 粉丝名单 (FSLikeActivity)
			Friend item = (Friend) getItem(position);
			holder.nameView.setText(item.tag == 1 ? item.pinyin : fragment.contactManager.resolveRemarkName(item.id, item.nickname));
			if (item.tag != 1) {
				holder.onlineView.setVisibility(View.GONE);
				holder.timeView.setText(DateFormatUtil.formatDateTimeShort(item.tms));
				ImageLoader.loadUrlWithPlaceholder(fragment.activity, item.photo, item.gender, holder.photoView);
			}
			return convertView;
		}
		FSFriend friend = (FSFriend) getItem(position);
		if (friend == null) {
			return convertView;
		}
		
		if (friend.tag == 1) {
			holder.nameView.setText(friend.pinyin);
		} else {
			// The dot shows when the last update is newer than newInterval hours; the L suffixes
			// make the product long. Example: newInterval 2 gives 7,200,000 ms, so an update one
			// hour ago shows the dot.
			if (System.currentTimeMillis() - friend.updateTime < friend.newInterval * 60L * 60L * 1000L) {
				holder.onlineView.setVisibility(View.VISIBLE);
			} else {
				holder.onlineView.setVisibility(View.GONE);
			}
			
			if (!fragment.treasureMode) {
				holder.timeView.setText(DateFormatUtil.formatDateTimeShort(friend.updateTime));
			}
			
			if (!TextUtils.isEmpty(friend.photo)) {
				// The small-image suffix is appended to friend.photo itself, so later binds see it
				// already present and do not append it twice.
				if (!friend.photo.endsWith("_s.jpg")) {
					friend.photo = friend.photo + "_s.jpg";
				}
				
				ImageLoader.loadUrlWithPlaceholder(fragment.activity, friend.photo, friend.gender, holder.photoView);
			} else {
				holder.photoView.setImageURI((android.net.Uri) null);
			}
			
			holder.nameView.setText(fragment.contactManager.resolveRemarkName(friend.id, friend.nickname));
		}
		
		// Header rows have no badge, so they are skipped.
		if (fragment.treasureMode && friend.tag != 1) {
			holder.badgeView.setBackgroundResource(friend.isTreasureGive ? R.drawable.ic_treasure_2 : R.drawable.ic_treasure_1);
		}
		
		return convertView;
	}

}

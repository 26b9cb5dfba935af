package com.mivinex.lvban.module.fs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜一猜: 谁喜欢了你
 */
class FSGuessAdapter extends BaseAdapter {
	private final Context context;
	private final FSGuessActivity activity;
	private final List<FSFriend> friends = new ArrayList<FSFriend>();
	private LayoutInflater inflater;

	FSGuessAdapter(Context context, FSGuessActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	void init() {
		inflater = LayoutInflater.from(context);
	}

	/** 显示已经取到的名单 */
	void refresh() {
		setData(activity.fsManager.getGuessFriends());
	}

	void setData(List<FSFriend> list) {
		friends.clear();
		friends.addAll(list);
		notifyDataSetChanged();
	}

	FSFriend getFriend(int index) {
		return index >= 0 && index < friends.size() ? friends.get(index) : null;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fs_guess, parent, false);
		}
		FSFriend friend = friends.get(position);
		ImageLoader.loadCircleUrl(friend.photo, friend.gender, (SimpleDraweeView) convertView.findViewById(R.id.fs_guess_photo));
		((TextView) convertView.findViewById(R.id.fs_guess_name)).setText(friend.nickname);
		((TextView) convertView.findViewById(R.id.fs_guess_age)).setText(AppUtil.ageFromBirthYear(friend.birthday));
		View like = convertView.findViewById(R.id.im_fs_like);
		like.setTag(position);
		like.setOnClickListener(activity);
		return convertView;
	}
}

package com.mivinex.lvban.module.fs;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

/**
 * 一见钟情通知列表: 互相喜欢的可以聊天, 喜欢我的可以喜欢回去
 */
class FSNotifyAdapter extends BaseAdapter {
	final FSNotifyActivity activity;

	FSNotifyAdapter(FSNotifyActivity activity) {
		this.activity = activity;
	}

	FSFriend getFriend(int index) {
		return index >= 0 && index < activity.friends.size() ? activity.friends.get(index) : null;
	}

	@Override
	public int getCount() {
		return activity.friends.size();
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
			convertView = activity.inflater.inflate(R.layout.item_fs_notify, parent, false);
		}
		FSFriend friend = getFriend(position);
		SimpleDraweeView photo = (SimpleDraweeView) convertView.findViewById(R.id.fs_notify_photo);
		TextView name = (TextView) convertView.findViewById(R.id.fs_notify_name);
		TextView content = (TextView) convertView.findViewById(R.id.fs_notify_content);
		Button button = (Button) convertView.findViewById(R.id.btn_fs_notify);
		if (!TextUtils.isEmpty(friend.photo)) {
			ImageLoader.loadCircleUrl(friend.photo, friend.gender, photo);
		}
		name.setText(activity.matchManager.resolveRemarkName(friend.id, friend.nickname));
		content.setText((friend.fsType == 1 ? "你们互相喜欢 " : "TA喜欢了你 ") + DateFormatUtil.formatDateTimeShort(friend.updateTime));
		button.setTag(position);
		button.setOnClickListener(activity);
		button.setEnabled(!activity.pendingPositions.contains(position));
		button.setText(friend.fsType == 1 ? "聊天" : "喜欢");
		return convertView;
	}
}

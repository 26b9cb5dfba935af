package com.mivinex.lvban.module.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 任务奖励列表
 */
class RewardAdapter extends BaseAdapter {
	final RewardActivity activity;

	RewardAdapter(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static int iconIndex(int score) {
		switch (score) {
			case 22:
				return 0;
			case 28:
				return 1;
			case 23:
				return 2;
			case 24:
				return 3;
			default:
				return 8;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.item_task_reward, parent, false);
		}
		UserProfile reward = activity.rewards.get(position);
		((ImageView) convertView.findViewById(R.id.iv_reward_icon))
				.setImageResource(RewardActivity.guideIcons[iconIndex(reward.score)]);
		((TextView) convertView.findViewById(R.id.tv_reward_title)).setText(reward.nickname.replace("#", " "));
		TextView action = (TextView) convertView.findViewById(R.id.reward_action_view);
		RewardDetail detail = activity.rewardMap.get(reward.lastSeenTime);
		boolean claimed = reward.height != 0 && reward.height != 12 || detail != null && detail.status == 1;
		action.setText(claimed ? "已领取" : (reward.height == 12 ? "去完成" : "领取"));
		action.setEnabled(!claimed);
		action.setTag(position);
		action.setOnClickListener(activity);
		return convertView;
	}
}

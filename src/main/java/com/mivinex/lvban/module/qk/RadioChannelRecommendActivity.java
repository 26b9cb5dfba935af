/*
 * Lists recommended programs for one channel, titled with the channel name from the intent; a
 * non-positive id only shows a toast and the screen still opens. initData resets recommendPrograms
 * and loads them through RecommendLoadTask behind a progress dialog, with pull-to-refresh and
 * load-more turned off.
 */
package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import android.content.Intent;
import android.os.Bundle;

import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class RadioChannelRecommendActivity extends MyActivity {

	XListView recommendList;
	RecommendAdapter recommendAdapter;
	List<RadioChannel> recommendPrograms;
	RadioDataManager dataStore = RadioDataManager.getInstance();

	long channelId;
	private String channelName;

	@Override
	protected boolean isIntentValid(Intent intent) {
		channelId = intent.getLongExtra("id", 0);
		if (channelId <= 0) {
			ToastUtil.showToast("频道id错误");
		}
		channelName = intent.getStringExtra("name");
		return true;
	}

	@Override
	protected void initView() {
		setTitleBar(channelName, true);
		recommendList = (XListView) findViewById(2131624389);
		recommendList.setPullRefreshEnable(false);
		recommendList.setPullLoadEnable(false);
		recommendAdapter = new RecommendAdapter(self);
		recommendList.setAdapter(recommendAdapter);
		recommendList.setXListViewListener(new RecommendListListener(this));
	}

	@Override
	protected void initData() {
		// A fresh empty list is set before the load task starts.
		recommendPrograms = new ArrayList<RadioChannel>();
		showProgress(null, "加载中...", false);
		TaskExecutor
				.execute(new RecommendLoadTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(2130903123);
	}

}

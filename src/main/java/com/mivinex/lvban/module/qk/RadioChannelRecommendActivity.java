package com.mivinex.lvban.module.qk;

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
	protected boolean parseIntent(Intent intent) {
		channelId = intent.getLongExtra("id", 0);
		if (channelId <= 0) {
			ToastUtil.show("频道id错误");
		}
		channelName = intent.getStringExtra("name");
		return true;
	}

	@Override
	protected void initViews() {
		initTitleBar(channelName, true);
		recommendList = (XListView) findViewById(2131624389);
		recommendList.setPullRefreshEnable(false);
		recommendList.setPullLoadEnable(false);
		recommendAdapter = new RecommendAdapter(context);
		recommendList.setAdapter(recommendAdapter);
		recommendList.setXListViewListener(new RecommendListListener(this));
	}

	@Override
	protected void loadData() {
		recommendPrograms = new ArrayList<RadioChannel>();
		showLoading(null, "加载中...", false);
		TaskExecutor
				.execute(new RecommendLoadTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(2130903123);
	}

}

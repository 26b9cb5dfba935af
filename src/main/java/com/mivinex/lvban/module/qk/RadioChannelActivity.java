/*
 * Channel home page: builds a ChannelInfo from the id and name extras, inflates a header with
 * banner, avatar and counts, and adds it above the program list. A non-positive id only shows a
 * toast and the screen still opens. HeaderScrollListener reacts to list scrolling, and
 * ChannelLoadTask fills the data behind a progress dialog started in initData.
 */
package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.xlist.XListView;

/**
 * 频道主页
 */
public class RadioChannelActivity extends MyActivity {

	View toolbar;
	TextView leftText, rightText, countText, descText, followText, fansText, scoreText, nameText;
	XListView channelList;

	RadioDataManager dataStore = RadioDataManager.getInstance();
	ChannelProgramAdapter channelAdapter;
	SimpleDraweeView bannerImage, avatarImage, headerCover;
	View headerDivider;
	AlphaAnimation fadeInAnimation, fadeOutAnimation;
	ChannelInfo channel;

	@Override
	protected boolean isIntentValid(Intent intent) {
		channel = new ChannelInfo();
		channel.id = intent.getLongExtra("id", 0);
		if (channel.id <= 0) {
			ToastUtil.showToast("频道id错误");
		}
		channel.name = intent.getStringExtra("name");
		return true;
	}

	@Override
	protected void initView() {
		toolbar = findViewById(2131624397);
		setTitleBar(channel.name, true);
		leftText = (TextView) findViewById(2131624368);
		rightText = (TextView) findViewById(2131624215);

		View headerView = LayoutInflater.from(this).inflate(2130903314, null);
		headerCover = (SimpleDraweeView) headerView.findViewById(2131624131);
		// Header cover size is set through ScreenMetrics.scaleLayoutParams with 0 and 420.
		ScreenMetrics.scaleLayoutParams(headerCover.getLayoutParams(), 0, 420);
		headerDivider = headerView.findViewById(2131625149);
		headerDivider.setVisibility(View.GONE);
		View headerToolbar = headerView.findViewById(2131624399);
		// Half of the screen width minus 30 dp, cast before integer division; if dpToPx(30) gives
		// 90 on a 1080-pixel screen, the height is (1080 - 90) / 2 = 495.
		headerToolbar.getLayoutParams().height = (int) (ScreenMetrics.screenWidth
				- ScreenMetrics.dpToPx(10 + 20)) / 2;
		bannerImage = (SimpleDraweeView) headerView.findViewById(2131624628);
		avatarImage = (SimpleDraweeView) headerView.findViewById(2131624632);
		nameText = (TextView) headerView.findViewById(2131625150);
		countText = (TextView) headerView.findViewById(2131625151);
		fansText = (TextView) headerView.findViewById(2131625152);
		descText = (TextView) headerView.findViewById(2131625153);
		followText = (TextView) headerView.findViewById(2131625154);
		scoreText = (TextView) headerView.findViewById(2131625155);

		headerView.findViewById(2131625156).setOnClickListener(new RewardRankClickListener(this));
		channelList = (XListView) findViewById(2131624389);
		channelList.setPullRefreshEnable(false);
		channelList.setPullLoadEnable(false);
		channelAdapter = new ChannelProgramAdapter(self);
		channelList.setAdapter(channelAdapter);
		channelList.setOnScrollListener(new HeaderScrollListener(this));
		// The header lives inside the list, so it scrolls with the programs.
		channelList.addHeaderView(headerView);
		channelList.setXListViewListener(new ChannelListListener(this));
	}

	@Override
	protected void initData() {
		showProgress(null, "加载中...", false);
		TaskExecutor.execute(new ChannelLoadTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(2130903122);
	}

}

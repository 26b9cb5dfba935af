/*
 * Builds a radio recommendation screen whose list header holds a banner area and four featured
 * channels, above a list of recommended items. Data comes from the shared RadioDataManager
 * singleton. When loadPending is set, loadDataIfNeeded shows a spinning refresh button and hands a
 * RefreshCallback to TaskExecutor. Otherwise it starts a pull-refresh once the last load is over
 * an hour old and no load is running. applyData copies each part the manager flags as updated into
 * the views and clears that flag. While resumed, handler message 1 repeats every three seconds to
 * advance the banner pager, and message 200 runs the current banner's action.
 */
package com.mivinex.lvban.module.qk;

import com.mivinex.lvban.common.tcpt.util.TaskExecutor;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.view.LoopViewPager;
import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台推荐页面
 *
 */
public class RadioRecommendActivity extends MyActivity {
	/** 电台数据的管理类 */
	RadioDataManager dataManager = RadioDataManager.getInstance();
	
	/** 当前的广告或Banner信息 */
	private List<RadioBanner> banners;
	
	/** 当前的推荐电台信息 */
	List<RadioChannel> channels;
	/**
	 * Set back to 0 each time a channel list of at least four entries is applied.
	 */
	int selectedIndex; // 选中的电台序号
	/**
	 * The list most recently handed to the adapter in applyData.
	 */
	private List<RadioRecommend> recommendations;
	
	/** 加载时间 */
	long lastLoadTime;
	/** 有正在执行的加载任务 */
	boolean loading;
	/** 待加载状态 */
	boolean loadPending;
	
	/** 待刷新按钮ImageView */
	ImageView refreshIcon;
	/** 待刷新按钮文字 */
	TextView statusText;
	/** 待刷新按钮 */
	View refreshButton;
	
	/**
	 * Holds either the multi-banner LoopViewPager or the single banner image, never both, and is
	 * hidden while there are no banners.
	 */
	private RelativeLayout bannerContainer;
	/** 用来显示单张图的Banner的ImageView */
	private SimpleDraweeView singleBannerImage;
	/** 多个Banner时使用的指示视图 */
	private View[] bannerItems;
	/** 用来显示有多个Banner的BannerView，如果有单个Banner则不显示这个 */
	private LoopViewPager bannerView;
	/** 推荐栏及四个电台按钮的区域 */
	private View channelPanel;
	/** 电台图片ImageView */
	SimpleDraweeView[] channelImages;
	/** 电台名称TextView */
	TextView[] channelTitles;
	/** 电台副标题TextView */
	TextView[] channelSubtitles;
	
	/** 电台推荐数据的ListView */
	XListView listView;
	/**
	 * Backs the list rows; it gets its data only from applyData.
	 */
	private RadioChannelAdapter adapter;
	
	/**
	 * Static entry that runs the private handleBannerAction for the given activity, so code
	 * holding only the activity reference can trigger a banner's action.
	 */
	static void access$2200(RadioRecommendActivity activity, RadioBanner banner) {
		activity.handleBannerAction(banner);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.qk_common_list);
	}
	
	/**
	 * Clears the manager's three callbacks and sets loadPending, so that loadDataIfNeeded starts a
	 * full background load instead of checking the age of the last load.
	 */
	@Override
	protected void initData() {
		// 手动刷新，清空各项数据的回调
		dataManager.bannerCallback = null;
		dataManager.channelCallback = null;
		dataManager.recommendCallback = null;
		
		loadPending = true;
		loadDataIfNeeded();
	}
	
	@Override
	protected void initView() {
		findViewById(R.id.btn_back).setOnClickListener(new TopBarClickListener(this));
		
		/* 初始化刷新区域 */
		findViewById(R.id.container_header).setOnClickListener(new HeaderClickListener(this));
		// The refresh button starts disabled and hidden; loadDataIfNeeded shows it while a pending
		// load starts.
		View header = findViewById(R.id.btn_header_refresh);
		refreshButton = header;
		header.setOnClickListener(new RefreshClickListener(this));
		header.setEnabled(false);
		// 默认不显示刷新按钮
		header.setVisibility(View.GONE);
		
		refreshIcon = (ImageView) findViewById(R.id.img_header_refresh);
		statusText = (TextView) findViewById(R.id.text_header_refresh);
		
		/* 初始化列表头 */
		View view = View.inflate(self, R.layout.qk_item_qk_channels, null);
		bannerContainer = (RelativeLayout) view.findViewById(R.id.layout_banner);
		// The banner container stays hidden until applyData finds at least one banner.
		ScreenMetrics.scaleLayoutParams(bannerContainer.getLayoutParams(), 0, 300);
		bannerContainer.setVisibility(View.GONE);
		
		// 多个Banner时使用的指示视图
		bannerItems = new View[] {
				view.findViewById(R.id.view_banner_1), view.findViewById(R.id.view_banner_2), view.findViewById(R.id.view_banner_3),
				view.findViewById(R.id.view_banner_4), view.findViewById(R.id.view_banner_5), view.findViewById(R.id.view_banner_6)};
		
		channelPanel = view.findViewById(R.id.layout_qkitem_channels);
		// Hidden until applyData receives at least four channels.
		channelPanel.setVisibility(View.GONE);
		// Half of the screen width after three 10dp gaps, e.g. width 1080 with 10dp = 30px gives
		// (1080 - 90) / 2 = 495 px; only the containers for channels 1 and 4 get this height.
		int imageSize = (int) (ScreenMetrics.screenWidth - ScreenMetrics.dpToPx(10) * 3) / 2;
		view.findViewById(R.id.container_channel_1).getLayoutParams().height = imageSize;
		view.findViewById(R.id.container_channel_4).getLayoutParams().height = imageSize;
		
		// Layout ids 1, 2, 4, 5 map to indices 0 to 3, and index i shows the manager's channel i.
		channelImages = new SimpleDraweeView[] {
			(SimpleDraweeView)view.findViewById(R.id.img_qkitem_channel_1),
			(SimpleDraweeView)view.findViewById(R.id.img_qkitem_channel_2),
			(SimpleDraweeView)view.findViewById(R.id.img_qkitem_channel_4),
			(SimpleDraweeView)view.findViewById(R.id.img_qkitem_channel_5)};
		for (int i = 0; i < 4; i ++) {
			channelImages[i].setOnClickListener(new ChannelClickListener(this, i));
		}
		channelTitles = new TextView[] {
			(TextView)view.findViewById(R.id.text_qkitem_channel_title_1),
			(TextView)view.findViewById(R.id.text_qkitem_channel_title_2),
			(TextView)view.findViewById(R.id.text_qkitem_channel_title_4),
			(TextView)view.findViewById(R.id.text_qkitem_channel_title_5)};
		channelSubtitles = new TextView[] {
			(TextView)view.findViewById(R.id.text_qkitem_channel_task_1),
			(TextView)view.findViewById(R.id.text_qkitem_channel_task_2),
			(TextView)view.findViewById(R.id.text_qkitem_channel_task_4),
			(TextView)view.findViewById(R.id.text_qkitem_channel_task_5)};
		view.findViewById(R.id.btn_qkitem_channels_more).setOnClickListener(new MoreClickListener(this, view));
		
		/* 初始化列表 */
		listView = (XListView) findViewById(R.id.list);
		// Loading more is off for good; pull-to-refresh is switched on only in applyData, after
		// data has been shown once.
		listView.setPullLoadEnable(false);
		listView.addHeaderView(view);
		adapter = new RadioChannelAdapter(self);
		listView.setAdapter(adapter);
		// 初始页面只显示背景和刷新，等数据加载后才显示整个列表
		listView.setVisibility(View.GONE);
		listView.setXListViewListener(new ListViewListener(this));
	}

	/**
	 * Starts the three-second banner loop, which onPause stops by removing pending message 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessageDelayed(1, 3000);

		/* 开始请求数据 */
		loadDataIfNeeded();
	}
	
	@Override
	public void onPause() {
		handler.removeMessages(1);
		super.onPause();
	}
	
	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// No advance while the user is touching the pager; a pending click flag uses up
				// one tick instead of advancing.
				if (bannerView != null && !bannerView.touching) {
					if (bannerView.clicked) {
						bannerView.clicked = false;
					} else {
						bannerView.setCurrentItem(bannerView.getCurrentItem() + 1);
					}
				}
			} catch (Exception e) {
				// Errors are only printed, so the loop below still reschedules itself.
				e.printStackTrace();
			}
			// Rescheduled on every tick, so the loop runs until onPause removes it.
			handler.sendEmptyMessageDelayed(1, 3000);
			break;
		case 200: // 广告或者Banner点击事件
			if (banners != null) {
				try {
					// The pager's current id picks the banner; any exception from this lookup or
					// the action is printed and ignored.
					handleBannerAction(banners.get(bannerView.getCurId()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	private void handleBannerAction(RadioBanner banner) {
		if (banner != null) {
			// Types 1, 4 and 5 are handled; any other type does nothing.
			switch (banner.type) {
			case 1:
				MainLogic.openBannerLink(self, banner.uid, banner.name, banner.avatarUrl, banner.tag,
						banner.desc, banner.source, banner.fromType, banner.fromId);
				break;
			case 4: // 打开电台频道
				startActivity(new Intent(self, RadioChannelActivity.class)
						.putExtra("id", banner.channelId)
						.putExtra("name", banner.channelName));
				break;
			case 5: // 打开用户资料
				startActivity(new Intent(self, ProfileActivity.class)
						.putExtra("uid", banner.uid)
						.putExtra("name", banner.name));
				break;
			}
		}
	}
	
	/**
	 * With loadPending set, a background load always starts. Otherwise a pull-refresh starts only
	 * when no load is running and more than 3,600,000 ms have passed, e.g. a load at 10:00
	 * refreshes when the screen is resumed at 11:01.
	 */
	final synchronized void loadDataIfNeeded() {
		if (loadPending) { // 刚创建或重新显示的时候
			// 刷新按钮显示为等待状态
			refreshButton.setEnabled(false);
			refreshIcon.setImageResource(R.drawable.icon_refresh);
			// 旋转刷新按钮
			RotateAnimation rotate = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(1000);
			// The icon keeps spinning until other code stops or replaces its animation.
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			refreshIcon.startAnimation(rotate);
			statusText.setText("正在加载数据");
			// 显示刷新按钮
			refreshButton.setVisibility(View.VISIBLE);
			
			TaskExecutor.execute(new RefreshCallback(this));
		} else if (!loading && System.currentTimeMillis() - lastLoadTime > 1 * 60 * 60 * 1000) {
			listView.startRefresh();
		}
	}
	
	/** 用新的数据刷新显示内容 */
	final void applyData() {
		// Each section runs only when its manager flag is set and clears that flag, so a repeated
		// call skips parts that have not changed.
		if (dataManager.bannersUpdated) {
			dataManager.bannersUpdated = false;
			
			/* 更新Banner或公告区域的数据 */
			banners = dataManager.banners;
			// Banner或公告的数量
			int bannerCount = banners.size();
			// 最多显示6个Banner或公告
			if (bannerCount > bannerItems.length)
				bannerCount = bannerItems.length;
			// Three or more banners use the looping pager; with one or two, only the first is
			// shown as a static image.
			if (bannerCount >= 3) { // 是有三个以上的Banner或公告：
				List<View> views = new ArrayList<View>();
				for (int i = 0; i < bannerCount; i++) {
					SimpleDraweeView img = new SimpleDraweeView(self);
					ImageLoader.loadResized(img, banners.get(i).imageUrl, 720, 300); // 加载图片
					views.add(img);
				}
				// Only one of bannerView and singleBannerImage is kept at a time, so only the one
				// that exists is removed here.
				if (bannerView != null) { // 有BannerView就先移除
					bannerContainer.removeView(bannerView);
				} else if (singleBannerImage != null) {
					bannerContainer.removeView(singleBannerImage);
					singleBannerImage = null;
				}
				// 创建新的BannerView并显示出来
				bannerView = new LoopViewPager(self, listView, views, bannerItems,
						R.drawable.channel_banner_selector, R.drawable.channel_banner_unselected, handler);
				bannerView.setDurations(200, 550);
				// Inserted at index 0 so it is drawn below the container's other children.
				bannerContainer.addView(bannerView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				bannerContainer.setVisibility(View.VISIBLE);
			} else { // 0-2个项目：
				// 不足三个时只显示第一个
				if (bannerView != null) {
					bannerContainer.removeView(bannerView);
					bannerView = null;
				}
				if (bannerCount > 0) { // 有一个Banner或公告：
					// 单独创建一个ImageView来放单个的Banner，可以复用
					if (singleBannerImage == null) {
						singleBannerImage = new SimpleDraweeView(self);
						singleBannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						bannerContainer.addView(singleBannerImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					}
					RadioBanner banner = banners.get(0);
					ImageLoader.loadResized(singleBannerImage, banner.imageUrl, 720, 300); // 加载图片
					// A new listener is bound each time, so a click opens the banner currently
					// shown.
					singleBannerImage.setOnClickListener(new BannerClickListener(this, banner));
					// 显示
					bannerContainer.setVisibility(View.VISIBLE);
				} else { // 没有Banner或公告的时候：
					if (singleBannerImage != null) {
						bannerContainer.removeView(singleBannerImage);
						singleBannerImage = null;
					}
					// 不显示
					bannerContainer.setVisibility(View.GONE);
				}
			}
		}
		
		/* 更新推荐电台区域的数据 */
		if (dataManager.channelsUpdated) {
			dataManager.channelsUpdated = false;
			// 获取下发的电台推荐数据，如果没有4个就不显示
			channels = dataManager.channels;
			// Fewer than four channels hide the panel; channels after the fourth are never shown.
			if (channels.size() < 4) {
				channelPanel.setVisibility(View.GONE);
			} else {
				// 有四个及以上的项目就显示，显示数量为默认的前四个
				selectedIndex = 0;
				for (int i = 0; i < 4; i++) {
					RadioChannel channel = channels.get(i);
					ImageLoader.loadResized(channelImages[i], channel.imageUrl, 330, 330);
					// Falls back to name when displayName is null or empty.
					channelTitles[i].setText(TextUtils.isEmpty(channel.displayName) ? channel.name : channel.displayName);
					channelSubtitles[i].setText(channel.subtitle);
				}
				channelPanel.setVisibility(View.VISIBLE);
			}
		}
		
		/* 更新推荐列表的数据 */
		if (dataManager.recommendationsUpdated) {
			dataManager.recommendationsUpdated = false;
			
			recommendations = dataManager.recommendations;
			adapter.setData(recommendations);
			adapter.notifyDataSetChanged();
		}
		
		/* 显示列表，启用下拉刷新 */
		listView.setVisibility(View.VISIBLE);
		// The list is shown and pull-refresh enabled even when every part of the data is empty.
		listView.setPullRefreshEnable(true);
	}
}

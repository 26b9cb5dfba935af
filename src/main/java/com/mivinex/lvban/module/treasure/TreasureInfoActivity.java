/*
 * Shows one treasure period: its images, title, sales progress or winner, participant numbers and
 * a list of win records. isIntentValid checks the id, initData builds the list header with the
 * data sections hidden, initListener starts a refresh, and bindTreasure fills the header from a
 * TreasureDetail. Handler message 1 rotates the image banner every three seconds while the screen
 * is resumed. Buying goes through a TreasureBuyDialog, whose confirmed count comes back through
 * onClickBuy and is sent on by buyTreasure.
 */
package com.mivinex.lvban.module.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.view.LoopViewPager;
import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class TreasureInfoActivity extends MyActivity implements TreasureItemActionListener {

	TreasureDetail treasure;
	
	XListView listView;
	/**
	 * Participant number strings for the header; null or empty shows the empty-record text
	 * instead.
	 */
	List<String> participants;
	WinRecordAdapter adapter;
	List<TreasureItem> records;
	
	private TreasureBuyDialog buyDialog;
	private SimpleDraweeView coverImage;
	private RelativeLayout bannerContainer;
	private LoopViewPager bannerView;
	private View multiImageLayout;
	private View[] indicators;
	private TextView periodText;
	private TextView titleText;
	private View progressLayout;
	private ProgressBar progressBar;
	private TextView totalText;
	private TextView remainingText;
	private View winLayout;
	private TextView winnerNameText;
	private SimpleDraweeView winnerAvatar;
	private TextView winnerNickText;
	private TextView winTimeText;
	private TextView winNumText;
	private TextView emptyRecordText;
	private View recordLayout;
	private TextView recordCountText;
	private TextView recordsText;
	private TextView buyButton;
	/**
	 * A missing or zero "id" extra shows a toast, finishes the activity and rejects the intent;
	 * only a nonzero id passes.
	 */
	@Override
	protected boolean isIntentValid(Intent intent) {
		treasure = new TreasureDetail();
		treasure.treasureId = intent.getLongExtra("id", 0);
		if (treasure.treasureId == 0) {
			ToastUtil.showToast("期号错误");
			finish();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity(R.layout.activity_treasure_info);
	}

	@Override
	protected void initData() {
		
		setTitleBar("宝贝详情", true);
		View header = View.inflate(self, R.layout.detail_header, null);
		coverImage = (SimpleDraweeView) header.findViewById(R.id.cover_image);
		bannerContainer = (RelativeLayout) header.findViewById(R.id.banner_container);
		bannerContainer.getLayoutParams().height = ScreenMetrics.scaleWidth(300);
		
		multiImageLayout = header.findViewById(R.id.multi_image_layout);
		// Sections that depend on loaded data start hidden, and bindTreasure shows the ones that
		// apply.
		multiImageLayout.setVisibility(View.GONE);
		
		indicators = new View[5];
		indicators[0] = header.findViewById(R.id.indicator_0);
		indicators[1] = header.findViewById(R.id.indicator_1);
		indicators[2] = header.findViewById(R.id.indicator_2);
		indicators[3] = header.findViewById(R.id.indicator_3);
		indicators[4] = header.findViewById(R.id.indicator_4);
		
		periodText = (TextView) header.findViewById(R.id.name_text);
		titleText = (TextView) header.findViewById(R.id.title_text);
		progressLayout = header.findViewById(R.id.progress_layout);
		progressLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		totalText = (TextView) header.findViewById(R.id.total_text);
		remainingText = (TextView) header.findViewById(R.id.remaining_text);
		
		winLayout = header.findViewById(R.id.win_layout);
		winLayout.setVisibility(View.GONE);
		winnerNameText = (TextView) header.findViewById(R.id.winner_name_text);
		winnerAvatar = (SimpleDraweeView) header.findViewById(R.id.winner_avatar);
		winnerNickText = (TextView) header.findViewById(R.id.winner_nick_text);
		winTimeText = (TextView) header.findViewById(R.id.win_time_text);
		winNumText = (TextView) header.findViewById(R.id.win_num_text);
		
		emptyRecordText = (TextView) header.findViewById(R.id.empty_record_text);
		emptyRecordText.setVisibility(View.GONE);
		recordLayout = header.findViewById(R.id.record_layout);
		recordLayout.setVisibility(View.GONE);
		recordCountText = (TextView) header.findViewById(R.id.record_count_text);
		recordsText = (TextView) header.findViewById(R.id.records_text);
		
		listView = (XListView) findViewById(R.id.list_view);
		// Pull-down refresh goes to TreasureListPullListener; paging by pulling up is disabled.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.addHeaderView(header);
		adapter = new WinRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new TreasureListPullListener(this));
		
		buyButton = (TextView) findViewById(R.id.buy_button);
		buyButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void initListener() {
		// The first refresh starts right away, without waiting for a pull.
		listView.startRefresh();
	}

	final void bindTreasure(TreasureDetail treasure) {
		// Fewer than three images show the single coverImage. Otherwise up to five images rotate
		// in a looping banner: 2 images give the cover, and 7 images give a five-page banner.
		if (treasure.imageList.size() < 3) {
			// Removing the earlier banner stops a repeated bind from stacking pagers in the
			// container.
			if (bannerView != null) {
				bannerContainer.removeView(bannerView);
				bannerView = null;
			}
			multiImageLayout.setVisibility(View.GONE);
			ImageLoader.loadUrlOriginal(coverImage, treasure.coverImage);
			coverImage.setVisibility(View.VISIBLE);
		} else {
			coverImage.setVisibility(View.GONE);
			multiImageLayout.setVisibility(View.VISIBLE);
			
			List<View> items = new ArrayList<>();
			// Capped at five because only five indicator views exist.
			int total = treasure.imageList.size() >= 5 ? 5 : treasure.imageList.size();
			for (int i = 0; i < total; i++) {
				SimpleDraweeView imageView = new SimpleDraweeView(self);
				imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				ImageLoader.loadResized(imageView, treasure.imageList.get(i),
						300, 300);
				items.add(imageView);
			}
			if (bannerView != null) {
				bannerContainer.removeView(bannerView);
			}
			// The banner receives the list view, the five indicator dots, two circle drawables for
			// the dots and the activity handler.
			bannerView = new LoopViewPager(self, listView, items, indicators, R.drawable.ic_circle_gray, R.drawable.ic_circle_white, handler);
			bannerView.setDurations(200, 550);
			bannerContainer.addView(bannerView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		
		periodText.setText("第" + treasure.treasureId + "期" + treasure.title);
		titleText.setText(treasure.description);
		
		// With winnerUid 0, the progress bar shows the sold count against the total. For example,
		// total 100 and remaining 30 give max 100 and progress 70. Otherwise the winner panel
		// replaces the progress bar.
		if (treasure.winnerUid == 0) {
			
			winLayout.setVisibility(View.GONE);
			progressBar.setMax(treasure.totalCount);
			progressBar.setProgress(treasure.totalCount - treasure.remainingCount);
			totalText.setText(Integer.toString(treasure.totalCount));
			remainingText.setText(Integer.toString(treasure.remainingCount));
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			
			progressLayout.setVisibility(View.GONE);
			winnerNameText.setText(treasure.winnerNumber);
			ImageLoader.loadUrlWithSize(treasure.winnerHead, 0, winnerAvatar);
			winnerNickText.setText(treasure.winnerName);
			winTimeText.setText(DateFormatUtil.formatFullDateTime(treasure.winnerTime));
			winNumText.setText(Integer.toString(treasure.winnerBuyCount));
			winLayout.setVisibility(View.VISIBLE);
		}
		
		if (participants == null || participants.size() == 0) {
			recordLayout.setVisibility(View.GONE);
			emptyRecordText.setVisibility(View.VISIBLE);
		} else {
			emptyRecordText.setVisibility(View.GONE);
			recordCountText.setText(Integer.toString(participants.size()));
			// Numbers are joined with four spaces, and every fourth index starts a new line,
			// giving rows of four. Six numbers give "a b c d" on the first row and "e f" on the
			// second.
			StringBuffer sb = new StringBuffer(participants.get(0));
			for (int index = 1; index < participants.size(); index++) {
				sb.append((index % 4 == 0 ? "\n" : "    ") + participants.get(index));
			}
			recordsText.setText(sb.toString());
			recordLayout.setVisibility(View.VISIBLE);
		}
		
		// The label depends on whether a winner exists and, if not, on whether anyone has joined
		// yet.
		if (treasure.winnerUid > 0) {
			buyButton.setText("继续参与");
		} else {
			buyButton.setText(participants == null || participants.size() == 0 ? "立即参与" : "继续买");
		}
		buyButton.setVisibility(View.VISIBLE);
	}
	

	@Override
	protected void onMessage(Message msg) {
		// A pending click skips one advance. The message reposts itself every 3000 ms, even when
		// no banner exists, until onPause removes it.
		switch (msg.what) {
		case 1:
			// advance the image banner unless it is being touched
			try {
				if (bannerView != null && !bannerView.touching) {
					if (bannerView.clicked) {
						bannerView.clicked = false;
					} else {
						bannerView.setCurrentItem(bannerView.getCurrentItem()+1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessageDelayed(1, 3000);
			break;
		}
	}

	public void onClickWin(View view) {
		// Opens a contact screen for the winner and also passes the signed-in user's id.
		startActivity(ContactActivity.newIntent(self, treasure.winnerUid, UserInfoModel.getInstance(self).getUserInfo().id, 10));
	}

	/**
	 * Opens the calculation screen, passing this period's id as the "id" extra.
	 */
	public void onClickCalculate(View view) {
		if (treasure != null) {
			startActivity(new Intent(self, TreasureCalculateActivity.class).putExtra("id", treasure.treasureId));	
		}
	}

	public void onClickBuy(View view) {
		// The dialog is created on the first tap and then reused. Once a winner exists, the button
		// closes this screen instead.
		if (treasure != null && treasure.winnerUid <= 0) {
			if (buyDialog == null) {
				buyDialog = new TreasureBuyDialog(this, this);
			}
			buyDialog.showItem(treasure);
		} else {
			finish();
		}
	}

	/**
	 * The row callbacks below, apart from onClickBuy, are left empty on this screen.
	 */
	@Override
	public void onClickDetail(TreasureDetail item) {
	}
	
	/**
	 * The buy dialog calls this with the confirmed count.
	 */
	@Override
	public void onClickBuy(TreasureDetail item, int count) {
		buyTreasure(item, count);
	}

	@Override
	public void onClickWin(TreasureDetail item) {
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then sends the period id and count.
	 * TreasureBuyResponseListener, given the count and item, handles success, and
	 * TreasureInfoErrorListener handles failure.
	 */
	private void buyTreasure(final TreasureDetail item, int count) {
		showProgress(null, "正在购买，请稍候...", false);
		TreasureApi.buyTreasure(item.treasureId,
				 count,
				 0,
				 null,
				 new TreasureBuyResponseListener(this, count, item), new TreasureInfoErrorListener(this));
	}

	@Override
	public void onClickEnter(TreasureDetail item) {
	}
	
	@Override
	public void onPause() {
		// Removing message 1 stops the banner while paused; onResume posts it again.
		handler.removeMessages(1);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		handler.sendEmptyMessageDelayed(1, 3000);
	}

}

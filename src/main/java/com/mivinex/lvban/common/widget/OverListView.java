package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.task.TaskManager;

/**
 * 下拉刷新、上拉加载更多的列表：下拉超过刷新高度松开后回调 onOpen（刷新），
 * startLoadMore 回调 onClose（加载更多）；结束时调用 stopRefresh / stopLoadMore
 */
public class OverListView extends LinearLayout {

	private final ListView listView;
	private final View header;
	private final TextView headerText;
	private final TextView headerTime;
	private final TextView footerText;
	private final int touchSlop;
	private ScrollStateListener listener;
	private boolean hasHead = true;
	private boolean hasMore = true;
	private boolean loadingMore;
	private float lastY;

	volatile int headerHeight;
	final int refreshHeight;
	int targetHeight;
	final int scrollStep;
	volatile boolean refreshing;
	volatile boolean scrollStopped;

	public OverListView(Context context) {
		this(context, null);
	}

	public OverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.overlistview, this, true);
		header = findViewById(R.id.overlist_header);
		headerText = (TextView) findViewById(R.id.overlist_header_text);
		headerTime = (TextView) findViewById(R.id.overlist_header_time);
		listView = (ListView) findViewById(R.id.overlist_list);
		View footer = inflater.inflate(R.layout.overlistview_footer, listView, false);
		footerText = (TextView) footer.findViewById(R.id.overlist_footer_text);
		listView.addFooterView(footer, null, false);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		scrollStep = Math.max(1, refreshHeight / 6);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ListView getListView() {
		return listView;
	}

	public void setOnOverListListener(ScrollStateListener listener) {
		this.listener = listener;
	}

	public void setHasHead(boolean hasHead) {
		this.hasHead = hasHead;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		footerText.setText(R.string.xlistview_footer_hint_normal);
		footerText.setVisibility(hasMore ? View.VISIBLE : View.GONE);
	}

	/**
	 * 加载更多：有更多数据且未在加载时回调 onClose
	 */
	public void startLoadMore() {
		if (hasMore && !loadingMore && listener != null) {
			loadingMore = true;
			footerText.setText(R.string.xlistview_footer_hint_loading);
			listener.onClose();
		}
	}

	public void stopLoadMore(boolean hasMore) {
		loadingMore = false;
		setHasMore(hasMore);
	}

	/**
	 * 刷新结束：记下刷新时间并收起头部
	 */
	public void stopRefresh(String time) {
		refreshing = false;
		headerText.setText(R.string.xlistview_header_hint_normal);
		setRefreshTime(time);
		targetHeight = 0;
		post(new OverListSettleTask(this));
	}

	/**
	 * 代码触发刷新：展开头部到刷新高度并回调 onOpen
	 */
	public void startRefresh() {
		if (!refreshing) {
			refreshing = true;
			headerText.setText(R.string.xlistview_header_hint_loading);
			headerHeight = refreshHeight;
			onRefreshHeightReached();
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	void updateHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = height;
		header.setLayoutParams(params);
	}

	void postHeaderUpdate() {
		post(new OverListUpdateTask(this));
	}

	void onRefreshHeightReached() {
		updateHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onOpen();
		}
	}

	/**
	 * 头部收回到 height（不高于当前高度时直接设置）
	 */
	void scrollHeaderTo(int height) {
		if (headerHeight <= height) {
			headerHeight = height;
			updateHeaderHeight(height);
			return;
		}
		scrollStopped = false;
		TaskManager.getInstance().execute(new OverListScrollTask(this), new OverListResultHandler(this),
				new OverListTaskErrorPrinter(this));
	}

	private boolean isListAtTop() {
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			scrollStopped = !refreshing;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return hasHead && !refreshing && event.getY() - lastY > touchSlop && isListAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return hasHead && !refreshing;
		case MotionEvent.ACTION_MOVE:
			headerHeight = Math.max(0, headerHeight + (int) ((event.getY() - lastY) / 2));
			lastY = event.getY();
			updateHeaderHeight(headerHeight);
			headerText.setText(headerHeight >= refreshHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		default:
			return true;
		}
	}

	/**
	 * 松手：超过刷新高度时进入刷新状态，头部收回到刷新高度后回调 onOpen，否则收起
	 */
	private void release() {
		if (headerHeight >= refreshHeight) {
			refreshing = true;
			headerText.setText(R.string.xlistview_header_hint_loading);
		}
		scrollStopped = false;
		TaskManager.getInstance().execute(new OverListScrollTask(this), new OverListResultHandler(this),
				new OverListErrorPrinter(this));
	}
}

package com.mivinex.lvban.module.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivinex.lvban.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView；加载结束时调用 stopLoading
 */
public class XListView extends ListView implements View.OnClickListener {

	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private View headerContent;
	private TextView headerHint;
	private View footerContent;
	private TextView footerHint;
	private int refreshHeight;
	private XListListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private float footerPull;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		footerContent.setOnClickListener(this);
		addFooterView(footer, null, false);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setXListViewListener(XListListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示刷新头并回调 onRefresh
	 */
	public void startRefresh() {
		if (pullRefreshEnable && !refreshing) {
			refreshing = true;
			setHeaderHeight(refreshHeight);
			headerHint.setText(R.string.xlistview_header_hint_loading);
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loadingMore && !refreshing) {
			loadingMore = true;
			footerHint.setText(R.string.xlistview_footer_hint_loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	/**
	 * 结束刷新和加载更多
	 */
	public void stopLoading() {
		refreshing = false;
		setHeaderHeight(0);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		loadingMore = false;
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			footerPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int headerHeight = headerContent.getLayoutParams().height;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				headerHint.setText(headerContent.getLayoutParams().height > refreshHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				setSelection(0);
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				footerPull -= deltaY / OFFSET_RADIO;
				footerHint.setText(footerPull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && headerContent.getLayoutParams().height > refreshHeight) {
				startRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}

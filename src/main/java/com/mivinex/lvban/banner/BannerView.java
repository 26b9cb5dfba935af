/*
 * Banner strip with a pager, dot indicators, a close button and timed autoplay. With more than one
 * banner, setData wraps a BannerAdapter in a LoopPagerAdapter. On the InfiniteViewPager this
 * starts far from zero, so swiping keeps going in either direction. An autoplay Timer sends ticks
 * through BannerHandler; dragging stops autoplay, lifting the finger restarts it, and hiding the
 * view cancels it.
 */
package com.mivinex.lvban.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivinex.lvban.R;

import java.util.List;
import java.util.Timer;

public class BannerView extends FrameLayout implements View.OnClickListener,	View.OnTouchListener {
	private Context context;
	private ImageButton closeButton;
	private LinearLayout indicatorLayout;

	/**
	 * Milliseconds between automatic page moves. It is read only when a timer starts, so
	 * setInterval affects the next start.
	 */
	private int interval = 5000;
	private LoopPagerAdapter infiniteAdapter;
	private BannerAdapter pagerAdapter;
	private Timer autoPlayTimer;
	InfiniteViewPager viewPager;
	/**
	 * Pager height in pixels, taken from the layout_height attribute when attributes are given,
	 * otherwise 100.
	 */
	private int bannerHeight = 100;
	/**
	 * Page relative to the pager offset. BannerPageListener writes it and BannerHandler reads it
	 * to pick the next page.
	 */
	int realPosition = 0;
	ImageView[] indicators;
	/**
	 * Bound to the looper of the thread that constructs the view, where the timer's messages are
	 * handled.
	 */
	Handler handler = new BannerHandler(this);
	int bannerCount = 0;
	
	private ViewPager.OnPageChangeListener pageChangeListener = new BannerPageListener(this);

	private boolean autoPlay = true;
	
	public BannerView(Context context) {
		super(context);
		init(context, null);
	}
	
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
			// The dimension is converted to pixels and truncated to an int.
			bannerHeight = (int) a.getDimension(0, 100.0F);
			a.recycle();
		}
		
		View root = LayoutInflater.from(this.context).inflate(
				R.layout.banner_layout, this, true);
		viewPager = (InfiniteViewPager) root.findViewById(R.id.pager);
		closeButton = (ImageButton) root.findViewById(R.id.close_button);
		indicatorLayout = (LinearLayout) root
				.findViewById(R.id.banner_indicator_layout);

		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = bannerHeight;
		viewPager.setLayoutParams(params);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setOnTouchListener(this);
		closeButton.setOnClickListener(this);
		// The strip starts hidden, with no timer, until setData is called with show true.
		setBannerVisible(false);
	}

	/**
	 * Runs only with more than one banner and autoplay enabled. An existing timer is kept, so
	 * repeated calls, one per finger lift, never stack timers. The first tick comes one interval
	 * after the start.
	 */
	public void startAutoPlay() {
		if (bannerCount > 1 && autoPlay) {
			if (autoPlayTimer == null) {
				autoPlayTimer = new Timer();
				BannerTimerTask timerTask = new BannerTimerTask(this);
				autoPlayTimer.schedule(timerTask,  interval, interval);
			}
		}
	}

	/**
	 * A null or empty list hides the strip. Otherwise, show decides visibility and autoplay. A
	 * single banner gets the plain adapter, no dots and no loop; autoplay also stays off, because
	 * bannerCount is 1.
	 */
	public void setData(final List<BannerItem> banners, boolean show) {
		if (banners != null) {
			if (banners.size() <= 0) {
				setBannerVisible(false);
			} else {
				pagerAdapter = new BannerAdapter(this, context, banners);
				infiniteAdapter = new LoopPagerAdapter(pagerAdapter);
				// Set before setBannerVisible so startAutoPlay sees the new count.
				bannerCount = pagerAdapter.getCount();
				indicatorLayout.removeAllViews();
				if (bannerCount > 1) {
					indicators = new ImageView[bannerCount];
					for (int i = 0; i < bannerCount; i++) {
						int width = getResources().getDimensionPixelSize(R.dimen.banner_indicator_size);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
						params.rightMargin = getResources().getDimensionPixelSize(R.dimen.banner_indicator_margin);
						ImageView indicator = new ImageView(context);
						indicator.setImageResource(R.drawable.banner_indicator);
						indicator.setLayoutParams(params);
						indicatorLayout.addView(indicator);
						indicators[i] = indicator;
						if (i == 0)
							indicator.setSelected(true);
					}
					// InfiniteViewPager.setAdapter jumps to the offset page, so banner 0 shows
					// with room to swipe both ways.
					viewPager.setAdapter(infiniteAdapter);
				} else {
					viewPager.setAdapter(pagerAdapter);
				}
				setBannerVisible(show);
				for (int i = 0; i < banners.size(); i++) {
					BannerItem banner = banners.get(i);
					// For a type-6 banner, the event name is built from its id, e.g. id 12 gives
					// reg_fx_show_banner12.
					if (banner.type == 6)
						com.umeng.a.a_2.a(context, "reg_fx_show_banner" + banner.id);
				}
			}
		} else {
			setBannerVisible(false);
		}
	}

	/**
	 * Showing starts the timer; hiding cancels it, so no ticks arrive while the strip is gone.
	 */
	public void setBannerVisible(boolean show) {
		if (show) {
			startAutoPlay();
			setVisibility(View.VISIBLE);
		} else {
			stopAutoPlay();
			setVisibility(View.GONE);
		}
	}

	/**
	 * A cancelled Timer cannot be reused, so the reference is dropped and startAutoPlay builds a
	 * new one.
	 */
	public void stopAutoPlay() {
		if (autoPlayTimer != null) {
			autoPlayTimer.cancel();
			autoPlayTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_button:
			setBannerVisible(false);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every move event sends a stop and a finger lift sends a start, both through the handler.
		// Returning false leaves the swipe for the pager.
		switch (event.getAction()){
		case MotionEvent.ACTION_MOVE:
			handler.sendEmptyMessage(2);
			break;
		case MotionEvent.ACTION_UP:
			handler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setCloseVisible(int visibility) {
		closeButton.setVisibility(visibility);
	}
	
	public void setInterval(int time){
		interval = time;
	}
	
	/**
	 * Does not stop a timer that is already running; the flag is checked at the next
	 * startAutoPlay.
	 */
	public void setmIsAutoPlay(boolean isAutoPlay) {
		this.autoPlay = isAutoPlay;
	}
}

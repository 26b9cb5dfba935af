package com.mivinex.lvban.module.fs.tindercard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 叠放的卡片, 顶部一张可以左右拖动划出 (仿 Swipecards)
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> implements View.OnTouchListener {

	private static final int MAX_VISIBLE = 3;
	private static final int MIN_ADAPTER_STACK = 6;

	private Adapter adapter;
	private final DataSetObserver observer = new CardObserver();
	private OnCardFlingListener flingListener;
	private OnLastCardListener lastListener;
	private OnCardClickListener clickListener;
	private View topCard;
	private float downX;
	private float downY;
	private boolean dragging;
	private boolean exiting;
	private final int touchSlop;

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		refill();
	}

	public void setFlingListener(OnCardFlingListener listener) {
		flingListener = listener;
	}

	public void setOnLastListener(OnLastCardListener listener) {
		lastListener = listener;
	}

	public void setOnItemClickListener(OnCardClickListener listener) {
		clickListener = listener;
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	@Override
	public void setSelection(int position) {
	}

	/** 把顶部卡片向左划出 */
	public void swipeLeft() {
		exit(true);
	}

	/** 把顶部卡片向右划出 */
	public void swipeRight() {
		exit(false);
	}

	/** 撤销后顶部卡片回到原位 */
	public void restoreTopCard() {
		exiting = false;
		refill();
		if (topCard != null) {
			topCard.setTranslationX(0);
			topCard.setRotation(0);
		}
	}

	private void exit(final boolean left) {
		if (topCard == null || exiting || adapter == null || adapter.getCount() == 0) {
			return;
		}
		exiting = true;
		final Object item = adapter.getItem(0);
		float target = (left ? -1 : 1) * (getWidth() + topCard.getWidth() + 1);
		topCard.animate().translationX(target).rotation(left ? -15 : 15).setDuration(200)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						exiting = false;
						if (flingListener != null) {
							if (left) {
								flingListener.onCardExitLeft(item);
							} else {
								flingListener.onCardExitRight(item);
							}
						}
						refill();
					}
				});
	}

	private void refill() {
		if (exiting) {
			return;
		}
		removeAllViewsInLayout();
		View oldTop = topCard;
		topCard = null;
		int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
		for (int i = count - 1; i >= 0; i--) {
			View child = adapter.getView(i, null, this);
			child.setTranslationX(0);
			child.setRotation(0);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
			measureAndLayout(child);
			if (i == 0) {
				topCard = child;
				child.setOnTouchListener(this);
			}
		}
		requestLayout();
		invalidate();
		if (lastListener != null) {
			if (adapter == null || adapter.getCount() == 0) {
				lastListener.onNoMoreCards();
			} else {
				if (adapter.getCount() < MIN_ADAPTER_STACK) {
					lastListener.onCardsRunningOut(adapter.getCount());
				}
				if (oldTop != null && topCard != null) {
					lastListener.onTopCardChanged();
				}
			}
		}
	}

	private void measureAndLayout(View child) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		child.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
		child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
				getPaddingTop() + child.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			measureAndLayout(getChildAt(i));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (exiting) {
			return true;
		}
		float dx = event.getRawX() - downX;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(dx) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
					dragging = true;
				}
				v.setTranslationX(dx);
				v.setRotation(dx / Math.max(getWidth(), 1) * 15);
				if (flingListener != null) {
					flingListener.onCardScroll(Math.max(-1, Math.min(1, dx / Math.max(getWidth() / 2f, 1))));
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					if (clickListener != null && adapter != null && adapter.getCount() > 0) {
						clickListener.onCardClick(0, adapter.getItem(0));
					}
				} else if (Math.abs(dx) > getWidth() / 4f) {
					exit(dx < 0);
				} else {
					v.animate().translationX(0).rotation(0).setDuration(150);
					if (flingListener != null) {
						flingListener.onCardScroll(0);
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				v.setTranslationX(0);
				v.setRotation(0);
				return true;
		}
		return false;
	}

	private class CardObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			refill();
		}

		@Override
		public void onInvalidated() {
			refill();
		}
	}
}

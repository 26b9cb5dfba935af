/*
 * Places child views side by side in one horizontal row and pages between them by scrolling the
 * group itself. Touch drags move the scroll offset directly. On release it snaps to a page chosen
 * by fling speed or by the nearest position, and computeScroll plays that snap through a Scroller
 * frame by frame. Page n sits at scrollX n times the group width, and currentPage and the scroll
 * offset both use that unit. Each snap sends the page index and child count to the registered
 * OnPageChangeListener.
 */
package com.mivinex.lvban.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滚动控件
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Holds the running snap animation; computeScroll reads its position on every frame.
	 */
	private Scroller scroller;

	private int currentPage;
	private int defaultPage = 0;
	
	/**
	 * Zero when idle, 1 while a horizontal drag is running; onInterceptTouchEvent uses it to take
	 * events away from the children.
	 */
	private int touchState = 0;
	private float lastX;
	private float lastY;
	
	private int touchSlop;
	private OnPageChangeListener pageListener;
	 private VelocityTracker velocityTracker;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		currentPage = defaultPage;
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Lets the owner draw the indicator once, for example after adding children; it reports
	 * defaultPage together with the current child count.
	 */
	public final void notifyPageChanged() {
		if (pageListener != null)
			pageListener.onPageChanged(defaultPage, getChildCount());
	}

	public final void snapToPage(int whichPage) {
		// Clamps the target; with 3 children, 5 becomes 2 and -1 becomes 0, and with no children
		// the result is 0.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		
		if (getScrollX() != (whichPage * getWidth())) {
			final int delta = whichPage * getWidth() - getScrollX();
			// The duration is twice the pixel distance, so a 360 px move animates for 720 ms;
			// currentPage changes only when a scroll is needed, but the listener is told either
			// way.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = whichPage;
			invalidate();
		}
		if (pageListener != null)
			pageListener.onPageChanged(currentPage, getChildCount());
	}
	
	public final void setPageChangeListener(OnPageChangeListener listener) {
		this.pageListener = listener;
	}
	
	@Override
	public void computeScroll() {
		// Stays true while the Scroller is animating; scrollTo plus postInvalidate schedules the
		// next frame, so the loop ends only when the animation finishes.
		if (scroller.computeScrollOffset()) {			
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		 final int action = ev.getAction();
	        // Once a drag has started, every further move is intercepted without checking the slop
	        // again.
	        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
	            return true;
	        }

	        final float x = ev.getX();
	        final float y = ev.getY();
	        switch (action) {
	            case MotionEvent.ACTION_DOWN:
	                lastX = x;
	                lastY = y;
	                // A down during an unfinished snap is taken at once, so the user can catch a
	                // moving page.
	                touchState = scroller.isFinished() ? 0 : 1;
	                break;
	            case MotionEvent.ACTION_MOVE:
	                final int xDiff = (int) Math.abs(lastX - x);
	                // Only horizontal travel beyond the system touch slop starts a drag, so taps
	                // and small moves still reach the children.
	                if (xDiff > touchSlop) {
	                	touchState = 1;
	                }
	                break;
	            case MotionEvent.ACTION_CANCEL:
	            case MotionEvent.ACTION_UP:
	            	touchState = 0;
	                break;
	        }
	        return touchState != 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are laid out left to right at their measured widths; GONE children take no
		// space.
		if (changed) {
			int childLeft = 0;
			final int childCount = getChildCount();
			for (int i=0; i<childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, 
							childLeft+childWidth, childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	};
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i=0; i<count; i++) {
			// Each child gets the group's own specs, so each page is as wide as the group, and
			// getWidth() is the page width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Reapplies the scroll after every measure so the current page stays in view when the size
		// changes.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                if (!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag follows the finger; moving the finger 30 px left gives deltaX +30 and
                // shows content further right.
                int deltaX = (int) (lastX - x);
                lastX = x;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in pixels per second; a positive value means the finger moved right,
                // which goes to the previous page.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                if (velocityX > 600 && currentPage > 0) {
                    // Fling hard enough to move left
                	snapToPage(currentPage - 1);
                } else if (velocityX < -600 && currentPage < getChildCount() - 1) {
                    // Fling hard enough to move right
                	snapToPage(currentPage + 1);
                } else {
                	final int width = getWidth();
                	// Rounds to the nearest page; with width 480, scrollX 250 gives (250+240)/480
                	// = 1 and scrollX 230 gives 0.
                	snapToPage((getScrollX() + (width / 2)) / width);
                }

                // The tracker is recycled after every gesture and a new one is obtained on the
                // next event.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;           
        }
        // Always consumes the event so the rest of the gesture arrives here.
        return true;
    }
	
	public interface OnPageChangeListener {
		public void onPageChanged(int currentPage, int total);
	}
}

/*
 * Builds a row whose content drags left to reveal up to three equal-width buttons behind it.
 * setButton chooses which buttons show and so how far the row can open. Callers pass MotionEvents
 * to handleTouch, which follows horizontal drags directly with scrollTo. On release it animates
 * the row open or shut through the Scroller, and computeScroll drives that animation frame by
 * frame. State changes go to the SlideStateListener, and button clicks go to the
 * SlideButtonClickListener. Each button carries the uid set by setUid as its tag.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

public class SlideDeleteLayout extends LinearLayout
  implements View.OnClickListener
{
  private Context context;
  private LinearLayout contentView;
  public TextView deleteButton;
  public TextView firstButton;
  public TextView secondButton;
  /**
   * Previous touch position; handleTouch measures each move's delta from it.
   */
  private int lastX = 0;
  private int lastY = 0;
  /**
   * Set by a drag or openSlide and read by isOpen; cleared on touch down, closeSlide and a handled
   * button click.
   */
  private boolean isSliding = false;
  private int buttonWidth;
  private Scroller scroller;
  /**
   * Largest scroll offset the row can reach: buttonWidth times the number of visible buttons. It
   * starts at one width until setButton recounts.
   */
  private int totalButtonWidth;
  private SlideButtonClickListener buttonClickListener;
  private SlideStateListener slideListener;
  private VelocityTracker velocityTracker;

  public SlideDeleteLayout(Context paramContext)
  {
    super(paramContext);
    initView();
  }

  /**
   * Animates from the current scroll offset to x = paramInt1 at 3 ms per pixel, so 120 px to go
   * takes 360 ms. invalidate leads to computeScroll stepping the Scroller.
   */
  private void slideTo(int paramInt1, int paramInt2)
  {
    int i = getScrollX();
    int j = paramInt1 - i;
    this.scroller.startScroll(i, 0, j, 0, 3 * Math.abs(j));
    invalidate();
  }

  private void initView()
  {
    this.context = getContext();
    this.scroller = new Scroller(this.context);
    setOrientation(HORIZONTAL);
    // Inflating into this view makes the content holder and buttons its children, so findViewById
    // below finds them.
    View.inflate(this.context, 2130903292, this);
    this.contentView = ((LinearLayout)findViewById(2131625054));
    this.buttonWidth = getResources().getDimensionPixelSize(2131296328);
    this.totalButtonWidth = this.buttonWidth;
    this.firstButton = ((TextView)findViewById(2131625056));
    this.secondButton = ((TextView)findViewById(2131625057));
    this.deleteButton = ((TextView)findViewById(2131625058));
    this.firstButton.setOnClickListener(this);
    this.secondButton.setOnClickListener(this);
    this.deleteButton.setOnClickListener(this);
  }

  /**
   * Animates to the given offset, marks the row open and reports state 2.
   */
  public void openSlide(int paramInt)
  {
    slideTo(paramInt, 0);
    this.isSliding = true;
    if (this.slideListener != null)
      this.slideListener.onSlideStateChanged(this, 2);
  }

  public boolean isOpen()
  {
    return this.isSliding;
  }

  public boolean handleTouch(MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // Scroll offset before this event; both the release decision and the drag build on it.
    int k = getScrollX();
    // Obtained lazily here and recycled in onDetachedFromWindow.
    if (this.velocityTracker == null)
      this.velocityTracker = VelocityTracker.obtain();
    this.velocityTracker.addMovement(paramMotionEvent);
    switch (paramMotionEvent.getAction())
    {
    // Touch down stops any running animation so the row stays where the finger caught it.
    case 0:
      this.isSliding = false;
      if (!this.scroller.isFinished())
        this.scroller.abortAnimation();
      break;
    case 1:
    {
      this.velocityTracker.getXVelocity();
      // open fully once the content is pulled past a fifth of the button width
      int n;
      if (k - this.totalButtonWidth * 0.2D > 0.0D)
        n = this.totalButtonWidth;
      else
        n = 0;
      // E.g. three buttons of 60 px give 180: a scroll of 40 passes 36 and opens to 180, while a
      // scroll of 30 closes.
      if (n == 0)
        closeSlide();
      else
        openSlide(n);
      // On release, returns true only when the row ended open.
      if (this.isSliding)
        bool = true;
      break;
    }
    case 2:
    {
      int dx = i - this.lastX;
      int m = j - this.lastY;
      this.velocityTracker.computeCurrentVelocity(100);
      // Counts as a horizontal drag only when horizontal movement is at least twice the vertical.
      // dx -10 with dy 4 qualifies; dy 6 does not and returns false.
      if (Math.abs(dx) >= 2 * Math.abs(m))
      {
        this.isSliding = true;
        // Dragging left (negative dx) raises the offset, which is clamped to 0..totalButtonWidth.
        int i1 = k - dx;
        if (dx != 0)
        {
          if (i1 < 0)
            i1 = 0;
          else if (i1 > this.totalButtonWidth)
            i1 = this.totalButtonWidth;
          scrollTo(i1, 0);
        }
        // State 1 is reported for every qualifying move, even when dx is 0.
        if (this.slideListener != null)
          this.slideListener.onSlideStateChanged(this, 1);
        bool = true;
      }
      break;
    }
    default:
      break;
    }
    // Stored for every action, so the next move is measured from this event.
    this.lastX = i;
    this.lastY = j;
    return bool;
  }

  public void resetSlide()
  {
    // Animates shut without changing isSliding or notifying the listener, unlike closeSlide.
    if (getScrollX() != 0)
      slideTo(0, 0);
  }

  public void closeSlide()
  {
    slideTo(0, 0);
    this.isSliding = false;
    if (this.slideListener != null)
      this.slideListener.onSlideStateChanged(this, 0);
  }

  @Override
  public void computeScroll()
  {
    // Runs during drawing; each pass applies the Scroller position and requests another frame
    // until the animation finishes.
    if (this.scroller.computeScrollOffset())
    {
      scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
      postInvalidate();
    }
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.buttonClickListener != null)
    {
      // Codes 1, 2 and 4 match the bits setButton uses for the same buttons. With no listener set,
      // a click changes nothing.
      if (paramView.getId() == 2131625056)
        this.buttonClickListener.onSlideButtonClick(paramView, 1);
      else if (paramView.getId() == 2131625057)
        this.buttonClickListener.onSlideButtonClick(paramView, 2);
      else if (paramView.getId() == 2131625058)
        this.buttonClickListener.onSlideButtonClick(paramView, 4);
      this.isSliding = false;
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Dropping the tracker lets handleTouch obtain a fresh one if the view is used again.
    if (this.velocityTracker != null)
    {
      this.velocityTracker.clear();
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }
  }

  /**
   * Bit 1 shows the first button, bit 2 the second and bit 4 delete. E.g. 5 shows first and
   * delete, giving two button widths. 0 hides all, so the row cannot open.
   */
  public void setButton(int paramInt)
  {
    this.totalButtonWidth = 0;
    if ((paramInt & 0x1) != 0)
    {
      this.totalButtonWidth += this.buttonWidth;
      this.firstButton.setVisibility(0);
    }
    else
    {
      this.firstButton.setVisibility(8);
    }
    if ((paramInt & 0x2) != 0)
    {
      this.totalButtonWidth += this.buttonWidth;
      this.secondButton.setVisibility(0);
    }
    else
    {
      this.secondButton.setVisibility(8);
    }
    if ((paramInt & 0x4) != 0)
    {
      this.totalButtonWidth += this.buttonWidth;
      this.deleteButton.setVisibility(0);
    }
    else
    {
      this.deleteButton.setVisibility(8);
    }
  }

  public void setContentView(View paramView)
  {
    this.contentView.addView(paramView);
  }

  public void setDelText(CharSequence paramCharSequence)
  {
    this.deleteButton.setText(paramCharSequence);
  }

  public void setOnSlideBtnClickListener(SlideButtonClickListener paramSlidebuttonclickListener)
  {
    this.buttonClickListener = paramSlidebuttonclickListener;
  }

  public void setOnSlideListener(SlideStateListener paramSlideStateListener)
  {
    this.slideListener = paramSlideStateListener;
  }

  /**
   * Every button gets the same Long tag, so a click listener can read the uid from the clicked
   * view.
   */
  public void setUid(long paramLong)
  {
    this.firstButton.setTag(Long.valueOf(paramLong));
    this.secondButton.setTag(Long.valueOf(paramLong));
    this.deleteButton.setTag(Long.valueOf(paramLong));
  }
}

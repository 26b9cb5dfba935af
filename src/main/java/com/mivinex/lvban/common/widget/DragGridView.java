package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import java.util.List;
import java.util.Timer;

/**
 * 长按拖动调整顺序的网格（前 draggableCount 项可拖动），悬停在另一项上时两项交换
 */
public class DragGridView extends GridView {

	DragCallback callback;
	List<?> dataList;
	int downX;
	int downY;
	int offsetX;
	int offsetY;
	boolean dragFinished = true;
	Bitmap dragImage;
	View dragView;
	int dragPosition;
	int targetPosition;
	Rect[] itemRects;
	private int draggableCount;
	private int touchX;
	private int touchY;
	private Timer timer;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new DragLongClickListener(this));
	}

	public void setDragListener(DragCallback callback) {
		this.callback = callback;
	}

	public void setDraggableCount(int count) {
		draggableCount = count;
	}

	/**
	 * 交换时一同调整的数据（适配器显示的列表）
	 */
	public void setDataList(List<?> dataList) {
		this.dataList = dataList;
	}

	Bitmap createDragImage(View view) {
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * 在定时器线程中调用：在界面线程里把目标项移到被拖项的位置，动画结束后交换数据
	 */
	void moveToTarget() {
		post(new Runnable() {
			@Override
			public void run() {
				View target = getChildAt(targetPosition - getFirstVisiblePosition());
				if (dragFinished || target == null || dragView == null || targetPosition == dragPosition) {
					return;
				}
				TranslateAnimation animation = new TranslateAnimation(0, dragView.getLeft() - target.getLeft(), 0,
						dragView.getTop() - target.getTop());
				animation.setDuration(200);
				animation.setAnimationListener(new SwapAnimationListener(DragGridView.this, target));
				target.startAnimation(animation);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragImage == null || dragFinished) {
			return super.onTouchEvent(ev);
		}
		touchX = (int) ev.getX();
		touchY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; dragPosition < draggableCount && i < itemRects.length && i < draggableCount; i++) {
				if (i != dragPosition && i != targetPosition && itemRects[i].contains(touchX, touchY)) {
					targetPosition = i;
					cancelTimer();
					timer = new Timer();
					timer.schedule(new DragScrollTask(this), 300);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cancelTimer();
			dragFinished = true;
			dragImage = null;
			if (dragView != null) {
				dragView.setVisibility(View.VISIBLE);
			}
			if (callback != null) {
				callback.onDragEnd();
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragImage != null && !dragFinished) {
			canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
		}
	}
}

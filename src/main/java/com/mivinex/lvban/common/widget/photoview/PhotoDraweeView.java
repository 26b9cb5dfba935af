package com.mivinex.lvban.common.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双指缩放、双击放大、拖动的图片查看控件（Fresco）
 */
public class PhotoDraweeView extends SimpleDraweeView {

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	private final Matrix matrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private int imageWidth = -1;
	private int imageHeight = -1;
	private float scale = MIN_SCALE;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setScale(scale > MIN_SCALE ? MIN_SCALE : MAX_SCALE, true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > MIN_SCALE) {
					matrix.postTranslate(-distanceX, -distanceY);
					invalidate();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setScale(scale * detector.getScaleFactor(), false);
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/**
	 * 图片加载完成后告知其尺寸
	 */
	public void update(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		setScale(MIN_SCALE, false);
	}

	public float getMinimumScale() {
		return MIN_SCALE;
	}

	public void setScale(float scale, boolean animate) {
		this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		matrix.setScale(this.scale, this.scale, getWidth() / 2f, getHeight() / 2f);
		invalidate();
	}

	private void onTap(float x, float y) {
		if (photoTapListener != null && imageWidth > 0 && imageHeight > 0) {
			float fit = Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
			float left = (getWidth() - imageWidth * fit) / 2;
			float top = (getHeight() - imageHeight * fit) / 2;
			displayRect.set(left, top, left + imageWidth * fit, top + imageHeight * fit);
			matrix.mapRect(displayRect);
			if (displayRect.contains(x, y)) {
				photoTapListener.onPhotoTap(this, (x - displayRect.left) / displayRect.width(),
						(y - displayRect.top) / displayRect.height());
				return;
			}
		}
		if (viewTapListener != null) {
			viewTapListener.onViewTap(this, x, y);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();
		canvas.concat(matrix);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}

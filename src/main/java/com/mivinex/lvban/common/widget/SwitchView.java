package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：点击时把意图交给 SwitchStateListener（toggleToOn / toggleToOff），由它决定是否 setState
 */
public class SwitchView extends View {

	private static final int STATE_OFF = 1;
	private static final int STATE_ON = 4;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int state = STATE_OFF;
	private SwitchStateListener listener = new SwitchToggleListener(this);

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOnStateChangedListener(SwitchStateListener listener) {
		this.listener = listener;
	}

	public void setState(boolean on) {
		changeState(on ? STATE_ON : STATE_OFF);
	}

	void changeState(int state) {
		this.state = state;
		invalidate();
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (state == STATE_ON) {
			listener.toggleToOff(this);
		} else {
			listener.toggleToOn(this);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float height = getHeight();
		float radius = height / 2;
		rect.set(0, 0, getWidth(), height);
		paint.setColor(state == STATE_ON ? Color.parseColor("#4CD864") : Color.parseColor("#E5E5E5"));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float cx = state == STATE_ON ? getWidth() - radius : radius;
		canvas.drawCircle(cx, radius, radius - 2, paint);
	}
}

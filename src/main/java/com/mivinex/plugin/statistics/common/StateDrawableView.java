/*
 * Builds a StateListDrawable from three asset images for the pressed, focused and normal states.
 * It subclasses View only to reach the View state-set constants, and keeps one lazily created
 * instance.
 */
package com.mivinex.plugin.statistics.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.io.IOException;

public class StateDrawableView extends View {

	Context context;

	/**
	 * The first call's context is kept, and contexts passed on later calls are ignored.
	 */
	static StateDrawableView instance;

	private StateDrawableView(Context context) {
		super(context);
		this.context = context;
	}

	public static StateDrawableView getInstance(Context context) {
		if (instance == null) {
			instance = new StateDrawableView(context);
		}
		return instance;
	}


	public Drawable createStateDrawable(String normalDrawable,
                                        String focusedDrawable, String pressedDrawable) {

		Drawable normal = null;
		Drawable focused = null;
		Drawable pressed = null;

		// If an asset fails to open, the exception stops loading, so that drawable and any after
		// it stay null.
		try {
			normal = new BitmapDrawable(BitmapFactory.decodeStream(context
					.getAssets().open(normalDrawable)));

			focused = new BitmapDrawable(BitmapFactory.decodeStream(context
					.getAssets().open(focusedDrawable)));

			pressed = new BitmapDrawable(BitmapFactory.decodeStream(context
					.getAssets().open(pressedDrawable)));

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Order matters: the first state set that matches the view's state wins. Pressed therefore
		// comes before focused, and the plain enabled and empty sets come last as fallbacks.
		StateListDrawable bg = new StateListDrawable();

		bg.addState(PRESSED_ENABLED_STATE_SET, pressed);

		bg.addState(ENABLED_FOCUSED_STATE_SET, focused);

		bg.addState(ENABLED_STATE_SET, normal);

		bg.addState(FOCUSED_STATE_SET, focused);

		bg.addState(EMPTY_STATE_SET, normal);

		return bg;
	}
}

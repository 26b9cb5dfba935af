package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 图片按钮，在图片上写出它的说明文字(contentDescription)，只有图片的按钮也能看出是做什么的
 */
public class WordImageButton extends ImageButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray theme = context.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
		paint.setColor(theme.getColor(0, 0xff202020));
		theme.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		CharSequence word = getContentDescription();
		if (word != null) {
			setMinimumWidth((int) paint.measureText(word.toString()) + getPaddingLeft() + getPaddingRight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			canvas.drawText(word.toString(), getWidth() / 2f,
					(getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}

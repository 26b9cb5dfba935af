/*
 * Draws one pie slice. setParams stores the color, radius, top-left corner, angles and paint
 * style. onDraw fills or strokes an arc of the circle inscribed in a square whose side is twice
 * the radius, with both ends joined to the centre. setAngles changes only the angles and redraws;
 * setParams and setStyle need a separate invalidate before the change shows.
 */
package com.mivinex.lvban.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形 view
 */
public class SectorView extends View {

    private int color;
    private float radius;
    private float left;
    private float top;
    private float startAngle;
    private float sweepAngle;
    private Paint.Style style;

    public SectorView(Context context) {
        super(context);
    }

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAngles(float startAngle, float sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setParams(int color, float radius, float left, float top,
                          float startAngle, float sweepAngle, Paint.Style style) {
        this.color = color;
        this.radius = radius;
        this.left = left;
        this.top = top;

        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;

        // A null style falls back to FILL; setStyle has no such fallback.
        this.style = style == null ? Paint.Style.FILL : style;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, radius 50 at left 10 and top 20 gives bounds from 10,20 to 110,120, centred
        // at 60,70.
        RectF mRectF = new RectF(left, top, left + (radius * 2), top + (radius * 2));
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(style);
        paint.setAntiAlias(true);
        // Angles are in degrees, measured clockwise from the 3 o'clock direction; passing
        // useCenter as true closes the arc into a wedge.
        canvas.drawArc(mRectF, startAngle, sweepAngle, true, paint);
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }
}

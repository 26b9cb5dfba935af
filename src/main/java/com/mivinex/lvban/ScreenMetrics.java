/*
 * Static screen measurements scaled against a 720×1280 design size and filled in by initMetrics.
 * Until initMetrics runs, every field is zero, so scaleWidth, scaleLayoutParams and dpToPx return
 * 0. scaleLayoutParams applies the width ratio to both dimensions, so scaled views keep their
 * designed aspect ratio.
 */
package com.mivinex.lvban;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class ScreenMetrics
{
    private static final String TAG = ScreenMetrics.class.getSimpleName();
    public static float density;
    public static float heightScale;
    public static int scaleWidth(int value)
    {
        // Example: on a 1080-pixel-wide screen widthScale is 1.5, so 100 design pixels become 150.
        return (int)(widthScale * value);
    }

    /** 按720宽的设计尺寸设置布局宽高，0表示不变 */
    public static void scaleLayoutParams(ViewGroup.LayoutParams params, int width, int height)
    {
        if (width > 0)
            params.width = scaleWidth(width);
        if (height > 0)
            params.height = scaleWidth(height);
    }

    public static float screenHeight;

    public static float screenWidth;
    public static float shortSide;
    public static float widthScale;

    public static int dpToPx(int dp)
    {
        return (int)(0.5F + dp * density);
    }

    public static void initMetrics(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        widthScale = screenWidth / 720.0F;
        heightScale = screenHeight / 1280.0F;
        // shortSide is the screen dimension whose ratio to the design is smaller. A 1080×2400
        // screen gives 1.5 against 1.875, so the width, 1080, is kept.
        shortSide = widthScale <= heightScale ? screenWidth : screenHeight;
    }
}

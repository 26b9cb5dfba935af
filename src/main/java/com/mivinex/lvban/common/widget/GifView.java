/*
 * Custom View that plays a Movie decoded from a raw resource, centred in the view. Each draw
 * renders the frame for the elapsed time and then invalidates the view to schedule the next frame.
 * In one-shot mode the animation ends once its duration has passed: the movie is dropped and the
 * GifEventListener is told. Set the listener before setMovieResource so that a failed decode is
 * reported too.
 */
package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示gif动画
 * 非循环播放时，动画结束后回调GifEventListener
 */
public class GifView extends View {
    private Movie movie;
    private long  startTime;
    private int   duration;
    private boolean loopForever;
    private int playCount;
    private GifEventListener listener;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas){
        long currentTime = System.currentTimeMillis();
        // startTime 0 means not started yet. setMovieResource resets it, so the clock starts at
        // the next draw.
        if (startTime == 0){
            startTime = currentTime;
        }
        if (movie != null){
            // E.g. a looping movie with duration 1000ms and 2500ms elapsed draws frame 500. A
            // one-shot movie stops as soon as 1000ms have elapsed.
            if (loopForever || startTime + duration > currentTime){
                int relTime = (int)((currentTime - startTime) % duration);
                movie.setTime(relTime);
                movie.draw(canvas, (getWidth() - movie.width()) / 2, (getHeight() - movie.height()) / 2);
                invalidate();
            } else {//显示结束后发消息给接收对象
                // Clearing movie makes later draws skip this block, so the listener fires once per
                // playback.
                movie = null;
                if (listener != null) listener.onGifFinished(playCount);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if (movie != null){
            // With a movie, the view takes the movie's own pixel size and ignores the parent's
            // constraints.
            setMeasuredDimension(movie.width(), movie.height());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 播放gif资源；资源不是gif（无法解码）时视为立即播放结束
     */
    public void setMovieResource(int resId, boolean loop) {
        try {
            movie = Movie.decodeStream(getResources().openRawResource(resId));
        } catch (Resources.NotFoundException e) {
            movie = null;
        }
        loopForever = loop;
        startTime = 0;
        if (movie != null) {
            // Duration is at least 1ms, so the modulo in onDraw never divides by zero. The layout
            // request is needed because the measured size depends on the movie.
            duration = Math.max(movie.duration(), 1);
            requestLayout();
            invalidate();
        } else if (!loop && listener != null) {
            // The callback is posted so it runs after this call returns, on the UI thread. A
            // looping request with no movie reports nothing.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onGifFinished(playCount);
                }
            });
        }
    }

    /**
     * 设置Gif动画的监听器
     */
    public void setGifEventListener(GifEventListener listener) {
        this.listener = listener;
    }
}

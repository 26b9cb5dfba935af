/*
 * Callback receiving a selected time as a long timestamp.
 */
package com.mivinex.lvban.common.widget;

/**
 * 选择时间的回调
 */
public interface TimeCallback {
    public void onTimeSelected(long timestamp);
}

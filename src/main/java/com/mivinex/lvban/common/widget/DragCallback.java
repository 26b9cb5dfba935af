package com.mivinex.lvban.common.widget;

/**
 * 拖动各阶段回调
 */
public interface DragCallback {
    /**
     * 当某一个item被拖起来的时候被回调
     * @param location　item位置
     */
    public void onItemPicked(int location);

    /**
     * 当两个item交换位置后被回调
     * @param from　原位置
     * @param to　当前目标位置
     */
    public void onItemSwapped(int from, int to);

    /**
     * 当拖动结束后被回调
     */
    public void onDragEnd();
}

/*
 * Callback receiving the chosen option index for each filter group.
 */
package com.mivinex.lvban.common.widget;

/**
 * 筛选回调
 */
public interface FilterCallback {
    public void onFilter(int[] selections);
}

/*
 * Callback receiving the position of the single list item that was chosen.
 */
package com.mivinex.lvban.common.widget;

/**
 * 列表单项点击回调
 */
public interface ItemSelectedCallback {
    public void onItemSelected(int position);
}

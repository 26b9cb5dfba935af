package com.mivinex.lvban.module.view;

/**
 * 列表项上的操作回调：position 为项的位置，action 为操作类型
 */
public interface ItemActionListener {

	void onItemAction(int position, int action);
}

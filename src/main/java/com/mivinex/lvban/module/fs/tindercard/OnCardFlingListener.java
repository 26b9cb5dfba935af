package com.mivinex.lvban.module.fs.tindercard;

/**
 * 卡片被划出或拖动
 */
public interface OnCardFlingListener {
	void onCardExitLeft(Object item);

	void onCardExitRight(Object item);

	/** 拖动的程度: -1 最左, 1 最右 */
	void onCardScroll(float percent);
}

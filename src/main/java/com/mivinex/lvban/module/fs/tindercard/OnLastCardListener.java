package com.mivinex.lvban.module.fs.tindercard;

/**
 * 卡片快划完了, 划完了, 或换了一张顶部卡片
 */
public interface OnLastCardListener {
	void onCardsRunningOut(int remaining);

	void onNoMoreCards();

	void onTopCardChanged();
}

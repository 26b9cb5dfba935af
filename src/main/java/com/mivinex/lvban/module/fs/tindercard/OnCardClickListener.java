package com.mivinex.lvban.module.fs.tindercard;

/**
 * 点击了顶部卡片
 */
public interface OnCardClickListener {
	void onCardClick(int position, Object item);
}

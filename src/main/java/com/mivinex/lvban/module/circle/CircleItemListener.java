/*
 * Callbacks the feed adapter fires for taps on a row's avatar, praise, comment, gift and images.
 */
package com.mivinex.lvban.module.circle;

public interface CircleItemListener {
	void onAvatarClick(long uid, String avatar, int gender);

	void onPraiseClick(CircleItem item);
	
	void onCommentClick(CircleItem item);
	
	void onGiftClick(CircleItem item);
	
	void onImageClick(CircleItem item, int position);
}

/*
 * Callbacks that ChatMessageAdapter calls from its click handling, one for each tappable part of a
 * chat row, passing an id, a path or text, a message, or a gift with its position.
 */
package com.mivinex.lvban.module.chat;

import com.mivinex.lvban.module.gift.GiftMessage;

public interface ChatMessageListener {
	
	void onAvatarClick(long userId);//头像
	
	void onOwnAvatarClick(long userId);//自己头像
	
	void onTextClick(String href);//文本消息的链接地址
	
	void onVoiceClick(String voicePath);//语音消息
	
	void onImageClick(UserProfile message);//图片消息
	
	void onResendClick(UserProfile message);//重发
	
	void onGiftClick(GiftMessage gift, int position);//礼物
}

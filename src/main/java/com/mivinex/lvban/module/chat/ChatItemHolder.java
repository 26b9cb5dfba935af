package com.mivinex.lvban.module.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 聊天消息气泡
 */
class ChatItemHolder {
	SimpleDraweeView avatar;
	TextView messageText;
	ImageView messageImage;
	SimpleDraweeView emotionImage;
	ImageView statusIcon; // 发送失败, 点击重发
	ProgressBar uploadProgress;
	ImageView voiceUnreadIndicator;
	TextView timeText;
	TextView tagText;
	ImageView giftIcon;
	LinearLayout messageLayout;
	RelativeLayout giftLayout;
	TextView giftStatus;
	ImageView giftInfoIcon;
	ProgressBar loadingProgress; // 礼物下载中
	ImageView transferIndicator;
	ProgressBar transferProgress;
	TextView transferPercent;
}

package com.mivinex.lvban.module.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.common.widget.EmbedGridView;

// 动态列表item的控件
class FeedViewHolder {
	final CircleFeedAdapter owner;

	SimpleDraweeView avatarView;
	ImageView authIcon;
	TextView nicknameView;
	TextView ageView;
	TextView timeView;
	TextView contentView;
	EmbedGridView imageGrid;
	View singleImageParent;
	SimpleDraweeView singleImageView;
	ImageView privacyIcon;
	TextView locationView;
	TextView giftCountView;
	TextView praiseCountView;
	TextView commentCountView;
	View giftParent;
	View praiseParent;
	View commentParent;
	View datingCard;
	TextView datingTitleView;
	TextView datingBodyView;
	TextView datingTypeView;
	TextView datingTimeView;
	TextView datingLocationView;
	View surveyParent;
	TextView surveyTextView;
	TextView surveyQuestionsView;
	TextView surveyExpandedView;
	TextView ellipsisView;
	TextView expandToggleView;

	FeedViewHolder(CircleFeedAdapter owner) {
		this.owner = owner;
	}
}

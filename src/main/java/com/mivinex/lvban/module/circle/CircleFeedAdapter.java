/*
 * Binds a list of CircleItem feed entries to recycled item_feed rows and routes taps back to a
 * CircleItemListener. getView inflates a row once and caches its subviews in a FeedViewHolder
 * stored as the row tag. It then fills the avatar, name, age badge, text, an optional dating card,
 * a question list, one image or an image grid, the location and the counters. Taps on the avatar,
 * counter areas and expand toggle reach onClick through the item stored under the tag_holder tag,
 * and grid taps reach onItemClick through the grid's own tag. Single-image taps go through
 * ImageClickListener, and LineCountChecker checks the collapsed question height after layout.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.widget.EmbedGridView;
import com.mivinex.lvban.module.chat.emoticon.ChatDataHelper;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.List;

import org.json.JSONException;

/**
 * 动态列表适配器
 * 
 */
public class CircleFeedAdapter extends BaseAdapter implements OnClickListener,
		OnItemClickListener {

	/**
	 * Held by reference, not copied, so the caller's later changes show here; a null list makes
	 * the adapter empty.
	 */
	private List<CircleItem> items = null;
	private Context context;
	private LayoutInflater inflater;
	private ChatDataHelper emojiHelper;
	/**
	 * Used here only for region-name lookups and count formatting.
	 */
	private CircleModel imageHelper;
	private MatchManager matchHelper;
	private long currentUserId;
	private boolean compact = false;

	/**
	 * Right margin given to the image grid when it shows four images in two columns; computed by
	 * computeGridWidth.
	 */
	private int twoColumnSpacing;
	/**
	 * Right margin for the three-column grid, a fixed 10dp.
	 */
	private int threeColumnSpacing;

	/**
	 * Receiver of every row tap; when it is null, the click handlers here and in
	 * ImageClickListener do nothing.
	 */
	CircleItemListener itemListener;

	@SuppressWarnings("deprecation")
	public CircleFeedAdapter(Context context, List<CircleItem> items,
			ChatDataHelper emojiHelper, CircleItemListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.emojiHelper = emojiHelper;
		this.itemListener = listener;
		imageHelper = CircleModel.getInstance(context.getApplicationContext());
		matchHelper = MatchManager.getInstance(context.getApplicationContext());
		currentUserId = UserInfoModel.getInstance(
				context.getApplicationContext()).getCurrentUserInfo().id;
		this.items = items;

		// computeGridWidth casts the context to Activity, so the adapter must be built with an
		// Activity context or construction throws ClassCastException.
		twoColumnSpacing = computeGridWidth();
		threeColumnSpacing = (int) AppUtil.dpToPxFloat(10);
	}

    /**
     * Screen width minus 72, 10 and 6 dp, divided by three (one cell of a three-column grid), plus
     * 12dp. On a 1080px screen at density 3: (1080 - 216 - 30 - 18) / 3 + 36 = 272 + 36 = 308px,
     * which narrows the four-image grid by about one three-column cell.
     */
    private int computeGridWidth() {
        return (int) ((((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth()
                - AppUtil.dpToPxFloat(72) - AppUtil.dpToPxFloat(10) - AppUtil
                .dpToPxFloat(6))
                / 3.0F + AppUtil.dpToPxFloat(12));
    }

	/**
	 * Returns null only when the list itself is null; an out-of-range pos still throws from
	 * List.get.
	 */
	public CircleItem getItemAt(int pos) {
		if (items != null) {
			return items.get(pos);
		} else {
			return null;
		}
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleItem item = getItemAt(position);
		FeedViewHolder holder;
		// On first use of a row, inflate it and look up every subview once; recycled rows reuse
		// the holder kept in the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_feed, parent, false);
			holder = new FeedViewHolder(this);
			convertView.setTag(holder);
			holder.avatarView = (SimpleDraweeView) convertView
					.findViewById(R.id.item_avatar);
			holder.authIcon = (ImageView) convertView
					.findViewById(R.id.item_identity_status);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.item_nickname);
			holder.ageView = (TextView) convertView.findViewById(R.id.item_age);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_tms);
			holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
			holder.imageGrid = (EmbedGridView) convertView
					.findViewById(R.id.item_grid_img);
			// One listener serves every grid; onItemClick finds the feed item through the
			// tag_holder tag that is set on the grid further down.
			holder.imageGrid.setOnItemClickListener(this);

			holder.singleImageParent = convertView.findViewById(R.id.single_img_parent);
			holder.singleImageView = (SimpleDraweeView) convertView
					.findViewById(R.id.single_img);
			holder.privacyIcon = (ImageView) convertView.findViewById(R.id.item_privacy);
			holder.locationView = (TextView) convertView.findViewById(R.id.item_location);
			holder.giftCountView = (TextView) convertView.findViewById(R.id.item_gift);
			holder.praiseCountView = (TextView) convertView.findViewById(R.id.item_zan);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.item_comment);
			holder.giftParent = convertView.findViewById(R.id.gift_parent);
			holder.praiseParent = convertView.findViewById(R.id.praise_parent);
			holder.commentParent = convertView.findViewById(R.id.comment_parent);
			holder.datingCard = convertView.findViewById(R.id.item_date_card);
			holder.datingTitleView = (TextView) convertView.findViewById(R.id.item_date_title);
			holder.datingBodyView = (TextView) convertView.findViewById(R.id.item_date_body);
			holder.datingTypeView = (TextView) convertView.findViewById(R.id.item_date_type);
			holder.datingTimeView = (TextView) convertView.findViewById(R.id.item_date_time);
			holder.datingLocationView = (TextView) convertView
					.findViewById(R.id.item_date_location);
			holder.surveyParent = convertView.findViewById(R.id.item_survey_parent);
			holder.surveyTextView = (TextView) convertView.findViewById(R.id.item_survey_tv);
			holder.surveyQuestionsView = (TextView) convertView
					.findViewById(R.id.item_survey_questions);
			holder.surveyExpandedView = (TextView) convertView.findViewById(R.id.item_style_expanded);
			holder.ellipsisView = (TextView) convertView.findViewById(R.id.item_vpn4);
			holder.expandToggleView = (TextView) convertView.findViewById(R.id.item_expand_tv);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}

		
		// A null item leaves the recycled row showing whatever it was last bound to.
		if (item != null) {
			// Rewrites the shared item's avatar in place to the _s.jpg variant. The endsWith check
			// stops repeated binds from appending twice, so "a/b" becomes "a/b_s.jpg" and then
			// stays that way.
			if (!item.avatar.endsWith("_s.jpg")) {
				item.avatar = item.avatar + "_s.jpg";
			}

			ImageLoader.loadUrlWithPlaceholder(context, item.avatar, item.gender, holder.avatarView);
			holder.avatarView.setTag(R.id.tag_holder, item);
			holder.avatarView.setOnClickListener(this);

			holder.nicknameView.setText(matchHelper.resolveRemarkName(item.uid,
					item.nickname));
			// Gender 2 and 1 choose the badge background and icon; any other value keeps whatever
			// the recycled row last had.
			if (item.gender == 2) {
				holder.ageView.setBackgroundResource(R.drawable.bg_shape_female_border);
				holder.ageView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.round_female, 0, 0, 0);
			} else if (item.gender == 1) {
				holder.ageView.setBackgroundResource(R.drawable.bg_shape_male_border);
				holder.ageView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.round_male, 0, 0, 0);
			}

			// The text is always set, even to empty, so a recycled row never shows an earlier age.
			if (!TextUtils.isEmpty(item.age)) {
				holder.ageView.setText(item.age);
			} else {
				holder.ageView.setText("");
			}

            if (item.auth == 2) {
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }

            holder.timeView.setText(DateFormatUtil.formatChatTime(item.tms));

            // With an emoji helper, the text goes through its spannable conversion; either way,
            // web URLs are linkified.
            if (!TextUtils.isEmpty(item.content)) {
                if (emojiHelper != null) {
                    SpannableString span = emojiHelper
                            .getSpannableText(item.content);
                    holder.contentView.setText(span);
                } else {
                    holder.contentView.setText(item.content);
                }
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setAutoLinkMask(Linkify.WEB_URLS);
            } else {
                holder.contentView.setVisibility(View.GONE);
            }

			// A dating post takes the place of the plain text: the post content becomes the card
			// title, and the dating fields fill the rest of the card.
			if (item.dating != null) {
				holder.datingCard.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.GONE);
				holder.datingTitleView.setText(item.content);
				holder.datingBodyView.setText(item.dating.title);

				StringBuilder typeText = new StringBuilder();
				// Count 1 and 2 pick one of two labels for the format string, along with the type
				// value. Any other count leaves the type text empty before the cost part.
				switch (item.dating.count) {
				case 1:
                    typeText.append(convertView
                            .getResources()
                            .getString(
                                    R.string.circle_topic_dating_arrangement_review,
                                    "约会", item.dating.type));
					break;
				case 2:
                    typeText.append(convertView
                            .getResources()
                            .getString(
                                    R.string.circle_topic_dating_arrangement_review,
                                    "聚会", item.dating.type));
					break;
				default:
					break;
				}

				// Status 1 to 3 appends " · " and a cost label; other values append nothing, so
				// the final text may be empty.
				switch (item.dating.status) {
				case 1:
                    typeText.append(" · ").append("我请客");
					break;
				case 2:
                    typeText.append(" · ").append("你买单");
					break;
				case 3:
                    typeText.append(" · ").append("AA制");
					break;
			default:
                break;
				}

				holder.datingTypeView.setText(typeText.toString());

				holder.datingTimeView.setText(DateFormatUtil
						.formatMonthDayTime(item.dating.time));

				// The region name is looked up by dating.id, which CircleItem.parseDating fills
				// from cityId, and is joined to the body, so region "X" and body "Y" give "X-Y".
				String regionName = imageHelper.getRegionName(item.dating.id);
				if (!TextUtils.isEmpty(regionName)) {
					holder.datingLocationView.setText(regionName + "-" + item.dating.body);
				} else {
					holder.datingLocationView.setText(item.dating.body);
				}
			} else {
				holder.datingCard.setVisibility(View.GONE);
				// Shows the content view again if a recycled dating row had hidden it.
				if (!TextUtils.isEmpty(item.content)) {
					holder.contentView.setVisibility(View.VISIBLE);
				}
			}

			// A non-empty question list shows the survey block, which also hides the plain
			// content. This relies on questions being non-null, as CircleItem initialises it.
			if (item.questions.size() != 0) {
				holder.surveyParent.setVisibility(View.VISIBLE);
				holder.surveyTextView.setText(item.content);
				holder.contentView.setVisibility(View.GONE);

				StringBuilder questionText = new StringBuilder();
				// Each pair becomes two lines: a 1-based number with the question, then the
				// prefixed answer. Two questions give four lines.
				for (int i = 0; i < item.questions.size(); i++) {
					StringPair question = item.questions.get(i);
					questionText.append(i + 1).append("、").append(question.first)
							.append("\n");
					questionText.append("答：").append(question.second)
							.append("\n");
				}
				// The same text goes to both the collapsed view and the expanded view; only their
				// visibility differs, and it is switched by expanded here and in onClick.
				holder.surveyQuestionsView.setText(questionText.toString());
				holder.surveyExpandedView.setText(questionText.toString());
				if (!item.expanded) {
					holder.surveyExpandedView.setVisibility(View.GONE);
					holder.surveyQuestionsView.setVisibility(View.VISIBLE);
					// The line count exists only after layout, so the check is posted.
					// LineCountChecker shows the toggle and ellipsis when the collapsed view has
					// more than six lines.
					holder.surveyQuestionsView.post(new LineCountChecker(this, holder));
				} else {
					holder.surveyQuestionsView.setVisibility(View.GONE);
					holder.ellipsisView.setVisibility(View.GONE);
					holder.expandToggleView.setVisibility(View.VISIBLE);
					holder.expandToggleView.setText("收起");
					holder.surveyExpandedView.setVisibility(View.VISIBLE);
				}
				
				// The toggle carries both the holder and the item, so onClick can flip the views
				// and the item's expanded flag without a position lookup.
				holder.expandToggleView.setTag(R.id.vpn2, holder);
				holder.expandToggleView.setTag(R.id.tag_holder, item);
				holder.expandToggleView.setOnClickListener(this);
			} else {
				holder.surveyParent.setVisibility(View.GONE);
				// The content is shown again only when neither a dating card nor a survey has
				// taken its place.
				if (item.dating == null) {
					if (!TextUtils.isEmpty(item.content)) {
						holder.contentView.setVisibility(View.VISIBLE);
					}
				}
			}

			if (item.images != null && item.images.length() > 0) {
				// One image uses the single large view; four use a two-column grid with the wider
				// margin; any other count above one uses three columns.
				if (item.images.length() == 1) {
					holder.imageGrid.setVisibility(View.GONE);
					holder.singleImageParent.setVisibility(View.VISIBLE);
					// A photoType of 2 shows the privacy icon on the single image.
					if (item.photoType == 2) {
						holder.privacyIcon.setVisibility(View.VISIBLE);
					} else {
						holder.privacyIcon.setVisibility(View.GONE);
					}

					try {
						// Same _s.jpg rule as the avatar, but applied to a local copy, so the JSON
						// array is not changed. A JSONException skips both the load and the click
						// listener.
						String url = item.images.getString(0).toString();
						if (!url.endsWith("_s.jpg")) {
							url = url + "_s.jpg";
						}
						ImageLoader.loadUrl(context, url, holder.singleImageView);
						holder.singleImageView
								.setOnClickListener(new ImageClickListener(this, item));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					holder.singleImageParent.setVisibility(View.GONE);
					holder.imageGrid.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageGrid
							.getLayoutParams();
					if (item.images.length() == 4) {
						holder.imageGrid.setNumColumns(2);
						params.rightMargin = twoColumnSpacing;
						holder.imageGrid.setLayoutParams(params);
                        // A new ImageGridAdapter is built on every bind and given the column count
                        // and photoType.
                        holder.imageGrid.setAdapter(new ImageGridAdapter(inflater
                                .getContext(), item, this, 2,
                                item.photoType));
					} else {
						holder.imageGrid.setNumColumns(3);
						params.rightMargin = threeColumnSpacing;
						holder.imageGrid.setLayoutParams(params);
						holder.imageGrid.setAdapter(new ImageGridAdapter(inflater
								.getContext(), item, this, 3, item.photoType));
					}
					// Lets onItemClick map a tapped cell to this item; the tapped position becomes
					// the image index.
					holder.imageGrid.setTag(R.id.tag_holder, item);
					holder.singleImageParent.setVisibility(View.GONE);
				}
			} else {
				holder.imageGrid.setVisibility(View.GONE);
				holder.singleImageParent.setVisibility(View.GONE);
			}

			// A city id of zero or less shows a fixed placeholder place name instead of a region
			// lookup.
			if (item.cityId > 0) {
				holder.locationView.setText(imageHelper.getRegionName(item.cityId));
			} else {
				holder.locationView.setText("火星");
			}

			holder.praiseCountView.setText(imageHelper.formatCount(item.likeCount));
			// The liked flag sets the praise count's selected state and decides whether the
			// comment area gets a click listener.
			if (item.isLiked == 0) {
				holder.commentParent.setTag(R.id.tag_holder, item);
				holder.commentParent.setOnClickListener(this);
				holder.praiseCountView.setSelected(false);
			} else {
				holder.commentParent.setOnClickListener(null);
				holder.praiseCountView.setSelected(true);
			}
			holder.commentCountView.setText(imageHelper.formatCount(item.commentCount));

			// The gift and praise areas always get the item and this listener, whatever their
			// state.
			holder.giftParent.setTag(R.id.tag_holder, item);
			holder.giftParent.setOnClickListener(this);

			holder.giftCountView.setText(imageHelper.formatCount(item.giftCount));
			holder.praiseParent.setTag(R.id.tag_holder, item);
			holder.praiseParent.setOnClickListener(this);
			// The gift count's selected state mirrors giveGift.
			if (item.giveGift) {
				holder.giftCountView.setSelected(true);
			} else {
				holder.giftCountView.setSelected(false);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (itemListener != null) {
			// Every branch except the toggle checks the tag type; the avatar branch checks only
			// for null.
			Object attach = v.getTag(R.id.tag_holder);
			if (v.getId() == R.id.item_avatar) {
				CircleItem item = (CircleItem) v.getTag(R.id.tag_holder);
				if (item != null) {
					itemListener.onAvatarClick(item.uid, item.avatar,
							item.gender);
				}
			} else if (v.getId() == R.id.praise_parent) {
				if (attach instanceof CircleItem) {
					itemListener.onPraiseClick((CircleItem) attach);
				}
			} else if (v.getId() == R.id.comment_parent) {
				if (attach instanceof CircleItem) {
					itemListener.onCommentClick((CircleItem) attach);
				}
			} else if (v.getId() == R.id.gift_parent) {
				if (attach instanceof CircleItem) {
					itemListener.onGiftClick((CircleItem) attach);
				}
			} else if (v.getId() == R.id.item_expand_tv) {
				// Flips between the collapsed text with its ellipsis and the full text, and stores
				// the choice on the item so a later getView restores it.
				CircleItem circleItem = (CircleItem) attach;
				FeedViewHolder holder = (FeedViewHolder) v.getTag(R.id.vpn2);
				if (!circleItem.expanded) {
					holder.expandToggleView.setText("收起");
					holder.surveyQuestionsView.setVisibility(View.GONE);
					holder.ellipsisView.setVisibility(View.GONE);
					holder.surveyExpandedView.setVisibility(View.VISIBLE);
					circleItem.expanded = true;
				} else {
					holder.expandToggleView.setText("展开全文");
					holder.surveyQuestionsView.setVisibility(View.VISIBLE);
					holder.ellipsisView.setVisibility(View.VISIBLE);
					holder.surveyExpandedView.setVisibility(View.GONE);
					circleItem.expanded = false;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemListener != null) {
			// The item comes from the grid's tag, and position is the index of the tapped cell.
			Object attach = parent.getTag(R.id.tag_holder);
			if (attach instanceof CircleItem) {
				itemListener.onImageClick((CircleItem) attach, position);
			}
		}

	}


}

/*
 * Builds and updates the personal-info header: avatar, nickname, id, VIP state, online marker,
 * badges and a progress bar. setClickListener must be called before createView, because createView
 * hands the listener held at that moment to the settings row, the section rows and the menu items;
 * a later call does not rebind them. After createView, the bind and update methods only change
 * text and visibility on the views it looked up. updateVip reads the current user from the
 * UserInfoModel singleton instead of taking it as a parameter.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

public class UserInfoHeader implements HeaderView {
	
	private SimpleDraweeView avatarView;
	private TextView nicknameView;
	private TextView memeIdView;
	private View clickableRowOne;
	private View clickableRowTwo;
	private View clickableRowThree;
	/**
	 * One listener is shared by every clickable row, so the receiver must tell the rows apart by
	 * the clicked view.
	 */
	private View.OnClickListener clickListener;
	private RelativeLayout profileLayout;
	private View vipView;
	private View badgeView;
	private TextView badgeCountText;
	private TextView vipExpireText;
	private TextView menuItemOne;
	private TextView menuItemTwo;
	private TextView menuItemThree;
	private TextView menuItemFour;
	private View menuItemFive;
	private ProgressBar progressBar;
	private TextView titleText;
	private View onlineStatusView;
	private View badgeCountIcon;
	private View rootView;

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public void createView(LayoutInflater inflater, ViewGroup container) {
		// When container is non-null, inflate attaches the layout to it and returns the container,
		// so rootView is then the container and the lookups below search all of it.
		rootView =  inflater.inflate(R.layout.view_personal_info_header, container);
		avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
		nicknameView =  (TextView) rootView.findViewById(R.id.nickname);
		memeIdView = (TextView) rootView.findViewById(R.id.id);
		badgeCountText = (TextView) rootView.findViewById(R.id.badge_count);
		profileLayout = (RelativeLayout) rootView.findViewById(R.id.userinfo_head_setting);
		profileLayout.setOnClickListener(clickListener);
		clickableRowOne = rootView.findViewById(R.id.userinfo_vip_vip);
		clickableRowOne.setOnClickListener(clickListener);
		vipView = rootView.findViewById(R.id.vip_view);
		// The VIP marker starts hidden and is shown only by updateVip when the user's VIP type is
		// non-zero.
		vipView.setVisibility(View.GONE);
		badgeView = rootView.findViewById(R.id.badge_point);
		clickableRowTwo = rootView.findViewById(R.id.userinfo_section_fans);
		badgeCountIcon = rootView.findViewById(R.id.with_me_badge);
		clickableRowTwo.setOnClickListener(clickListener);
		clickableRowThree = rootView.findViewById(R.id.userinfo_section_timeline);
		clickableRowThree.setOnClickListener(clickListener);
		menuItemOne = (TextView) rootView.findViewById(R.id.userinfo_head_settings);
		menuItemOne.setOnClickListener(clickListener);
		menuItemTwo = (TextView) rootView.findViewById(R.id.userinfo_section_contacts);
		menuItemTwo.setOnClickListener(clickListener);
		menuItemThree = (TextView) rootView.findViewById(R.id.userinfo_section_vip_guard);
		menuItemThree.setOnClickListener(clickListener);
		menuItemFive = rootView.findViewById(R.id.userinfo_account_info);
		menuItemFive.setOnClickListener(clickListener);
		vipExpireText = (TextView) rootView.findViewById(R.id.vip_expired);
		menuItemFour = (TextView) rootView.findViewById(R.id.userinfo_head_star);
		menuItemFour.setOnClickListener(clickListener);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setText("我");
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		onlineStatusView = rootView.findViewById(R.id.online_status);
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * A null info leaves every view as it was.
	 */
	public void bindUserInfo(UserInfo info) {
		if (info != null) {
			ImageLoader.loadUrlWithSize(info.photo, info.gender, avatarView);
			nicknameView.setText(info.nickname);
			memeIdView.setText("么么号：" + info.memeId);
		}
	}
	
	/**
	 * The online marker is always updated; the VIP views change only when updateVip is true.
	 */
	public void updateVip(boolean isOnline, boolean updateVip) {
		if (isOnline) {
			onlineStatusView.setVisibility(View.VISIBLE);
		} else {
			onlineStatusView.setVisibility(View.GONE);
		}
		if (updateVip) {
			UserInfo info = UserInfoModel.getInstance(LvbanApp.getApplicationInstance()).getCurrentUserInfo();
			// A type of 0 hides the marker and shows the not-a-member text. Any other type shows
			// the marker and the formatted expiry date, or empty text when expire is 0 or
			// negative.
			vipView.setVisibility(info.vip.type != 0 ? View.VISIBLE : View.GONE);
			if (info.vip.type == 0) {
				vipExpireText.setText("你还不是会员");
			} else {
				vipExpireText.setText(info.vip.expire > 0 ? DateFormatUtil.formatExpireDate(info.vip.expire) : "");
			}
		}
	}
	
	/**
	 * numbers must hold at least two entries. Index 0 toggles the badge dot; index 1 is the count
	 * shown next to the with-me icon.
	 */
	public void updateBadges(int[] numbers) {
		if (numbers[0] != 0) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
		if (numbers[1] != 0) {
			// The count is capped for display: 98 shows "98", while 99 and above show "99+". Any
			// non-zero value, including a negative one, shows the text and the icon.
			if (numbers[1] >= 99) {
				badgeCountText.setText("99+");
			} else {
				badgeCountText.setText("" + numbers[1]);
			}
			badgeCountText.setVisibility(View.VISIBLE);
			badgeCountIcon.setVisibility(View.VISIBLE);
		} else {
			badgeCountText.setVisibility(View.GONE);
			// With a zero count the text is hidden, but the icon can still show when the stored
			// look-me flag in AppPrefs is set.
			if (AppPrefs.getLookMePoint()) {
				badgeCountIcon.setVisibility(View.VISIBLE);
			} else {
				badgeCountIcon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * showProgress and hideProgress only toggle visibility; they keep no count, so a single hide
	 * undoes any number of shows.
	 */
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}
	
}

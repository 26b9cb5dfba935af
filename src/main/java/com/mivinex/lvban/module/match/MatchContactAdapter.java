/*
 * Backs a list of match contacts. setContacts swaps in the data and a display mode, and getView
 * binds each MatchContact to a recycled row through ViewHolder. A row shows a thumbnail avatar, a
 * resolved name, an age badge styled by gender, and a details line of height, birthday and
 * optional city. It also shows a distance or time-ago label chosen by mode, plus auth, VIP and hot
 * icons. setContacts does not call notifyDataSetChanged itself.
 */
package com.mivinex.lvban.module.match;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.db.NewRegionHelper;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.vip.VipInfo;

import java.util.ArrayList;

public class MatchContactAdapter extends BaseAdapter {
	/**
	 * This holds the caller's list by reference; while it is null, getCount returns 0 and getItem
	 * returns null.
	 */
	private ArrayList<MatchContact> contacts;
	private Context context;
	private UserInfoModel userInfoManager;
	/**
	 * Mode 1 shows the contact's distance text; any other value shows the time since the contact's
	 * updateTime.
	 */
	private int mode;
	private MatchManager nicknameResolver;
	private boolean showCity;
	/**
	 * Turns a city code into a display name; it is used only while showCity is set.
	 */
	private NewRegionHelper cityNameResolver;

	public MatchContactAdapter(Context context) {
		this.context = context;
		this.userInfoManager = UserInfoModel.getInstance(this.context);
		this.nicknameResolver = MatchManager.getInstance(this.context);
		this.cityNameResolver = new NewRegionHelper(context);
	}

	public void setContacts(ArrayList<MatchContact> contacts, int mode) {
		this.setContacts(contacts, mode, false);
	}

	/**
	 * Replaces the data and mode without refreshing the view; the two-argument overload passes
	 * false for showCity.
	 */
	public void setContacts(ArrayList<MatchContact> contacts, int mode, boolean showCity) {
		this.contacts = contacts;
		this.mode = mode;
		this.showCity = showCity;
	}

	@Override
	public int getCount() {
		return this.contacts != null ? this.contacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.contacts != null ? this.contacts.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the contact.
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and gets a new holder; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(2130903221, parent, false);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(2131624190);
			holder.infoText = (TextView) convertView.findViewById(2131624118);
			holder.cityText = (TextView) convertView.findViewById(2131624382);
			holder.distanceText = (TextView) convertView.findViewById(2131624120);
			holder.avatar = (SimpleDraweeView) convertView.findViewById(2131624404);
			holder.authIcon = (ImageView) convertView.findViewById(2131624825);
			holder.vipIcon = (ImageView) convertView.findViewById(2131624824);
			holder.hotIcon = (ImageView) convertView.findViewById(2131624823);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MatchContact contact = this.contacts.get(position);
		// Use the small thumbnail variant of the photo
		if (!contact.photo.endsWith("_s.jpg")) {
			// This changes the contact itself, so the suffix is added only once. For example,
			// "a.jpg" becomes "a.jpg_s.jpg", and later binds see the suffix already there.
			contact.photo = contact.photo + "_s.jpg";
		}

		ImageLoader.loadUrlWithPlaceholder(this.context, contact.photo, contact.gender, holder.avatar);
		holder.nameText.setText(this.nicknameResolver.resolveRemarkName(contact.id, contact.nickname));
		// The age comes from the birthday field. An empty result sets empty text, so a recycled
		// row keeps no old age.
		if (!TextUtils.isEmpty(AppUtil.ageFromBirthYear(contact.birthday))) {
			holder.infoText.setText(AppUtil.ageFromBirthYear(contact.birthday));
		} else {
			holder.infoText.setText("");
		}

		// Gender 2 and gender 1 each get their own badge background and left icon; other values
		// set neither.
		if (contact.gender == 2) {
			holder.infoText.setBackgroundResource(2130837620);
			holder.infoText.setCompoundDrawablesWithIntrinsicBounds(2130838134, 0, 0, 0);
		} else if (contact.gender == 1) {
			holder.infoText.setBackgroundResource(2130837664);
			holder.infoText.setCompoundDrawablesWithIntrinsicBounds(2130838140, 0, 0, 0);
		}

		// The details line is built piece by piece, and " | " goes before a piece only when text
		// is already there. For example, height plus birthday gives "<height> | <birthday>", while
		// a birthday alone has no separator.
		StringBuilder details = new StringBuilder();
		if (contact.height > 0) {
			details.append(this.context.getString(2131165326, new Object[]{contact.height}));
		}

		if (!TextUtils.isEmpty(BirthdayFormatter.format(contact.birthday))) {
			if (!TextUtils.isEmpty(details.toString())) {
				details.append(" | ");
			}

			details.append(BirthdayFormatter.format(contact.birthday));
		}

		// A city is added only when showCity was requested. Code "0" maps to the fixed label 火星,
		// and a code the resolver cannot name adds nothing.
		if (this.showCity && !TextUtils.isEmpty(contact.contactCity)) {
			if ("0".equals(contact.contactCity)) {
				if (!TextUtils.isEmpty(details.toString())) {
					details.append(" | ");
				}

				details.append("火星");
			} else {
				String cityName = this.cityNameResolver.getNameByCode(contact.contactCity);
				if (!TextUtils.isEmpty(cityName)) {
					if (!TextUtils.isEmpty(details.toString())) {
						details.append(" | ");
					}

					details.append(cityName);
				}
			}
		}

		holder.cityText.setText(details.toString());
		StringBuilder distance = new StringBuilder();
		// When destId equals attachUserId, no label is built, and the empty text clears what a
		// recycled row showed.
		if (contact.destId != contact.attachUserId) {
			if (this.mode == 1) {
				// In distance mode, an empty distance shows the fixed label 未知 instead.
				if (TextUtils.isEmpty(contact.distance)) {
					distance.append("未知");
				} else {
					distance.append(contact.distance);
				}
			} else {
				distance.append(DateFormatUtil.formatTimeAgo(contact.updateTime));
			}
		}

		holder.distanceText.setText(distance.toString());
		// Only an auth value of 2 shows the auth badge.
		if (2 == contact.auth) {
			holder.authIcon.setVisibility(0);
		} else {
			holder.authIcon.setVisibility(8);
		}

		VipInfo vip = contact.vip;
		if (null != vip) {
			// Only VIP types 1 and 2 show the VIP icon; a null vip or any other type hides it.
			if (1 != vip.type && 2 != vip.type) {
				holder.vipIcon.setVisibility(8);
			} else {
				holder.vipIcon.setVisibility(0);
			}
		} else {
			holder.vipIcon.setVisibility(8);
		}

		// isHot must be exactly 1 for the hot icon to show.
		if (1 == contact.isHot) {
			holder.hotIcon.setVisibility(0);
		} else {
			holder.hotIcon.setVisibility(8);
		}

		return convertView;
	}
}

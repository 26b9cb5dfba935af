/*
 * Feeds the swipe-card view from the activity's shared friends list and binds each card's photo,
 * verification icon, nickname and age tag. Views are recycled through a holder kept in the view
 * tag. Every card's button installs an undo handler that puts the activity's current friend back
 * on top of the deck.
 */
package com.mivinex.lvban.module.fs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

class FSFriendAdapter extends BaseAdapter {

	final FSActivity activity;
	
	private Context context;

	public FSFriendAdapter(FSActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reads the activity's list directly, so any change to it must be followed by
		// notifyDataSetChanged before the view asks again.
		return activity.friends.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list has shrunk below the position.
		return activity.friends.size() <= position ? null : activity.friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view gets its holder filled once; recycled views reuse the holder from their tag.
		FSFriendViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fs_friend_card_item, parent, false);
			holder = new FSFriendViewHolder(this);
			holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.card_photo);
			holder.followButton = (Button) convertView.findViewById(R.id.delete_button);
			holder.authIcon = (ImageView) convertView.findViewById(R.id.auth_icon);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
			holder.birthdayView = (TextView) convertView.findViewById(R.id.birthday);
			convertView.setTag(holder);
			// older platforms: make the card hint overlays fully transparent
			if (Build.VERSION.SDK_INT <= 10) {
				Drawable d = activity.getResources().getDrawable(R.drawable.bg_fs_card_item_mask_left);
				d.setAlpha(0);
				convertView.findViewById(R.id.card_hint_left).setBackgroundDrawable(d);
				Drawable d1 = activity.getResources().getDrawable(R.drawable.bg_fs_card_item_mask_right);
				d1.setAlpha(0);
				convertView.findViewById(R.id.card_hint_right).setBackgroundDrawable(d1);
			}
		} else {
			holder = (FSFriendViewHolder) convertView.getTag();
		}
		
		// The size check keeps a stale position from indexing past the list; the view is then
		// returned unbound.
		if (activity.friends.size() > position) {
			FSFriend friend = (FSFriend) activity.friends.get(position);
			String photoUrl = friend.photo;
			if (!TextUtils.isEmpty(photoUrl)) {
				// The small-image suffix is stripped so the full image is loaded, e.g. "a_s.jpg"
				// becomes "a".
				if (photoUrl.endsWith("_s.jpg")) {
					photoUrl = photoUrl.replace("_s.jpg", "");
				}
				ImageLoader.loadUrlOriginal(holder.photoView, photoUrl);
			} else {
				// Without a photo it falls back to photoOrg minus its "_src.jpg" suffix; with
				// neither, the image is cleared so a recycled card shows no old photo.
				photoUrl = friend.photoOrg;
				if (!TextUtils.isEmpty(photoUrl)) {
					if (photoUrl.endsWith("_src.jpg")) {
						photoUrl = photoUrl.replace("_src.jpg", "");
					}
					ImageLoader.loadUrlOriginal(holder.photoView, photoUrl);
				} else {
					holder.photoView.setImageURI((android.net.Uri) null);
				}
			}
			
			// Only auth value 2 shows the icon; every other value hides it, which also resets
			// recycled views.
			if (friend.auth == 2) {
				holder.authIcon.setVisibility(View.VISIBLE);
			} else {
				holder.authIcon.setVisibility(View.GONE);
			}
			
			holder.nicknameView.setText(friend.nickname);
			// An empty age string is replaced by "" so a recycled card never keeps a previous age.
			if (!TextUtils.isEmpty(AppUtil.ageFromBirthYear(friend.birthday))) {
				holder.birthdayView.setText(AppUtil.ageFromBirthYear(friend.birthday));
			} else {
				holder.birthdayView.setText("");
			}
			// Gender 2 and gender 1 each get their own tag background and icon.
			if (friend.gender == 2) {
				holder.birthdayView.setBackgroundResource(R.drawable.fs_card_tag_bg_l);
				holder.birthdayView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fs_card_item_female, 0, 0, 0);
			} else if (friend.gender == 1) {
				holder.birthdayView.setBackgroundResource(R.drawable.fs_card_tag_bg_r);
				holder.birthdayView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fs_card_item_male, 0, 0, 0);
			}
	
			// The handler ignores position and restores whatever the activity holds as
			// currentFriend.
			holder.followButton.setOnClickListener(new UndoRemoveClickListener(this));
		}

		return convertView;
	}

}

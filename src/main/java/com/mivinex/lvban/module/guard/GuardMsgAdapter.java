/*
 * Feeds a ListView from the activity's records list and chooses between two row layouts: entries
 * of type 2 get a two-person row with two avatars, names and action buttons, and all other entries
 * get a single-avatar row. getView inflates a new row or reuses a recycled one, and keeps the
 * row's child views in a GuardMsgViewHolder stored as the row tag. It then tags each clickable
 * view with the entry, so the activity, which is the click listener, can tell which record was
 * tapped. The adapter keeps no list of its own and reads activity.records on every call, so
 * changes to that list appear when the list is refreshed.
 */
package com.mivinex.lvban.module.guard;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.CircleNetworkImageView;

class GuardMsgAdapter extends BaseAdapter {
	
	/**
	 * Supplies records, the inflater, gender, the image loader and the name resolver, and receives
	 * every row click.
	 */
	final GuardMsgActivity activity;
	
	GuardMsgAdapter(GuardMsgActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Bounds-checked lookup that returns null for a null list or any position outside 0..size-1
	 * instead of throwing; getItemViewType and getView both depend on this.
	 */
	public GuardData getEntry(int position) {
		if (activity.records != null && position >= 0 && position < activity.records.size()) {
			return activity.records.get(position);
		}
		return null;
	}
	@Override
	public int getCount() {
		return activity.records != null ? activity.records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), so the
		// ListView keeps a separate recycle pool for each layout.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		GuardData entry = getEntry(position);
		// A null entry falls back to type 0, the single layout.
		if (entry != null && entry.type == 2) {
			type = 1;
		}
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GuardData entry = getEntry(position);
		int type = getItemViewType(position);
		
		final GuardMsgViewHolder holder;
		final View rowView;
		
		if (type == 0) {
			// Rows are only recycled within the same view type, so a non-null convertView here
			// already carries a holder with the single-layout fields filled.
			if (convertView == null) {
				rowView = activity.inflater.inflate(R.layout.row_guard_notifymsg, parent, false);
				holder = new GuardMsgViewHolder(activity);
				holder.contentView = (TextView) rowView.findViewById(R.id.guard_msg_text);
				holder.timeView = (TextView) rowView.findViewById(R.id.time);
				holder.avatarView = (CircleNetworkImageView) rowView.findViewById(R.id.avatar);
				holder.actionButton = (Button) rowView.findViewById(R.id.action);
				
				holder.avatarView.setOnClickListener(activity);
				holder.actionButton.setOnClickListener(activity);
				
				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (GuardMsgViewHolder) rowView.getTag();
			}
			// Tags are reset on every bind, recycled or not, so a click on a reused row reports
			// the current entry and not the one the row first showed.
			holder.avatarView.setTag(entry);
			holder.actionButton.setTag(entry);
		} else if (type == 1) {
			if (convertView == null) {
				rowView = activity.inflater.inflate(R.layout.row_guard_notifymsg_replace, parent, false);
				holder = new GuardMsgViewHolder(activity);
				holder.contentView = (TextView) rowView.findViewById(R.id.guard_msg_text);
				holder.timeView = (TextView) rowView.findViewById(R.id.time);
				holder.avatarView = (CircleNetworkImageView) rowView.findViewById(R.id.avatar);
				holder.actionButton = (Button) rowView.findViewById(R.id.action);
				
				// Only the two-person layout fills these four fields; in type-0 holders they stay
				// null.
				holder.avatarView2 = (CircleNetworkImageView) rowView.findViewById(R.id.avatar2);
				holder.actionButton2= (Button) rowView.findViewById(R.id.action2);
				holder.nameView = (TextView) rowView.findViewById(R.id.name);
				holder.nameView2 = (TextView) rowView.findViewById(R.id.name2);
				
				holder.avatarView.setOnClickListener(activity);
				holder.avatarView2.setOnClickListener(activity);
				holder.actionButton.setOnClickListener(activity);
				holder.actionButton2.setOnClickListener(activity);
				
				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (GuardMsgViewHolder) rowView.getTag();
			}
			holder.avatarView.setTag(entry);
			holder.avatarView2.setTag(entry);
			holder.actionButton.setTag(entry);
			holder.actionButton2.setTag(entry);
		} else {
			// getItemViewType only returns 0 or 1, so this branch is not taken; it would return
			// convertView untouched with no holder.
			rowView = convertView;
			holder = null;
		}
		
		//bind data
		
		if (entry != null) {
			if (type == 0) {
				// types 3 and 4 carry their own avatar url
				if (entry.type == 3 
						|| entry.type == 4) {
					// A url that does not start with http is ignored, and the avatar keeps
					// whatever image the recycled view last held.
					if (!TextUtils.isEmpty(entry.avatarUrl) && entry.avatarUrl.startsWith("http")) {
						holder.avatarView.setImageUrl(entry.avatarUrl, activity.dataSource.getImageLoader());
					}
				} else if (entry.guardInfo != null 
						&& !TextUtils.isEmpty(entry.guardInfo.avatar) && entry.guardInfo.avatar.startsWith("http")) {
					holder.avatarView.setImageUrl(entry.guardInfo.avatar, activity.dataSource.getImageLoader());
				}
				
				// Picks the action label by entry type. For type 0 the label depends on the
				// viewer's gender, and a gender other than 1 or 2 leaves the label set by an
				// earlier bind.
				switch (entry.type) {
				case 0:
					if (activity.gender == 1) {
						holder.actionButton.setText("送礼");
					} else if (activity.gender == 2) {
						holder.actionButton.setText("聊天");
					}
					break;
				case 1:
				case 3:
					holder.actionButton.setText("查看");
					break;
				case 2:
					holder.actionButton.setText("送礼");
					break;
				case 4:
				case 5:
					holder.actionButton.setText("聊天");
					break;
				default:
					holder.actionButton.setText("查看");
					break;
				}
				
				// A non-empty desc means the template was already expanded on an earlier bind, so
				// it is rendered straight as HTML.
				if (!TextUtils.isEmpty(entry.desc)) {
					holder.contentView.setText(Html.fromHtml(entry.desc));
				} else if (entry.guardInfo != null) {
					// Expands the title template: %s1 becomes the guard's resolved name and %s3
					// the entry user's, each wrapped in a bold dark font tag. For example, title
					// "%s1 → %s3" with names A and B gives the bold A, the arrow, then the bold B.
					// The result is cached in entry.desc.
					entry.desc = entry.title.replace("%s1", String.format("<font color=\"#444444\"><b>%s</b></font>", 
							activity.matchManager.resolveRemarkName(entry.guardInfo.uid, entry.guardInfo.nickname)));
					entry.desc = entry.desc.replace("%s3", String.format("<font color=\"#444444\"><b>%s</b></font>", 
							activity.matchManager.resolveRemarkName(entry.uid, entry.nickname)));
					holder.contentView.setText(Html.fromHtml(entry.desc));
				} else {
					// Without guardInfo the raw title is shown as plain text, is not parsed as
					// HTML, and nothing is cached.
					holder.contentView.setText(entry.title);
				}
			} else if (type == 1) {
				// Name and avatar are only set when the avatar url is usable, so an entry without
				// one leaves both views showing recycled values.
				if (entry.guardInfo != null 
						&& !TextUtils.isEmpty(entry.guardInfo.avatar) && entry.guardInfo.avatar.startsWith("http")) {
					holder.avatarView.setImageUrl(entry.guardInfo.avatar, activity.dataSource.getImageLoader());
					holder.nameView.setText(activity.matchManager.resolveRemarkName(entry.guardInfo.uid, entry.guardInfo.nickname));
				}
				if (entry.lastGuardInfo != null 
						&& !TextUtils.isEmpty(entry.lastGuardInfo.avatar) && entry.lastGuardInfo.avatar.startsWith("http")) {
					holder.avatarView2.setImageUrl(entry.lastGuardInfo.avatar, activity.dataSource.getImageLoader());
					holder.nameView2.setText(activity.matchManager.resolveRemarkName(entry.lastGuardInfo.uid, entry.lastGuardInfo.nickname));
				}
				
				// Gender 2 gets one pair of labels and every other value gets the other pair.
				if (activity.gender == 2) {
					holder.actionButton.setText("感谢他");
					holder.actionButton2.setText("安慰他");
				} else {
					holder.actionButton.setText("感谢她");
					holder.actionButton2.setText("安慰她");
				}
				if (!TextUtils.isEmpty(entry.desc)) {
					holder.contentView.setText(Html.fromHtml(entry.desc));
				} else if (entry.guardInfo != null && entry.lastGuardInfo != null) {
					entry.desc = entry.title.replace("%s1", String.format("<font color=\"#444444\"><b>%s</b></font>", 
							activity.matchManager.resolveRemarkName(entry.guardInfo.uid, entry.guardInfo.nickname)));
					entry.desc = entry.desc.replace("%s2", String.format("<font color=\"#444444\"><b>%s</b></font>", 
							activity.matchManager.resolveRemarkName(entry.lastGuardInfo.uid, entry.lastGuardInfo.nickname)));
					holder.contentView.setText(Html.fromHtml(entry.desc));
				} else {
					holder.contentView.setText(entry.title);
				}
			}
			
			// Both layouts have timeView, so the time is bound once, after either branch.
			holder.timeView.setText(DateFormatUtil.formatDateTimeShort(entry.time));
		}
		
		return rowView;
	}

}

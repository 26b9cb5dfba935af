/*
 * Caches one contact row's views. MatchContactAdapter stores it in the row's tag, so a recycled
 * row skips repeated findViewById lookups.
 */
package com.mivinex.lvban.module.match;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class ViewHolder {
	TextView nameText;
	TextView infoText;
	TextView cityText;
	TextView distanceText;
	SimpleDraweeView avatar;
	ImageView authIcon;
	ImageView vipIcon;
	ImageView hotIcon;

	ViewHolder() {
	}
}

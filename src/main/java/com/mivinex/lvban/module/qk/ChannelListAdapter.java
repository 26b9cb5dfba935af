package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

/**
 * 频道列表：点一个频道打开频道主页
 */
class ChannelListAdapter extends ItemListAdapter<RadioChannel> implements View.OnClickListener {

	ChannelListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = itemView(convertView, parent, R.layout.qk_item_channel);
		RadioChannel item = items.get(position);
		ImageLoader.loadResized((SimpleDraweeView) convertView.findViewById(R.id.img_channel), item.imageUrl, 160, 160);
		((TextView) convertView.findViewById(R.id.text_channel_name)).setText(
				TextUtils.isEmpty(item.displayName) ? item.name : item.displayName);
		((TextView) convertView.findViewById(R.id.text_channel_subtitle)).setText(item.subtitle);
		convertView.setTag(R.id.text_channel_name, item);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RadioChannel item = (RadioChannel) v.getTag(R.id.text_channel_name);
		context.startActivity(new Intent(context, RadioChannelActivity.class)
				.putExtra("id", item.id)
				.putExtra("name", item.name));
	}
}

package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目列表：点一个节目打开播放界面，列表成为播放列表
 */
class RadioChannelAdapter extends ItemListAdapter<RadioChannel> implements View.OnClickListener {

	RadioChannelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = itemView(convertView, parent, R.layout.qk_item_program);
		RadioChannel item = items.get(position);
		ImageLoader.loadResized((SimpleDraweeView) convertView.findViewById(R.id.img_program), item.pic, 160, 160);
		((TextView) convertView.findViewById(R.id.text_program_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.text_program_anchor)).setText(item.anchorName);
		((TextView) convertView.findViewById(R.id.text_program_length)).setText(MainLogic.format(item.length));
		convertView.setTag(R.id.text_program_title, item);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RadioChannel item = (RadioChannel) v.getTag(R.id.text_program_title);
		ProgramPlayer player = ProgramPlayer.getInstance();
		player.playlist = new ArrayList<RadioChannel>(items);
		context.startActivity(new Intent(context, ProgramActivity.class)
				.putExtra("uid", item.anchorId)
				.putExtra("name", item.anchorName)
				.putExtra("head", item.anchorHead)
				.putExtra("id", item.id)
				.putExtra("url", item.url)
				.putExtra("title", item.title)
				.putExtra("pic", item.pic)
				.putExtra("duration", item.duration));
	}
}

package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.view.ItemActionListener;

import java.util.List;

/**
 * 播放列表：点一项播放它（动作1），点删除移出列表（动作2）
 */
class PlaylistAdapter extends ItemListAdapter<RadioChannel> implements View.OnClickListener {

	private final ItemActionListener listener;
	private String anchorName;

	PlaylistAdapter(Context context, ItemActionListener listener) {
		super(context);
		this.listener = listener;
	}

	public void setData(List<RadioChannel> items, String anchorName) {
		this.items = items;
		this.anchorName = anchorName;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = itemView(convertView, parent, R.layout.qk_item_playlist);
		RadioChannel item = items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.text_playlist_title);
		title.setText(item.title);
		title.setSelected(item.id == ProgramPlayer.getInstance().currentId);
		((TextView) convertView.findViewById(R.id.text_playlist_anchor)).setText(
				item.anchorName == null ? anchorName : item.anchorName);
		convertView.setTag(R.id.text_playlist_title, position);
		convertView.setOnClickListener(this);
		View delete = convertView.findViewById(R.id.btn_playlist_delete);
		delete.setTag(R.id.text_playlist_title, position);
		delete.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(R.id.text_playlist_title);
		listener.onItemAction(position, v.getId() == R.id.btn_playlist_delete ? 2 : 1);
	}
}

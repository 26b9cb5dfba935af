package com.mivinex.lvban.module.qk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

/**
 * 节目评论：点一条评论选中它作为回复对象
 */
class CommentAdapter extends ItemListAdapter<DanmakuItem> implements View.OnClickListener {

	private final EditText input;
	private DanmakuItem selected;

	CommentAdapter(Context context, EditText input) {
		super(context);
		this.input = input;
	}

	public DanmakuItem getSelected() {
		return selected;
	}

	public void clearSelected() {
		selected = null;
		input.setHint("说点什么吧");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = itemView(convertView, parent, R.layout.qk_item_comment);
		DanmakuItem item = items.get(position);
		ImageLoader.loadCircleUrlDefaultSize((SimpleDraweeView) convertView.findViewById(R.id.img_comment_avatar), item.avatar);
		((TextView) convertView.findViewById(R.id.text_comment_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.text_comment_content)).setText(item.content);
		((TextView) convertView.findViewById(R.id.text_comment_time)).setText(DateFormatUtil.formatTimeAgo(item.time));
		convertView.setTag(R.id.text_comment_name, item);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		selected = (DanmakuItem) v.getTag(R.id.text_comment_name);
		input.setHint("回复 " + selected.name);
	}
}

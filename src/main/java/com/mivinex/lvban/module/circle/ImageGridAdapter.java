/*
 * Feeds a post's image URLs to a grid. The constructor copies the post's JSON image array into a
 * string list and sizes each cell from the screen width. getView loads each URL with an _s.jpg
 * suffix into a cell and adds an optional mark overlay. The count is padded up to whole rows, so
 * positions past the last URL give empty cells.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片列表
 * 
 */
public class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> imageUrls = null;
	private int itemSize = 0;
	private int columnCount = 3;
	/**
	 * A value of 2 shows the mark overlay on filled cells; any other value hides it.
	 */
	private int markMode = 1;
	private OnItemClickListener itemClickListener;

	public ImageGridAdapter(Context context, CircleItem item,
			OnItemClickListener listener, int columnCount, int markMode) {
		super();
		this.context = context;
		this.columnCount = columnCount;
		this.markMode = markMode;

		if (item != null) {
			if (item.images != null) {
				List<String> data = new ArrayList<String>();
				for (int i = 0; i < item.images.length(); i++) {
					data.add(item.images.optString(i));
				}
				setData(context, data, listener);
			}
		}
	}

	/**
	 * Splits the screen width, less margins of 72, 10 and 6 dp, into three columns whatever
	 * columnCount is, and the context must be an Activity for the cast. For example, a 1080 px
	 * screen at density 3 gives (1080 - 216 - 30 - 18) / 3 = 272 px.
	 */
	private int calculateItemSize(Context context) {
		return ((((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth()
				- AppUtil.dpToPx(context, 72)
				- AppUtil.dpToPx(context, 10) - AppUtil.dpToPx(context, 6)) / 3);
	}

	private void setData(Context context, List<String> imageUrls,
			OnItemClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.imageUrls = imageUrls;
		this.itemClickListener = listener;
		this.itemSize = calculateItemSize(context);
	}

	public String getImageUrl(int position) {
		return (imageUrls != null && position < imageUrls.size()) ? imageUrls
				.get(position) : null;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (imageUrls != null) {
			// For example, 4 URLs with 3 columns give 4 % 3 = 1, so the count is 4 + 2 = 6 and the
			// second row ends in two blank cells.
			int modDiff = imageUrls.size() % columnCount;
			if (modDiff != 0) {
				count = imageUrls.size() + (columnCount - modDiff);
			} else {
				count = imageUrls.size();
			}
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return getImageUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.circle_item_image, parent,
					false);
			holder = new ImageViewHolder(this);
			holder.photo = (SimpleDraweeView) convertView
					.findViewById(R.id.photo);
			holder.mark = (ImageView) convertView.findViewById(R.id.circle_mark);

			// Cells are sized only when they are inflated; recycled views keep the size set here.
			if (itemSize > 0) {
				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				params.width = itemSize;
				params.height = itemSize;
				convertView.setLayoutParams(params);
			}
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		String imageUrl = getImageUrl(position);
		// Padding cells have a null URL, so nothing is loaded or changed for them.
		if (!TextUtils.isEmpty(imageUrl)) {
			if (!imageUrl.endsWith("_s.jpg")) {
				imageUrl = imageUrl + "_s.jpg";
			}

			ImageLoader.loadUrl(context, imageUrl, holder.photo);
			if (markMode == 2) {
				holder.mark.setVisibility(View.VISIBLE);
			} else {
				holder.mark.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}

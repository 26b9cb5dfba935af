package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 查看大图：可左右滑动的相册，单击关闭，长按保存图片。
 */
public class ImageDetailActivity extends Activity {

	SparseArray<View> cachedViews = new SparseArray<View>();

	View headerView;

	ViewPager viewPager;

	ArrayList<String> imageUrls;

	private TextView indexText;

	private Handler handler = new ImageDetailHandler(this);

	final void showIndex(int position) {
		indexText.setText((position + 1) + "/" + imageUrls.size());
	}

	final void showActionSheet() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.setCancelable(true);
		dialog.addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Blue, new ImageSaveListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail);
		headerView = findViewById(R.id.image_detail_header);
		indexText = (TextView) headerView;
		viewPager = (ViewPager) findViewById(R.id.image_detail_pager);
		imageUrls = getIntent().getStringArrayListExtra("album");
		if (imageUrls == null) {
			imageUrls = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		viewPager.setCurrentItem(position);
		showIndex(position);
		handler.sendEmptyMessageDelayed(10, 3000);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(10);
		super.onDestroy();
	}
}

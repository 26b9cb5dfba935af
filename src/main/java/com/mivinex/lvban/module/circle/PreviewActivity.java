/*
 * Shows the BeanPhoto list passed in the intent in a full-screen pager, in one of two modes read
 * from "type". In mode 1 the top button deletes the current photo and the title shows its
 * position. In any other mode the top button toggles the photo in selectedPhotos and the bottom
 * button confirms. Back and the left icon finish with result code 99; confirm finishes with
 * RESULT_OK only if at least one photo is selected. Each of these returns "selected_photos".
 * readIntent must run before initViews, which reads mode, index and both lists.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.ActionSheetDialog;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView title;
	private ImageButton backButton;
	private ImageButton selectButton;
	private Button confirmButton;
	private ViewPager pager;
	private View topBar;
	private View bottomBar;

	private PreviewPagerAdapter photoAdapter;
	ArrayList<BeanPhoto> photoList;
	LayoutInflater inflater;

	private Activity activity;

	private int limit;
	/**
	 * Page now on screen. It is set from the intent, changed by onPageSelected and
	 * removeCurrentPhoto, and picks the photo the top button acts on.
	 */
	private int index;
	// 1: delete mode, otherwise selection mode
	private int mode;
	private ActionSheetDialog actionSheet;
	/**
	 * Starts as a copy of every photo passed in, not only the checked ones, and holds the same
	 * BeanPhoto objects as photoList.
	 */
	private ArrayList<BeanPhoto> selectedPhotos = new ArrayList<BeanPhoto>();

	private void readIntent() {
		Intent intent = getIntent();
		mode = intent.getIntExtra("type", 0);
		// The caller must supply "photos", because the addAll below dereferences the list.
		photoList = (ArrayList<BeanPhoto>) intent
				.getSerializableExtra("photos");
		// Defaults to a limit of 9 and page 0. limit only fills the confirm button text.
		limit = intent.getIntExtra("photo_limit", 9);
		index = intent.getIntExtra("photo_index", 0);
		selectedPhotos.addAll(photoList);
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title_text);
		backButton = (ImageButton) findViewById(R.id.left_icon);
		selectButton = (ImageButton) findViewById(R.id.right_icon);
		confirmButton = (Button) findViewById(2131624081);
		pager = (ViewPager) findViewById(2131624362);
		bottomBar = findViewById(R.id.bottom_bar);
		// Delete mode has no bottom bar, and toggleBars never shows it in that mode.
		if (mode == 1) {
			bottomBar.setVisibility(View.GONE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		topBar = findViewById(R.id.top_bar);
		photoAdapter = new PreviewPagerAdapter(this);
		pager.setAdapter(photoAdapter);
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(index);

		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.ic_back_normal);
		selectButton.setVisibility(View.VISIBLE);
		if (mode == 1) {
			updateTitle();
			selectButton.setImageResource(R.drawable.layer_preview_delete);
		} else {
			title.setText("预览");
			selectButton.setImageResource(R.drawable.layer_preview_selection);
			selectButton.setSelected(true);
			confirmButton.setText(getString(R.string.photo_select_confirm,
					selectedPhotos.size(), limit));
		}
		backButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void finishWithSelection() {
		Intent intent = new Intent();
		// Delete mode returns the list left after any removals; selection mode returns the
		// selected subset.
		if (mode == 1) {
			intent.putExtra("selected_photos", photoList);
		} else {
			intent.putExtra("selected_photos", selectedPhotos);
		}
		// 99 marks leaving by back or the left icon, apart from the RESULT_OK that
		// confirmSelection uses.
		setResult(99, intent);
		finish();
	}

	final void toggleBars() {
		// The top bar's visibility decides which way the toggle goes.
		if (topBar.getVisibility() == View.VISIBLE) {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			topBar.setVisibility(View.VISIBLE);
			if (mode != 1) {
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showDeleteSheet() {
		actionSheet = new ActionSheetDialog(this).builder();
		actionSheet.setTitle("要删除这张照片么？");
		actionSheet.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new PreviewPageListener(this));
		actionSheet.setCancelable(true);
		actionSheet.setCanceledOnTouchOutside(true);
		actionSheet.show();
	}

	final void removeCurrentPhoto() {
		// Removes the photo from the list that will be returned. For a nonzero index the view
		// steps back one page: removing index 3 of 5 leaves 4 photos and shows index 2. At index 0
		// the page number stays the same, so the title is refreshed here.
		photoList.remove(index);
		if (photoList.size() == 0) {
			// 没有照片了，退出
			finish();
		} else {
			if (index != 0) {
				index--;
			} else {
				updateTitle();
			}
			photoAdapter.notifyDataSetChanged();
			pager.setCurrentItem(index);
		}
	}

	private void updateTitle() {
		StringBuilder builder = new StringBuilder();
		// Shows the 1-based page over the count; for example, index 2 of 5 photos gives (3/5).
		builder.append("(").append(index + 1).append("/")
				.append(photoList.size()).append(")");
		title.setText(builder.toString());
	}

	private void confirmSelection() {
		// An empty selection keeps the activity open and shows a toast instead.
		if (selectedPhotos.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("selected_photos", selectedPhotos);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			AppUtil.showToast(this, "请至少选择一张图片");
		}
	}

	@Override
	public void onBackPressed() {
		finishWithSelection();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finishWithSelection();
			break;
		case R.id.right_icon:
			if (mode == 1) {
				showDeleteSheet();
			} else {
				// BeanPhoto does not override equals, so remove matches by reference. This works
				// because selectedPhotos holds the same objects as photoList.
				BeanPhoto data = photoList.get(index);
				if (data.isChecked()) {
					selectedPhotos.remove(data);
				} else {
					selectedPhotos.add(data);
				}
				// The flag is flipped after the list update, so the branch above reads the old
				// state.
				data.setChecked(!data.isChecked());
				selectButton.setSelected(data.isChecked());
				confirmButton.setText(getString(R.string.photo_select_confirm,
						selectedPhotos.size(), limit));
			}
			break;
		case 2131624081:
			confirmSelection();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		inflater = LayoutInflater.from(this);
		activity = this;
		readIntent();
		initViews();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int idx) {
		// Tracks the page so that the top button and removeCurrentPhoto act on the photo shown.
		index = idx;
		if (mode == 1) {
			updateTitle();
		} else {
			selectButton.setSelected(photoList.get(idx).isChecked());
		}
	}

}

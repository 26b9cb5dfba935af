/*
 * Shows a list of banner items as swipeable pages in a dialog, with a row of dot views marking the
 * selected page. The views exist only after onCreate, which the first show triggers. A list passed
 * to setBanners before that is stored, and show passes it to setBanners again. Page clicks go
 * through the adapter to the BannerManager held in manager. The close button cancels the dialog;
 * with backToMain set, the button is hidden and the back key is passed to the hosting
 * MainActivity.
 */
package com.mivinex.lvban.banner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;

import java.util.List;

public class BannerDialog extends Dialog implements ViewPager.OnPageChangeListener {

	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private Button closeButton;
	private BannerDialogAdapter adapter;
	private Context context;
	/**
	 * Banners passed to setBanners before the adapter existed. The field is never cleared, so
	 * every later show applies this list again.
	 */
	private List<BannerItem> pendingBanners;
	
	BannerManager manager;
	/**
	 * When true, the close button is invisible and onKeyUp sends the back key to MainActivity
	 * instead of the dialog.
	 */
	private boolean backToMain;

	public BannerDialog(Context context) {
		super(context, R.style.ralign_dialog);
		this.context = context;
		manager = new BannerManager(context);
	}

	/**
	 * Does nothing until onCreate has found the button, and onCreate calls it again, so a flag set
	 * before the dialog is shown still takes effect.
	 */
	private void updateCloseButton() {
		if (closeButton != null) {
			if (backToMain)
				closeButton.setVisibility(View.INVISIBLE);
			else
				closeButton.setVisibility(View.VISIBLE);
		}
	}

	public void setBanners(List<BannerItem> banners) {
		if (adapter != null) {
			adapter.setData(getContext(), banners);
		} else {
			// 等dialog显示时才有viewpager
			pendingBanners = banners;
		}
		// banners must be non-null here. The dots are rebuilt only when their count differs from
		// the list size, so a same-sized list keeps the current dots and their selection.
		if (indicatorLayout != null && indicatorLayout.getChildCount() != banners.size()) {
			indicatorLayout.removeAllViews();
			for (int i = 0; i < banners.size(); i++) {
				View v = new View(getContext());
				if (i == 0)
					v.setSelected(true);
				// Each dot is a 10dp square with a 10dp right margin; the first starts selected to
				// match page 0.
				int widthInPx = AppUtil.dpToPx(getContext(), 10);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthInPx, widthInPx);
				params.setMargins(0, 0, widthInPx, 0);
				v.setLayoutParams(params);
				v.setBackgroundResource(R.drawable.banner_indicator);
				indicatorLayout.addView(v);
			}
		}
	}

	public void setBackToMain(boolean backToMain) {
		this.backToMain = backToMain;
		updateCloseButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_banner);
		closeButton = (Button) findViewById(R.id.cancelButton);
		updateCloseButton();
		closeButton.setOnClickListener(new DialogCloseListener(this));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new BannerDialogAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only when backToMain is set; otherwise the dialog's default key handling runs. If the
		// context is not a MainActivity, the cast throws and the stack trace is printed, but the
		// key is still consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && backToMain){//let MainActivity handle the back key
			try{
				((MainActivity)context).onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Overridden with an empty body, so a title passed here is never applied to the dialog.
	 */
	@Override
	public void setTitle(CharSequence title) {
	}

	/**
	 * Same as the CharSequence overload: the resource id is ignored.
	 */
	@Override
	public void setTitle(int titleId) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Selects the dot whose index equals the page and clears the rest, which relies on the dot
		// count matching the page count.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			View v = indicatorLayout.getChildAt(i);
			if (i == index) {
				v.setSelected(true);
			} else {
				v.setSelected(false);
			}
		}
	}

	@Override
	public void show() {
		// The first super.show runs onCreate, so the adapter and indicator layout exist before the
		// pending list is applied.
		super.show();
		if (pendingBanners != null) {
			setBanners(pendingBanners);
		}
	}
	
}

/*
 * Hosts a three-page ViewPager of circle feeds with a tab strip and a title bar whose right button
 * starts publishing a post. Tab clicks and page swipes both go through selectTab, which keeps the
 * tab highlight and title in step with the pager. Tapping the tab that is already showing does not
 * switch pages; it calls the Refreshable registered through setTabListener. The four-element flags
 * array, pushed in through updateFlags, controls whether the publish button is visible and which
 * prompt a tap on it produces. Both dialogs are created lazily and dropped in onStop.
 */
package com.mivinex.lvban.module.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class CircleListActivity extends FragmentActivity  implements
		ViewPager.OnPageChangeListener, View.OnClickListener, CircleHost {

	private TextView titleText;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ProgressBar progressBar;
	private TextView cityTab;
	private TextView hotTab;
	private TextView followTab;
	/**
	 * Permission flags copied from updateFlags; index 0 gates the publish button, 1 the avatar
	 * check, 3 the daily limit, and index 2 is only logged and stored.
	 */
	private int[] flags = new int[4];
	private ViewPager pager;
	private LbDialog dialog;
	private LbListDialog listDialog;
	private CirclePagerAdapter adapter;
	private Refreshable refreshListener;

	/**
	 * Clears all three tabs first, so exactly one stays selected for 0 to 2; any other index
	 * leaves every tab unselected and the title unchanged.
	 */
	private void selectTab(int which) {
		cityTab.setSelected(false);
		hotTab.setSelected(false);
		followTab.setSelected(false);
		switch (which) {
		case 0:
			cityTab.setSelected(true);
			titleText.setText("城市动态");
			break;
		case 1:
			hotTab.setSelected(true);
			titleText.setText("热门动态");
			break;
		case 2:
			followTab.setSelected(true);
			titleText.setText("关注动态");
			break;
		}
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null turns tab refresh
	 * off.
	 */
	public final void setTabListener(Refreshable listener) {
		refreshListener = listener;
	}

	/**
	 * The dialog instance is reused, so each call overwrites its message and its positive button;
	 * the tag tells CircleDialogListener which action the button confirms.
	 */
	public final void showConfirmDialog(String content, String btnText, int tag) {
		if (dialog == null) {
			dialog = new LbDialog(this, true);
		}
		dialog.setMessage(content).setButton(DialogInterface.BUTTON_POSITIVE, btnText,
				new CircleDialogListener(this, tag));
		dialog.show();
	}

	/**
	 * Needs an array of at least four elements, or indexing throws before anything is stored; the
	 * caller's own array, not the local copy, is passed on to CircleModel.
	 */
	public final void updateFlags(int[] flags) {
		Logger.log("CircleListActivity", "setFlags:" + flags[0] + flags[1]+ flags[2] + flags[3]);
		this.flags[0] = flags[0];
		this.flags[1] = flags[1];
		this.flags[2] = flags[2];
		this.flags[3] = flags[3];
		if(this.flags[0]==1){
			rightButton.setVisibility(View.VISIBLE);	
		}else{
			rightButton.setVisibility(View.GONE);	
		}
		CircleModel.getInstance(getApplicationContext()).setFlags(flags);
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_imbtn_left) {
			finish();
		} else if (v.getId() == R.id.title_imbtn_right) {
			StatisticsAgent.recordAction(this, "circle_list_publish");
			// Checks run in order and stop at the first failure: for example flags {1,0,x,0} shows
			// the avatar dialog with tag 1 and never reaches the daily-limit check.
			if (flags[0] != 1) {
				AppUtil.showToast(this,"信用等级达到三星，才能发布动态哦！");
			} else if (flags[1] != 1) {
				showConfirmDialog("您头像未通过审核，\n无法发布动态。", "重新上传头像", 1);
			} else if (flags[3] != 0) {
				AppUtil.showToast(this,"您今日发布的动态已达上限，明天再发布吧！");
			} else {
				// The list dialog and its items are built once and then reused until onStop clears
				// it.
				if (listDialog == null) {
					listDialog = new LbListDialog(this);
					listDialog.setTitle("选择照片");
					listDialog.setItems(new String[] { "拍照", "相册选取" },
							new PublishDialogListener(this));
				}
				listDialog.show();
			}
		} else if (v.getId() != R.id.title_text) {
			if (v.getId() == R.id.tab_circle_city) {
				// A tap on the visible tab refreshes it instead of reselecting it.
				if (pager.getCurrentItem() == 0) {
					if(refreshListener != null){
						refreshListener.onRefresh();
					}
				} else {
					pager.setCurrentItem(0);
					selectTab(0);
				}
			} else if (v.getId() == R.id.tab_circle_hot) {
				if (pager.getCurrentItem() == 1) {
					if(refreshListener != null){
						refreshListener.onRefresh();
					}
				} else {
					pager.setCurrentItem(1);
					selectTab(1);
				}
			} else if (v.getId() == R.id.tab_circle_follow) {
				if (pager.getCurrentItem() == 2) {
					if(refreshListener != null){
						refreshListener.onRefresh();
					}
				} else {
					pager.setCurrentItem(2);
					selectTab(2);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_list);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setOnClickListener(this);
		leftButton = (ImageButton) findViewById(R.id.title_imbtn_left);
		leftButton.setImageResource(R.drawable.slc_btn_title_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.title_imbtn_right);
		rightButton.setImageResource(R.drawable.slc_btn_title_camera);
		rightButton.setVisibility(View.GONE);
		rightButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.title_progress);

		pager = (ViewPager) findViewById(R.id.pager);
		cityTab = (TextView) findViewById(R.id.tab_circle_city);
		hotTab = (TextView) findViewById(R.id.tab_circle_hot);
		followTab = (TextView) findViewById(R.id.tab_circle_follow);
		cityTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);
		followTab.setOnClickListener(this);
		adapter = new CirclePagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// Only tab 0 is highlighted and titled here; for any other start tab the highlight depends
		// on onPageSelected.
		int which = getIntent().getIntExtra("which_tab", 0);
		pager.setCurrentItem(which);
		if (which == 0) {
			cityTab.setSelected(true);
			titleText.setText("城市动态");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int which) {
		selectTab(which);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing and nulling the dialogs makes the next use build fresh instances.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
		if (listDialog != null) {
			if (listDialog.isShowing())
				listDialog.dismiss();
			listDialog = null;
		}
	}

}

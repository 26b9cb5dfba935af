/*
 * Hosts three feed pages (local, national, followed) in a ViewPager and gates the publishing of a
 * new post. Tab taps and page swipes both go through selectTab, which keeps the tab highlight, the
 * indicator and the title in step with the page. Tapping the tab that is already shown asks the
 * registered Refreshable to refresh instead of switching. updateFlags stores four permission
 * flags, which onClick checks in order before offering the photo chooser, and forwards them to
 * CircleModel. Both dialogs are built lazily and dropped in onStop.
 */
package com.mivinex.lvban.module.circle;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.frame.BaseFragmentActivity;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class CircleActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, CircleHost {

	private TextView title;
	private ImageButton backButton;
	private ImageButton publishButton;
	private ProgressBar loadingBar;
	private TextView localTab;
	private TextView nationalTab;
	private TextView followTab;
	private ImageView localIndicator;
	private ImageView nationalIndicator;
	private ImageView followIndicator;
	private ViewPager pager;
	private CirclePagerAdapter pagerAdapter;
	/**
	 * Copy of the four flags last passed to updateFlags. It is all zeros until then, so a publish
	 * tap before any update fails the first check.
	 */
	private int[] flags = new int[4];

	private LbDialog dialog;
	private LbListDialog listDialog;
	/**
	 * Gets onRefresh when the user taps the tab already shown. It stays null until setTabListener
	 * is called, and until then such taps do nothing.
	 */
	private Refreshable tabListener;

	/**
	 * Clears all three tabs first, then marks only the one at id. Ids 0, 1 and 2 match the pager
	 * pages; any other id leaves every tab unselected and the title unchanged.
	 */
	private void selectTab(int id) {
		localTab.setSelected(false);
		nationalTab.setSelected(false);
		followTab.setSelected(false);
		localIndicator.setVisibility(View.GONE);
		nationalIndicator.setVisibility(View.GONE);
		followIndicator.setVisibility(View.GONE);
		switch (id) {
		case 0:
			localTab.setSelected(true);
			title.setText("本地动态");
			localIndicator.setVisibility(View.VISIBLE);
			break;
		case 1:
			nationalTab.setSelected(true);
			title.setText("全国动态");
			nationalIndicator.setVisibility(View.VISIBLE);
			break;
		case 2:
			followTab.setSelected(true);
			title.setText("关注动态");
			followIndicator.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title_text);
		backButton = (ImageButton) findViewById(R.id.left_icon);
		backButton.setImageResource(R.drawable.ic_back_normal);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		publishButton = (ImageButton) findViewById(R.id.right_icon);
		publishButton.setImageResource(R.drawable.layer_circle_publish);
		// Hidden until updateFlags or hideLoading shows it; showLoading hides it again.
		publishButton.setVisibility(View.GONE);
		publishButton.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.progress);
	}

	void showPhotoChooser() {
		// Built once and reused while the activity runs. onStop sets it to null, so the next call
		// builds a new one.
		if (listDialog == null) {
			listDialog = new LbListDialog(this);
			listDialog.setTitle("选择照片");
			listDialog.setItems(new String[] { "拍照", "相册选取" },
					new PublishDialogListener(this));
		}
		listDialog.show();
	}

	public void setTabListener(Refreshable listener) {
		tabListener = listener;
	}

	public void showConfirmDialog(String msg, String leftText, final int type) {
		if (dialog == null) {
			dialog = new LbDialog(this);
		}
		// The reused dialog gets its message and buttons reset on every call. type goes to
		// CircleDialogListener, which handles the second button; onClick passes 2 for the
		// credit-level case and 1 for the avatar case.
		dialog.setMessage(msg)
				.setButton(-1, "取消", null)
				.setButton(-2, leftText,
						new CircleDialogListener(this, type));
		dialog.show();
	}

	/**
	 * Expects at least four entries. Only indices 0 to 3 are copied, into the existing array.
	 */
	public void updateFlags(int[] flags) {
		Logger.debug("CircleFragment", "setFlags:" + flags[0] + flags[1] + flags[2]
				+ flags[3]);
		this.flags[0] = flags[0];
		this.flags[1] = flags[1];
		this.flags[2] = flags[2];
		this.flags[3] = flags[3];
		if (publishButton != null) {
			publishButton.setVisibility(View.VISIBLE);
		}
		// Passes the caller's array, not the copy, to the model obtained with the application
		// context.
		CircleModel.getInstance(LvbanApp.getApplicationInstance()).setFlags(
				flags);
	}

	public void showLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.VISIBLE);
		}
		if (publishButton != null) {
			publishButton.setVisibility(View.GONE);
		}
	}

	public void hideLoading() {
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}
		if (publishButton != null) {
			publishButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_icon) {
			finish();
		} else if (v.getId() == R.id.right_icon) {
			// 点击发布动态
            StatisticsAgent.recordAction(this, "reg_dt_xj");
			RegisterEventReporter.reportRegDtXj(this);

			// The checks run in order and stop at the first failure: flags[0] must be 1, then
			// flags[1] must be 1, then flags[3] must be 0; flags[2] is not checked. For example,
			// {1,1,0,1} passes the first two checks and shows the daily-limit toast.
			if (flags[0] != 1) {
				showConfirmDialog("您当前信用等级未达到\n二星级，暂时无法发布动态！", "如何提升星级",
						2);
			} else if (flags[1] != 1) {
				showConfirmDialog("您头像未通过审核，\n无法发布动态。", "重新上传头像",
						1);
			} else if (flags[3] != 0) {
				AppUtil.showToast(CircleActivity.this,
						"您今日发布的动态已达上限，明天再发布吧！");
			} else {
				showPhotoChooser();
			}
		} else if (v.getId() == R.id.local_tab) {
            // A tap on the current tab refreshes through tabListener. Otherwise the pager moves
            // and selectTab updates the header at once.
            if (pager.getCurrentItem() == 0) {
                if (tabListener != null) {
                    tabListener.onRefresh();
                }
            } else {
                pager.setCurrentItem(0);
                selectTab(0);
            }
            // Both statistics calls run whether the tap refreshed the page or switched it.
            StatisticsAgent.recordAction(this, "reg_dt_bd");
			RegisterEventReporter.reportRegDtBd(this);
		} else if (v.getId() == R.id.national_tab) {
            if (pager.getCurrentItem() == 1) {
                if (tabListener != null) {
                    tabListener.onRefresh();
                }
            } else {
                pager.setCurrentItem(1);
                selectTab(1);
            }
            StatisticsAgent.recordAction(this, "reg_dt_qg");
			RegisterEventReporter.reportRegDtQg(this);
		} else if (v.getId() == R.id.follow_tab) {
            if (pager.getCurrentItem() == 2) {
                if (tabListener != null) {
                    tabListener.onRefresh();
                }
            } else {
                pager.setCurrentItem(2);
                selectTab(2);
            }
            StatisticsAgent.recordAction(this, "reg_dt_gz");
			RegisterEventReporter.reportRegDtGz(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);

		initViews();
		pager = (ViewPager) findViewById(R.id.pager);

		localTab = (TextView) findViewById(R.id.local_tab);
		nationalTab = (TextView) findViewById(R.id.national_tab);
		followTab = (TextView) findViewById(R.id.follow_tab);

		localIndicator = (ImageView) findViewById(R.id.local_indicator);
		nationalIndicator = (ImageView) findViewById(R.id.national_indicator);
		followIndicator = (ImageView) findViewById(R.id.follow_indicator);

		localTab.setOnClickListener(this);
		nationalTab.setOnClickListener(this);
		followTab.setOnClickListener(this);

		pagerAdapter = new CirclePagerAdapter(this,
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// which_tab picks the start page and defaults to 0. selectTab is called directly so the
		// header matches that page without waiting for onPageSelected.
		int which = getIntent().getIntExtra("which_tab", 0);
		pager.setCurrentItem(which);
		selectTab(which);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int idx, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int idx) {
		// Keeps the header in step when the user swipes between pages.
		selectTab(idx);
	}

	@Override
	public void onResume() {
		super.onResume();
		LvbanApp.setDisplayWidth(4);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismisses any open dialog and drops the reference, so showConfirmDialog and
		// showPhotoChooser build fresh ones afterwards.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		if (listDialog != null) {
			if (listDialog.isShowing()) {
				listDialog.dismiss();
			}
			listDialog = null;
		}
	}
}

package com.mivinex.lvban.module.match;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.R;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.RangeSelectListener;
import com.mivinex.lvban.common.widget.WheelPickerDialog;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

/**
 * 匹配筛选: 性别, 年龄, 身高, 地区; 重置; 确定后按条件重新取匹配列表
 */
public class SelectActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener, RangeSelectListener {

	static final String[] AGES = buildItems("不限", 18, 60, 1, "岁");
	static final String[] HEIGHTS = buildItems("不限", 140, 200, 5, "cm");

	MatchManager matchModel;
	MatchFilter filter = new MatchFilter();
	MatchFilter currentMatch;
	int selectMode;
	UserInfo selectedUser;
	View ageToggle;
	View heightToggle;
	View loadingView;
	View contentView;
	private TextView ageText;
	private TextView heightText;
	private TextView regionText;
	private View maleButton;
	private View femaleButton;
	private boolean pickingAge;

	private static String[] buildItems(String first, int from, int to, int step, String unit) {
		String[] items = new String[(to - from) / step + 2];
		items[0] = first;
		for (int i = 1; i < items.length; i++) {
			items[i] = (from + (i - 1) * step) + unit;
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		matchModel = MatchManager.getInstance(this);
		selectedUser = UserInfoModel.getInstance(this).getCurrentUserInfo();
		MatchFilter saved = matchModel.getFilter();
		filter.gender = saved.gender;
		filter.orderType = saved.orderType;
		filter.auth = saved.auth;
		filter.ageStart = saved.ageStart;
		filter.ageEnd = saved.ageEnd;
		filter.heightStart = saved.heightStart;
		filter.heightEnd = saved.heightEnd;
		filter.advanced = saved.advanced;
		filter.region = new RegionInfo();
		filter.region.setName(saved.region.getName());
		filter.region.setCode(saved.region.getCode());
		currentMatch = filter;

		ageToggle = findViewById(R.id.select_age);
		heightToggle = findViewById(R.id.select_height);
		ageText = (TextView) findViewById(R.id.select_age_text);
		heightText = (TextView) findViewById(R.id.select_height_text);
		regionText = (TextView) findViewById(R.id.select_region_text);
		maleButton = findViewById(R.id.select_gender_male);
		femaleButton = findViewById(R.id.select_gender_female);
		loadingView = findViewById(R.id.select_loading);
		contentView = findViewById(R.id.select_content);
		ageToggle.setOnClickListener(this);
		heightToggle.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		findViewById(R.id.select_region).setOnClickListener(this);
		findViewById(R.id.select_reset).setOnClickListener(this);
		findViewById(R.id.select_confirm).setOnClickListener(this);
		findViewById(R.id.select_back).setOnClickListener(this);

		updateRangeLabels(filter.ageStart, filter.ageEnd);
		applyFilterRange(filter.heightStart, filter.heightEnd);
		ageToggle.setSelected(filter.ageStart > 0 || filter.ageEnd > 0);
		heightToggle.setSelected(filter.heightStart > 0 || filter.heightEnd > 0);
		regionText.setText(filter.region.getName());
		showGender();
	}

	private static String rangeText(int start, int end, String unit) {
		if (start <= 0 && end <= 0) {
			return "不限";
		}
		return (start > 0 ? start + unit : "不限") + " - " + (end > 0 ? end + unit : "不限");
	}

	/** 年龄范围的文字 */
	void updateRangeLabels(int start, int end) {
		ageText.setText(rangeText(start, end, "岁"));
	}

	/** 身高范围的文字 */
	void applyFilterRange(int start, int end) {
		heightText.setText(rangeText(start, end, "cm"));
	}

	private void showGender() {
		maleButton.setSelected(filter.gender == 1);
		femaleButton.setSelected(filter.gender == 2);
	}

	private void pickRange(boolean age) {
		pickingAge = age;
		WheelPickerDialog picker = new WheelPickerDialog(this, age ? AGES : HEIGHTS, age ? 1 : 2).build();
		picker.setRangeListener(this);
		picker.show();
	}

	@Override
	public void onRangeSelected(int start, int end) {
		if (pickingAge) {
			filter.ageStart = start;
			filter.ageEnd = end;
			updateRangeLabels(start, end);
			ageToggle.setSelected(start > 0 || end > 0);
		} else {
			filter.heightStart = start;
			filter.heightEnd = end;
			applyFilterRange(start, end);
			heightToggle.setSelected(start > 0 || end > 0);
		}
	}

	private void pickRegion() {
		LbDialog dialog = new LbDialog(this);
		dialog.setMessage("选择地区")
				.setButton(-1, "选择城市", new RegionSelectClickListener(this))
				.setButton(-2, "全国", this);
		dialog.show();
	}

	/** 地区选"全国" */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		filter.region.setName("全国");
		filter.region.setCode("0");
		regionText.setText("全国");
	}

	void setSelectedUid(long uid) {
		VipBuyLauncher.startVipBuy(this, uid);
	}

	void showLimitDialog() {
		LbDialog dialog = new LbDialog(this);
		dialog.setMessage("高级筛选是会员特权，成为会员即可使用")
				.setButton(-1, "成为会员", new SelectConfirmListener(this))
				.setDismissButton(-2, "取消", null, true);
		dialog.show();
	}

	void showLoginExpired() {
		LbDialog dialog = new LbDialog(this);
		dialog.setMessage("登录已过期，请重新登录").setButton(-1, "确定", null);
		LvbanApp.setLoggedIn(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_age) {
			pickRange(true);
		} else if (id == R.id.select_height) {
			pickRange(false);
		} else if (id == R.id.select_gender_male) {
			filter.gender = 1;
			showGender();
		} else if (id == R.id.select_gender_female) {
			filter.gender = 2;
			showGender();
		} else if (id == R.id.select_region) {
			pickRegion();
		} else if (id == R.id.select_reset) {
			LbDialog dialog = new LbDialog(this);
			dialog.setMessage("确定要重置筛选条件吗？")
					.setButton(-1, "重置", new ResetFilterListener(this))
					.setDismissButton(-2, "取消", null, true);
			dialog.show();
		} else if (id == R.id.select_confirm) {
			new SelectLoadTask(this).execute();
		} else if (id == R.id.select_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
			filter.region.setCode(String.valueOf(data.getLongExtra("region_id", 0)));
			filter.region.setName(data.getStringExtra("name"));
			regionText.setText(filter.region.getName());
		}
	}
}

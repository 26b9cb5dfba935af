/*
 * Lets the user edit partner requirements: ranges for age, height and weight, plus single choices
 * for sign, income, education and emotional state. A RequireInfo arrives in the "require" extra,
 * or a blank one is made, and its values are shown in the rows. Each row click builds or reuses a
 * WheelPickerDialog and records the picker's kind in pickerType. The picker's callback reads
 * pickerType to route the choice to the right text view and RequireInfo field, and marks dirty. On
 * finish the edited RequireInfo goes back as RESULT_OK only if something was picked.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.widget.ItemSelectListener;
import com.mivinex.lvban.common.widget.RangeSelectListener;
import com.mivinex.lvban.common.widget.WheelPickerDialog;

public class RequireActivity extends BaseActivity implements
		View.OnClickListener, RangeSelectListener, ItemSelectListener {

	// 标题
	private TextView titleText;
	// 返回按钮
	private ImageButton backButton;
	
	private View ageRow;
	private View heightRow;
	private View weightRow;
	private View signRow;
	private View incomeRow;
	private View eduRow;
	private View emotionRow;
	private TextView ageText;
	private TextView heightText;
	private TextView weightText;
	private TextView signText;
	private TextView incomeText;
	private TextView eduText;
	private TextView emotionText;
	// 年龄选择
	private WheelPickerDialog agePicker;
	// 身高选择
	private WheelPickerDialog heightPicker;
	// 体重选择
	private WheelPickerDialog weightPicker;
	// 星座选择
	private WheelPickerDialog signPicker;
	// 收入选择
	private WheelPickerDialog incomePicker;
	// 学历选择
	private WheelPickerDialog eduPicker;
	// 情感状态选择
	private WheelPickerDialog emotionPicker;
	
	/**
	 * Set to 1–7 just before a picker is shown (1 age, 2 height, 3 weight, 4 sign, 5 income, 6
	 * education, 7 emotion). The shared range and item callbacks read it to know which row a
	 * result belongs to, so it must be assigned before show().
	 */
	private int pickerType; // 当前显示的选择框类型
	
	/**
	 * Edited in place by the setters and callbacks, and returned whole in saveResult.
	 */
	private RequireInfo requireInfo;
	/**
	 * Turns true on any picker callback and decides between RESULT_OK with data and
	 * RESULT_CANCELED when the screen finishes.
	 */
	private boolean dirty = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_user_require);
		
		// Views must be bound before loadRequire writes into them.
		initViews();
		
		loadRequire();
	}

	private void loadRequire() {
		
		requireInfo = (RequireInfo) getIntent().getSerializableExtra("require");
		
		// With no extra, every field keeps its unset default: null range strings and -1 indices.
		if (requireInfo == null) {
			requireInfo = new RequireInfo();
		}
		
		showRequire();
	}
	
	private void showRequire() {
		
		ageText.setText(ProfileOptions.formatRange(requireInfo.mAge, "岁"));
		heightText.setText(ProfileOptions.formatRange(requireInfo.mHeight, "cm"));
		weightText.setText(ProfileOptions.formatRange(requireInfo.mWeight, "kg"));
		// Indices are bounds-checked, so -1 (unset) or a value past the end of the option array
		// leaves the row's layout text unchanged instead of throwing.
		if (requireInfo.mSign >= 0 && requireInfo.mSign < ProfileOptions.SIGNS.length) {
			signText.setText(ProfileOptions.SIGNS[requireInfo.mSign]);
		}
		if (requireInfo.mIncome >= 0 && requireInfo.mIncome < UserInfo.DATA_INCOME.length) {
			incomeText.setText(UserInfo.DATA_INCOME[requireInfo.mIncome]);
		}
		if (requireInfo.mEdu >= 0 && requireInfo.mEdu < UserInfo.DATA_EDUCATION.length) {
			eduText.setText(UserInfo.DATA_EDUCATION[requireInfo.mEdu]);
		}
		if (requireInfo.mEmotion >= 0 && requireInfo.mEmotion < UserInfo.DATA_EMOTION.length) {
			emotionText.setText(UserInfo.DATA_EMOTION[requireInfo.mEmotion]);
		}
	}
	
	// 显示初始化
	private void initViews() {
		
		titleText = (TextView) findViewById(R.id.title_text);
		backButton = (ImageButton) findViewById(R.id.back_button);
		titleText.setText("交友要求");
		backButton.setImageResource(R.drawable.ic_navigation_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		ageText = (TextView) findViewById(R.id.txt_require_age);
		ageRow = findViewById(R.id.require_age);
		heightText = (TextView) findViewById(R.id.txt_require_height);
		heightRow = findViewById(R.id.require_height);
		weightText = (TextView) findViewById(R.id.txt_require_weight);
		weightRow = findViewById(R.id.require_weight);
		signText = (TextView) findViewById(R.id.txt_require_sign);
		signRow = findViewById(R.id.require_sign);
		incomeText = (TextView) findViewById(R.id.txt_require_income);
		incomeRow = findViewById(R.id.require_income);
		eduText = (TextView) findViewById(R.id.txt_require_edu);
		eduRow = findViewById(R.id.require_edu);
		emotionText = (TextView) findViewById(R.id.txt_require_emotion);
		emotionRow = findViewById(R.id.require_emotion);
		
		ageRow.setOnClickListener(this);
		heightRow.setOnClickListener(this);
		weightRow.setOnClickListener(this);
		signRow.setOnClickListener(this);
		incomeRow.setOnClickListener(this);
		eduRow.setOnClickListener(this);
		emotionRow.setOnClickListener(this);
	}
	
	/**
	 * Builds the label and the stored JSON for an age range in which -1 marks an open end.
	 * Example: (18, -1) shows "大于18岁" and stores toRangeJson(18, 0). (-1, -1) shows "不限" and
	 * passes both -1 values through unchanged.
	 */
	private void setAgeRange(int minAge, int maxAge) {
		
		StringBuilder text = new StringBuilder();
		
		if (minAge != -1 && maxAge != -1) {
			text.append(minAge).append("岁-").append(maxAge).append("岁");
		// 小于
		} else if (minAge == -1 && maxAge != -1) {
			text.append("小于").append(maxAge).append("岁");
			// The open lower end is passed to toRangeJson as 0 rather than -1.
			minAge = 0;
		// 大于
		} else if (minAge != -1 && maxAge == -1) {
			text.append("大于").append(minAge).append("岁");
			maxAge = 0;
		// 不限
		} else if (minAge == -1 && maxAge == -1){
			text.append("不限");
		}
		
		ageText.setText(text.toString());
		requireInfo.mAge = ProfileOptions.toRangeJson(minAge, maxAge);
	}

	/**
	 * Same scheme as setAgeRange with cm units: (-1, 170) shows "低于170cm" and stores
	 * toRangeJson(0, 170).
	 */
	private void setHeightRange(int minHeight, int maxHeight) {

		StringBuilder text = new StringBuilder();
		
		if (minHeight != -1 && maxHeight != -1) {
			text.append(minHeight).append("cm-").append(maxHeight).append("cm");
		// 低于
		} else if (minHeight == -1 && maxHeight != -1) {
			text.append("低于").append(maxHeight).append("cm");
			minHeight = 0;
		// 高于
		} else if (minHeight != -1 && maxHeight == -1) {
			text.append("高于").append(minHeight).append("cm");
			maxHeight = 0;
		// 不限
		} else if (minHeight == -1 && maxHeight == -1){
			text.append("不限");
		}
		
		heightText.setText(text.toString());
		requireInfo.mHeight = ProfileOptions.toRangeJson(minHeight, maxHeight);
	}
	
	/**
	 * Reports the outcome to the caller. dirty is cleared here, so a second call with no new picks
	 * in between sets RESULT_CANCELED.
	 */
	private void saveResult() {
		
		if (dirty) {
			Intent data = new Intent();
			dirty = false;
			data.putExtra("require", requireInfo);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * Same scheme as setAgeRange with kg units; only the wording of the open-ended cases differs.
	 */
	private void setWeightRange(int minWeight, int maxWeight) {

		StringBuilder text = new StringBuilder();
		
		if (minWeight != -1 && maxWeight != -1) {
			text.append(minWeight).append("kg-").append(maxWeight).append("kg");
		// 小于
		} else if (minWeight == -1 && maxWeight != -1) {
			text.append("小于").append(maxWeight).append("kg");
			minWeight = 0;
		// 大于
		} else if (minWeight != -1 && maxWeight == -1) {
			text.append("大于").append(minWeight).append("kg");
			maxWeight = 0;
		// 不限
		} else if (minWeight == -1 && maxWeight == -1){
			text.append("不限");
		}
		
		weightText.setText(text.toString());
		requireInfo.mWeight = ProfileOptions.toRangeJson(minWeight, maxWeight);
	}
	
	@Override
	public void onRangeSelected(int start, int end) {
	    // 更新要求的自定义范围，如年龄、身高和体重
		dirty = true;
		// Types 1–3 are the range pickers. The dialog's start and end go to the matching setter,
		// which handles -1 as an open end.
		if (pickerType == 1) {
			setAgeRange(start, end);
		} else if (pickerType == 2) {
			setHeightRange(start, end);
		} else if (pickerType == 3) {
			setWeightRange(start, end);
		}
	}

	@Override
	public void onItemSelected(int index, String item) {
		// The item is shown as picked and its index is stored. That index is the position in the
		// array the picker was built from (SIGNS, DATA_INCOME, DATA_EDUCATION or DATA_EMOTION),
		// the same arrays showRequire and RequireInfo index into.
		dirty = true;
		if (pickerType == 4) {
			signText.setText(item);
			requireInfo.mSign = index;
		} else if (pickerType == 5) {
			incomeText.setText(item);
			requireInfo.mIncome = index;
		} else if (pickerType == 6) {
			eduText.setText(item);
			requireInfo.mEdu = index;
		} else if (pickerType == 7) {
			emotionText.setText(item);
			requireInfo.mEmotion = index;
		}
	}
	
	@Override
	public void finish() {
		// Because finish is overridden, every exit through finish, including the back button, sets
		// the result first.
		saveResult();
		super.finish();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		case R.id.back_button:
			finish();
			break;
		case R.id.require_age:
			// Each picker is built on its first click and reused afterwards. Range pickers get
			// setRangeListener and item pickers get setItemListener, which selects the callback
			// that fires.
			if (agePicker == null) {
				agePicker = new WheelPickerDialog(RequireActivity.this, ProfileOptions.AGES, 1).build();
				agePicker.setRangeListener(RequireActivity.this);
				agePicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 1;
			agePicker.show();
			break;
			
		case R.id.require_height:
			if (heightPicker == null) {
				heightPicker = new WheelPickerDialog(RequireActivity.this, ProfileOptions.HEIGHTS, 2).build();
				heightPicker.setRangeListener(RequireActivity.this);
				heightPicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 2;
			heightPicker.show();
			break;
			
		case R.id.require_weight:
			if (weightPicker == null) {
				weightPicker = new WheelPickerDialog(RequireActivity.this, ProfileOptions.WEIGHTS, 5).build();
				weightPicker.setRangeListener(RequireActivity.this);
				weightPicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 3;
			weightPicker.show();
			break;
			
		case R.id.require_sign:
			if (signPicker == null) {
				signPicker = new WheelPickerDialog(RequireActivity.this,
						ProfileOptions.SIGNS, 4).build();
				signPicker.setItemListener(RequireActivity.this);
				signPicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 4;
			signPicker.show();
			break;

		case R.id.require_income:
			if (incomePicker == null) {
				incomePicker = new WheelPickerDialog(RequireActivity.this, 
				        UserInfo.DATA_INCOME, 4).build();
				incomePicker.setItemListener(RequireActivity.this);
				incomePicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 5;
			incomePicker.show();
			break;

		case R.id.require_edu:
			if (eduPicker == null) {
				eduPicker = new WheelPickerDialog(RequireActivity.this, 
				        UserInfo.DATA_EDUCATION, 4).build();
				eduPicker.setItemListener(RequireActivity.this);
				eduPicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 6;
			eduPicker.show();
			break;

		case R.id.require_emotion:
			if (emotionPicker == null) {
				emotionPicker = new WheelPickerDialog(RequireActivity.this, 
				        UserInfo.DATA_EMOTION, 4).build();
				emotionPicker.setItemListener(RequireActivity.this);
				emotionPicker.setCanceledOnTouchOutside(true);
			}
			pickerType = 7;
			emotionPicker.show();
			break;

		default:
			break;
		}
	}
}

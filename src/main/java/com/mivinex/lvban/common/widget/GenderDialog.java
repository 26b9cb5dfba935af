package com.mivinex.lvban.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mivinex.lvban.R;

/**
 * 首次登录时选择性别的对话框：1 男，2 女
 */
public class GenderDialog extends LbDialog {

	private RadioGroup genderGroup;

	public GenderDialog(Context context) {
		super(context);
		setTitle("请选择您的性别");
		setMessage("性别选择后不可修改");
		View view = getLayoutInflater().inflate(R.layout.layout_gender_dialog, null);
		genderGroup = (RadioGroup) view.findViewById(R.id.gender_group);
		ViewGroup root = (ViewGroup) findViewById(R.id.lb_dialog_buttons).getParent();
		root.addView(view, root.indexOfChild(findViewById(R.id.lb_dialog_buttons)));
	}

	public int getSelectedGender() {
		return genderGroup.getCheckedRadioButtonId() == R.id.gender_female ? 2 : 1;
	}
}

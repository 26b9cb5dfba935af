package com.mivinex.lvban.module.userinfo;

import android.text.TextUtils;
import android.view.View;

/**
 * 身高输入框失去焦点时，空值恢复为原来的身高。
 */
class HeightFocusListener implements View.OnFocusChangeListener {
	final EditActivity activity;

	HeightFocusListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && TextUtils.isEmpty(activity.heightEdit.getText().toString().trim())) {
			activity.heightEdit.setText(String.valueOf(activity.userInfo.height));
		}
	}
}

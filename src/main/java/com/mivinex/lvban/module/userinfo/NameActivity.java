package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.main.ResourceHelper;

/**
 * 修改昵称：最长16字节，含敏感词时不能保存。
 */
public class NameActivity extends Activity implements View.OnClickListener {
	EditText nameEdit;

	/** 检查昵称是否含敏感词，含有时在输入框提示 */
	final void saveName(String name) {
		TaskManager.getInstance().enqueue(new SensitiveWordCheckTask(this, name),
				new SensitiveWordResultCallback(this, null));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.header_right_btn) {
			String name = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				nameEdit.setError("昵称不能为空");
			} else {
				TaskManager.getInstance().enqueue(new SensitiveWordCheckTask(this, name),
						new SensitiveWordResultCallback(this, new NameSaveCallback(this, name)));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name);
		((TextView) findViewById(R.id.header_title)).setText("昵称");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		Button saveButton = (Button) findViewById(R.id.header_right_btn);
		saveButton.setText("保存");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		String name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			nameEdit.setText(name);
			nameEdit.setSelection(name.length());
		}
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		if (!ResourceHelper.isNameWarningToday()) {
			VolleyApi.getInstance(this).getResourceInfo(3, ResourceHelper.getNameWarningVersion(),
					new SensitiveWordListHandler(this), new NameErrorHandler(this, getApplicationContext()));
		}
	}
}

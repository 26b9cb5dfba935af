package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签：上面是自己的标签（点击删除），下面是可选的标签（点击添加）。
 */
public class HobbyActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	LayoutInflater inflater;
	Context context;
	String[] userTags;
	String[] otherTags;
	ArrayList<String> userTagList = new ArrayList<String>();
	ArrayList<String> optionTagList = new ArrayList<String>();
	/** 已选的标签就是自己的标签 */
	List<String> selectedTags = userTagList;
	private GridView userGrid;
	private GridView optionGrid;

	final void refreshUserGrid() {
		userGrid.setAdapter(new HobbyTagAdapter(this, userTagList, true));
	}

	final void refreshOptionGrid() {
		optionGrid.setAdapter(new HobbyTagAdapter(this, optionTagList, false));
	}

	private static void addTags(List<String> list, String tags) {
		if (!TextUtils.isEmpty(tags)) {
			for (String tag : tags.split(",")) {
				if (!TextUtils.isEmpty(tag.trim()) && !list.contains(tag.trim())) {
					list.add(tag.trim());
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == userGrid) {
			userTagList.remove(position);
		} else {
			String tag = optionTagList.get(position);
			if (userTagList.contains(tag)) {
				userTagList.remove(tag);
			} else {
				userTagList.add(tag);
			}
		}
		refreshUserGrid();
		refreshOptionGrid();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left_image) {
			finish();
		} else if (v.getId() == R.id.header_right_btn) {
			Intent data = new Intent();
			data.putExtra("hobby", TextUtils.join(",", userTagList));
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hobby);
		context = getApplicationContext();
		inflater = LayoutInflater.from(this);
		((TextView) findViewById(R.id.header_title)).setText("兴趣爱好");
		ImageButton backButton = (ImageButton) findViewById(R.id.header_left_image);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		Button doneButton = (Button) findViewById(R.id.header_right_btn);
		doneButton.setText("完成");
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(this);
		userGrid = (GridView) findViewById(R.id.hobby_user_grid);
		optionGrid = (GridView) findViewById(R.id.hobby_option_grid);
		userGrid.setOnItemClickListener(this);
		optionGrid.setOnItemClickListener(this);
		String hobby = getIntent().getStringExtra("hobby");
		addTags(userTagList, TextUtils.isEmpty(hobby) ? AppPrefs.getHotTag(context) : hobby);
		addTags(optionTagList, AppPrefs.getNormalTag(context));
		refreshUserGrid();
		refreshOptionGrid();
		VolleyApi.getInstance(this).getHotTags(new HobbyTagsResponseListener(this), new HobbyErrorListener(this));
	}
}

/*
 * Lists the cover backgrounds and hands the chosen one to UserBgActivity. The selection starts at
 * the "bg" extra, changes on each row tap, and is passed on as that activity's "bg" extra. When
 * that activity returns RESULT_OK, its data is passed back to this screen's caller and this screen
 * closes.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.module.prefs.AppPrefs;

public class UserBgListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Two parallel tables of twelve drawables each. PRIMARY_BG_IDS is public and SECONDARY_BG_IDS
	 * is package-visible.
	 */
	public static final int[] PRIMARY_BG_IDS = new int[] {
		R.drawable.ic_bg_primary_1,
		R.drawable.ic_bg_primary_2,
		R.drawable.ic_bg_primary_3,
		R.drawable.ic_bg_primary_4,
		R.drawable.ic_bg_primary_5,
		R.drawable.ic_bg_primary_6,
		R.drawable.ic_bg_primary_7,
		R.drawable.ic_bg_primary_8,
		R.drawable.ic_bg_primary_9,
		R.drawable.ic_bg_primary_10,
		R.drawable.ic_bg_primary_11,
		R.drawable.ic_bg_primary_12
	};

	static final int[] SECONDARY_BG_IDS = new int[] {
		R.drawable.ic_bg_secondary_1,
		R.drawable.ic_bg_secondary_2,
		R.drawable.ic_bg_secondary_3,
		R.drawable.ic_bg_secondary_4,
		R.drawable.ic_bg_secondary_5,
		R.drawable.ic_bg_secondary_6,
		R.drawable.ic_bg_secondary_7,
		R.drawable.ic_bg_secondary_8,
		R.drawable.ic_bg_secondary_9,
		R.drawable.ic_bg_secondary_10,
		R.drawable.ic_bg_secondary_11,
		R.drawable.ic_bg_secondary_12
	};

	private TextView titleText;
	private ImageButton backButton;
	private ProgressBar loadingBar;
	private ListView bgList;
	
	LayoutInflater inflater;
	int selectedIndex;

	private BackgroundListAdapter bgAdapter;

	private void initTitleBar(String caption) {

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(caption);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setImageResource(R.drawable.ic_navigation_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		loadingBar = (ProgressBar) findViewById(R.id.progress);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 0, the one onItemClick uses, is forwarded. The caller receives the
		// detail screen's Intent unchanged, so both screens close together on success.
		if (resultCode == RESULT_OK && requestCode == 0) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back_button) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_bg_list);
		
		inflater = LayoutInflater.from(this);
		initTitleBar("封面图片");
		bgList = (ListView) findViewById(R.id.bg_list);
		bgList.setOnItemClickListener(this);
		selectedIndex = getIntent().getIntExtra("bg", 0);
		bgAdapter = new BackgroundListAdapter(this);
		bgList.setAdapter(bgAdapter);
		// The me_bg flag is cleared each time this screen is created.
		AppPrefs.setBoolean(getApplicationContext(), "me_bg", false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// selectedIndex is updated and the list redrawn before the detail screen starts. The row
		// position is used directly as the background index.
		selectedIndex = pos;
		if (bgAdapter != null) {
			bgAdapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(UserBgListActivity.this, UserBgActivity.class);
		intent.putExtra("bg", selectedIndex);
		// Request code 0 ties the reply to onActivityResult.
		startActivityForResult(intent, 0);
	}
}

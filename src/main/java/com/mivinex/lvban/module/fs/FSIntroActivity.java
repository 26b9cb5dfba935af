/*
 * Static feature-intro screen with a back button in the title bar; on each resume it hides the
 * intro section when FSManager's user has gender 2.
 */
package com.mivinex.lvban.module.fs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.userinfo.UserInfo;

public class FSIntroActivity extends Activity implements View.OnClickListener{

	private TextView titleView;
	private ImageButton backButton;
	
	private View introLayout;
	
	private FSManager fsManager;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_imbtn_left){
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fs_intro);
		
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("功能介绍");
		
		backButton = (ImageButton) findViewById(R.id.title_imbtn_left);
		backButton.setImageResource(R.drawable.selector_title_btn_back);
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(this);
		
		introLayout = findViewById(R.id.ly_fs_intro);
		fsManager = FSManager.getInstance(getApplicationContext());
		
	}
	

	@Override
	protected void onResume() {
		
		// Checked on every resume, not only in onCreate, so a gender change made elsewhere takes
		// effect; the section is only ever hidden, never shown again.
		UserInfo userInfo = fsManager.getUserInfo();
		// 2 为女性
		if(userInfo != null && userInfo.gender == 2) {
			introLayout.setVisibility(View.GONE);
		}
		
		super.onResume();
	}
	
	
}

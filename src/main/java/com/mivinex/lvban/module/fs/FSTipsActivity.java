/*
 * Tips screen with a back button and an edit button that is shown only when the launching intent
 * passes key_btn true. The edit button opens EditActivity for a result. Whatever comes back, this
 * screen then finishes, and it reports RESULT_OK to its caller only when the edit returned OK.
 */
package com.mivinex.lvban.module.fs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.userinfo.EditActivity;

public class FSTipsActivity extends Activity implements View.OnClickListener{

	private TextView titleView;
	private ImageButton backButton;
	
	private Button editButton;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10 is the request code used for EditActivity; any other result is passed on as the
		// default result.
		if (resultCode == Activity.RESULT_OK && requestCode == 10){
			setResult(Activity.RESULT_OK);
		}
		// Runs for every result, including cancel, so returning from the editor always closes the
		// tips.
		finish();
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_edit){
			Intent intent = new Intent(this, EditActivity.class);
			startActivityForResult(intent, 10);
			
		}else if (v.getId() == R.id.title_imbtn_left){
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fs_tips);
		
		// A missing extra reads as false and leaves the edit button at the visibility set in the
		// layout.
		boolean isShowBtn = getIntent().getBooleanExtra("key_btn", false);
		
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("实用秘笈");
		
		backButton = (ImageButton) findViewById(R.id.title_imbtn_left);
		backButton.setImageResource(R.drawable.selector_title_btn_back);
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(this);
		
		editButton = (Button) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);
		
		if (isShowBtn){
			editButton.setVisibility(View.VISIBLE);
		}
	}
	
	
}

/*
 * Composes a new post made of text and picked photos. On a fresh start it opens the camera or the
 * album picker at once, chosen by an intent extra. Captured or picked photos go into the photos
 * list, which the grid adapter shows. The send button runs publish, which formats the text into
 * content1 and starts a PhotoUploadTask with this activity. The package-visible onPublishSuccess
 * and showPublishError report the outcome by toast, dialog or finishing. The camera target file
 * sits in a static field and is also saved in the instance state, so its path survives a recreated
 * activity.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.CameraHelper;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.EmbedGridView;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.lvban.module.chat.emoticon.EmotionPanel;
import com.mivinex.lvban.module.userinfo.UserImageCache;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener ,
		TextWatcher,DialogInterface.OnClickListener {

	/**
	 * The camera writes its image here, and request code 1 in onActivityResult reads its path.
	 * onSaveInstanceState stores the path under "temp_photo_path", and onCreate restores it when
	 * the activity is recreated.
	 */
	private static File tempPhotoFile;

	private TextView title;
	Button btnSend;
	private ImageButton btnBack;
	private TextView wordcount;
	private ImageView face;
    EditText content;
	LayoutInflater inflater;
	private EmbedGridView photoGrid;
	private PhotoGridAdapter photoAdapter;
	Activity activity;

	long userId;
	EmotionPanel facePanel;
	VolleyApi configManager;
	UserImageCache userInfoTask;
	CircleModel circleManager;
	/**
	 * openAlbum works out the remaining allowance as 9 minus this list's size. publish refuses to
	 * send while the list is empty.
	 */
	List<BeanPhoto> photos = new ArrayList<BeanPhoto>();
	List<String> photoPaths = new ArrayList<String>();
	/**
	 * 待发布的文字内容
	 */
	String content1 = "";
	private View pnlFace;
	private InputMethodManager imm;
	ProgressBar pbLarge;
	LbListDialog photoDialog;
	private LbDialog resendDialog;
	/**
	 * Stays true until a source is picked from the photo dialog. While it is true, a cancelled
	 * camera or album result finishes this activity, so backing out of the picker opened at launch
	 * closes the editor as well.
	 */
	private boolean isBack=true;
	/**
	 * publish returns at once while this is true.
	 */
	boolean isPublishing=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		userId = UserInfoModel.getInstance(activity)
				.getCurrentUserInfo().id;
		circleManager = CircleModel.getInstance(this);
		configManager = VolleyApi.getInstance(this);
		inflater = LayoutInflater.from(this);
		activity = this;
		userInfoTask = new UserImageCache(this, userId);
		// Only a fresh start opens a photo source from the intent. A recreated activity restores
		// the saved camera path instead, so the picker is not launched a second time.
		if (savedInstanceState == null) {
			readIntent();
		} else if (savedInstanceState.getString("temp_photo_path") != null) {
			tempPhotoFile = new File(savedInstanceState.getString("temp_photo_path"));
		}
		initViews();
		initFacePanel();
		circleManager.refreshCircles();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempPhotoFile != null) {
			outState.putString("temp_photo_path", tempPhotoFile.getPath());
		}
	}
	
	/**
	 * 选择方式
	 */
	    private void readIntent(){
	    	// A missing "to_what" extra defaults to 1, which opens the album picker; 0 opens the
	    	// camera.
	    	openPhotoSource(getIntent().getIntExtra("to_what", 1));
	    }

	    // 0: 拍照, 1: 相册选取
	    private void openPhotoSource(int source){
	    	// Any value other than 0 or 1 opens nothing. The photo dialog passes its item index
	    	// here, so "拍照" at index 0 opens the camera and "相册选取" at index 1 opens the album.
	    	switch(source){
	    	case 0:
	    		openCamera();
	    		break;
	    	case 1:
	    		openAlbum();
	    		break;
	    	}
	    	
	    }
		/**
		 * Acts like a backspace that removes an emoticon image span as one unit. It collects image
		 * spans from 0 to the selection end and takes the last element of the returned array. If
		 * that span ends exactly at the selection end, the whole span is deleted. Otherwise one
		 * character before the selection start is deleted through the selection end. Example: the
		 * span covers 2–9 and the cursor is at 9, so one call deletes 2–9.
		 */
		void deleteLastSpan(EditText mEditText){
			String content = mEditText.getText().toString();
			if(!TextUtils.isEmpty(content)){
				ImageSpan[] imageSpans = mEditText.getText().getSpans(0, mEditText.getSelectionEnd(), ImageSpan.class);
				int len = imageSpans.length;
				int start =mEditText.getSelectionStart();
				int end = mEditText.getSelectionEnd();
                int s_endtag=0;
				int s_start =0;
				if(len>0) {
					ImageSpan span = imageSpans[len - 1];
					s_start = mEditText.getText().getSpanStart(span);
					s_endtag = mEditText.getText().getSpanEnd(span);
				}
                // With no spans, s_endtag stays 0. A cursor at position 0 therefore takes this
                // branch and deletes the empty range 0–0.
                if(s_endtag==end){
					mEditText.getText().delete(s_start,s_endtag);
				}else if(start>0){
					mEditText.getText().delete(start-1,end);
				}
			}
		}

		/**
		 * 开启表情
		 * @param isVisible
		 */
	   private void setFacePanelVisible(boolean isVisible){
		   if(isVisible)
		   {
			   // The soft keyboard is hidden before the emoticon panel is shown.
			   hideKeyboard();
			   pnlFace.setVisibility(View.VISIBLE);
		   }
		   else
		   {
			   pnlFace.setVisibility(View.GONE);
		   }

	   }

	private void initViews() {

		title = (TextView) findViewById(R.id.title);
		wordcount = (TextView) findViewById(R.id.wordcount);
		btnBack = (ImageButton) findViewById(R.id.btn_left);
		btnSend = (Button) findViewById(R.id.btn_right);
		pbLarge = (ProgressBar) findViewById(R.id.pb_large);
	    content = (EditText) findViewById(R.id.content);
        face = (ImageView) findViewById(R.id.face);
		photoGrid =  (EmbedGridView) findViewById(R.id.photos);
		pnlFace=findViewById(R.id.pnl_face);

		View view = findViewById(R.id.space_search);
		view.setVisibility(View.GONE);
		
		// Both dialogs use button -1 as a cancel with no listener and button -2 as the confirm.
		// Confirming exit runs PublishCancelListener, and confirming resend runs
		// PublishSubmitListener.
		exitDialog=new LbDialog(activity);
		exitDialog.setMessage("确认退出编辑？")
		.setButton(-1, "取消", null)
		.setButton(-2, "确定", new PublishCancelListener(this));
		resendDialog=new LbDialog(activity);
		resendDialog.setMessage("发送失败，是否重新发送？")
		.setButton(-1, "取消", null)
		.setButton(-2, "确定", new PublishSubmitListener(this));
		photoDialog=new LbListDialog(this);
		photoDialog.setTitle("选择照片");
		// The index of the chosen item arrives in onClick(DialogInterface, int), which passes it
		// to openPhotoSource.
		photoDialog.setItems(new String[]{"拍照","相册选取"}, this);
		
		// 120 is the starting character allowance. afterTextChanged shows 120 minus the current
		// length, so 15 typed characters show 105.
		wordcount.setText(String.valueOf(120));
		title.setText("发布动态");
		btnBack.setImageResource(R.drawable.top_btn_esc_normal);
		btnBack.setVisibility(View.VISIBLE);
		btnSend.setText("发送");
		btnSend.setVisibility(View.VISIBLE);
		btnSend.setTextColor(getResources().getColor(R.color.grey9));
		photoAdapter = new PhotoGridAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		content.addTextChangedListener(this);
		face.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		content.setOnClickListener(this);

	}
	/**
	 * Error code 2 (over the post quota) and code 3 (no permission) show toasts. Code 1 offers a
	 * resend through the dialog. Any other code shows nothing.
	 */
	final void showPublishError(int error){
		switch(error){
		case 2:
			AppUtil.showToast(activity, "发布数量超过上限");
			break;
		case 3:
			AppUtil.showToast(activity, "不满足发布权限");
			break;
		case 1:
			resendDialog.show();
			break;
		}
	}

	private void initFacePanel() {
		facePanel = new EmotionPanel(this, new EmojiPickListener(this));
		facePanel.setupPager(false,false);
	}

	private void hideKeyboard(){
		// The catch absorbs failures such as having no focused view; in that case the keyboard
		// stays as it is.
		imm=(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			try{
			     imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
	             InputMethodManager.HIDE_NOT_ALWAYS);
			}catch(Exception e){
				e.printStackTrace();
			}
	    }
	}

	private void openCamera(){
		try {
			// createImageFile returning null and createImageFile throwing both end in the same
			// SD-card toast, and no camera starts. Request code 1 routes the capture back to
			// onActivityResult.
			tempPhotoFile = CameraHelper.createImageFile();
			if(tempPhotoFile != null){
				CameraHelper.startCamera(this, 1, Uri.fromFile(tempPhotoFile));
			}else{
				AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
			}
		} catch (IOException e) {
			e.printStackTrace();
			AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
		}
	}
	
	private void openAlbum(){
		// Request code 2. The limit is the photos still allowed: with 3 already chosen, the picker
		// allows 6.
		Intent intent = SelectPhotoActivity.createIntent(activity, 9 - photos.size());
		startActivityForResult(intent, 2);
	}
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		wordcount.setText(String.valueOf(120 - arg0.length()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 appends the album picks. Code 1 wraps the camera file in a checked
		// BeanPhoto and appends it. Code 3 replaces the whole list. Result 99 further down also
		// replaces the list, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				List<BeanPhoto> beanPhoto = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
				photos.addAll(beanPhoto);
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==1){
				BeanPhoto bean = new BeanPhoto();
				bean.setOriginalPath(tempPhotoFile.getPath());
				bean.setChecked(true);
				photos.add(bean);
				photoAdapter.notifyDataSetChanged();
			}else if(requestCode==3){
				List<BeanPhoto> beanPhoto = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
				photos = beanPhoto;
				photoAdapter.notifyDataSetChanged();
			}
		}else if(resultCode==Activity.RESULT_CANCELED && isBack){
			finish();
		}else if(resultCode==99){
			List<BeanPhoto> beanPhoto = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
			photos = beanPhoto;
			photoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 发布
	 */
	final void publish(){
	    if(isPublishing)return;
		if(photos.isEmpty()){
			AppUtil.showToast(activity, "您还未上传照片");
		}else{  
			// The text passes through formatFace before upload. The spinner then replaces the send
			// button while PhotoUploadTask runs.
			content1 = circleManager.formatFace(content.getText().toString());
			pbLarge.setVisibility(View.VISIBLE);
			btnSend.setVisibility(View.GONE);
			new PhotoUploadTask(this).execute();			
		}
		
	}

	final void onPublishSuccess(){
		AppUtil.showToast(activity, "发布成功!");
		// Marks the shared CircleModel as pending before this screen closes.
		circleManager.setPending(true);
		finish();
	}
	
	private LbDialog exitDialog;
	private void showExitDialog(){
		exitDialog.show();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		openPhotoSource(which);
		// Clearing isBack here keeps a later cancel from closing the editor.
		isBack=false;
	}
	
	//点击事件触发
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			                             publish();
			                             break;
		case R.id.btn_left:
			                            showExitDialog();
			                            break;
		case R.id.content:
			                            setFacePanelVisible(false);
			                            break;
		case R.id.face:
			                             // Toggles the emoticon panel: it opens only when the
			                             // panel is currently GONE. Tapping the text field closes
			                             // it.
			                             setFacePanelVisible((pnlFace.getVisibility()==View.GONE)?true:false);
			                             break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Back shows the exit confirmation and consumes the key instead of finishing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			result=true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	

}

/*
 * Grid picker that lets the user check up to photoLimit photos, from the recent list or from one
 * album. It returns them as "selected_photos" with RESULT_OK. Checking a cell stores its grid
 * position on the BeanPhoto. That position maps selections returned from PreviewActivity (result
 * 99) back onto grid items. Choosing an album in AlbumActivity reloads the photos and clears the
 * selection. A cancel from either child, or from the cancel button, finishes with RESULT_CANCELED.
 */
package com.mivinex.lvban.module.circle;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.ViewHolder;
import com.mivinex.lvban.common.frame.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片
 */
public class SelectPhotoActivity extends BaseActivity implements
		View.OnClickListener ,AdapterView.OnItemClickListener {

	private TextView titleView;
	private Button albumButton;
	private Button cancelButton;
	private Button doneButton;
	private TextView previewView;
	private GridView photoGrid;
	private SelectPhotoAdapter photoAdapter;
	private LayoutInflater inflater;
	private CircleModel photoLoader;
	Activity activity;
	List<BeanPhoto> photos;
	private String albumName;
	/**
	 * Defaults to 9. createIntent sets it to the caller's remaining allowance.
	 */
	private int photoLimit=9;
	private ArrayList<BeanPhoto> selectedPhotos=new ArrayList<BeanPhoto>();

	public static Intent createIntent(Context context, int limit){
		Intent intent = new Intent(context, SelectPhotoActivity.class);
		intent.putExtra("photo_limit", limit);
		return intent;
	}

	private void initFromIntent(){
		photoLimit = getIntent().getIntExtra("photo_limit", 9);
		// "最近照片" is the sentinel that loadPhotos treats as all local photos.
		albumName="最近照片";
		loadPhotos();
	}

	private void initViews() {
		photoGrid = (GridView) findViewById(R.id.photos);
	    titleView = (TextView) findViewById(R.id.title);
		previewView = (TextView) findViewById(R.id.preview);
		albumButton = (Button) findViewById(2131624996);
		cancelButton = (Button) findViewById(R.id.btn_right);
		doneButton = (Button) findViewById(R.id.done);
		
		titleView.setText(albumName);
		albumButton.setVisibility(View.VISIBLE);
		albumButton.setText("相册");
		albumButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_btn_esc_normal, 0, 0, 0);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText("取消");
		// done_summary is formatted with the selected count and the limit, for example 2 and 9.
		doneButton.setText(getString(R.string.done_summary, selectedPhotos.size(), photoLimit));
		photoAdapter = new SelectPhotoAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		
		albumButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		previewView.setOnClickListener(this);
		photoGrid.setOnItemClickListener(this);
	}

	private void loadPhotos(){
		// Any non-empty name other than the sentinel loads that album. Null, empty or the sentinel
		// loads the recent local photos.
		if(albumName!=null && !TextUtils.isEmpty(albumName) && !TextUtils.equals(albumName, "最近照片")){
			photos = photoLoader.getPhotosInAlbum(albumName);
		}else{
			photos = photoLoader.getLocalPhotos();
		}
	}

	private void finishWithSelection(){
		// With nothing selected, this does nothing, so the user stays on the grid.
		if(!selectedPhotos.isEmpty()){
			Intent intent = new Intent();
			intent.putExtra("selected_photos", selectedPhotos);
			setResult(RESULT_OK, intent);
			finish();			
		}
	
	}
	
		private void openPreview(){
			if(selectedPhotos.size()==0){
			    AppUtil.showToast(activity, "还未选择照片");
			}else{
				Intent intent = new Intent(this, PreviewActivity.class);
				intent.putExtra("photos", selectedPhotos);
				intent.putExtra("photo_limit", photoLimit);
				// Request code 0. A RESULT_OK from the preview replaces the selection with the
				// preview's and finishes at once.
				startActivityForResult(intent, 0);	
			}
		
	}
	
	//打开相册
	private void openAlbumPicker(){
		Intent intent = new Intent(this, AlbumActivity.class);
		// Request code 1. The result carries the album name under "album".
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {				
				selectedPhotos = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
				finishWithSelection();
			}else if(requestCode == 1){
				albumName=data.getStringExtra("album");
				titleView.setText(albumName);
				loadPhotos();
				selectedPhotos.clear();
				doneButton.setText(getString(R.string.done_summary, selectedPhotos.size(), photoLimit));
				photoAdapter.notifyDataSetChanged();
			}
		}else if(resultCode == Activity.RESULT_CANCELED){
			setResult(RESULT_CANCELED);
			finish();
		}else if(resultCode == 99){
			// 从预览返回，按预览中的选择重新同步勾选状态
			selectedPhotos = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
			// Every grid item is unchecked first. Then each returned photo's stored position finds
			// its grid item, which is checked and put in place of the returned copy. Later toggles
			// then act on the same objects the grid holds. Example: photos at positions 4 and 7
			// come back, so items 4 and 7 are checked and the count shows 2.
			for(int i=0;i<photos.size();i++){
				BeanPhoto photo=photos.get(i);
				photo.setChecked(false);
			}
			for(int i=0;i<selectedPhotos.size();i++){
		    	BeanPhoto selectedPhoto= selectedPhotos.get(i);
                int position= selectedPhoto.getPosition();
				BeanPhoto photo=photos.get(position);
				photo.setChecked(true);
			    selectedPhotos.set(i, photo);
			}
			photoAdapter.notifyDataSetChanged();
			doneButton.setText(getString(R.string.done_summary, selectedPhotos.size(), photoLimit));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131624996:
			openAlbumPicker();
			break;
		case R.id.done:
			finishWithSelection();
			break;
		case R.id.preview:
			openPreview();
			break;
		case R.id.btn_right:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		inflater = LayoutInflater.from(this);
		photoLoader = CircleModel.getInstance(this);
		activity = this;
		initFromIntent();
		initViews();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		
		BeanPhoto photo=photos.get(position);
		// At the limit only unchecking is allowed. With a limit of 6 and 6 selected, tapping an
		// unchecked photo just shows the toast.
		if(selectedPhotos.size() == photoLimit && !photo.isChecked()){
			AppUtil.showToast(activity, "照片最多选择" + photoLimit + "张");
		}else{
			photo.setChecked(!photo.isChecked());
			if(photo.isChecked()){
				photo.setPosition(position);
				selectedPhotos.add(photo);
			}else{
				// Removes the first entry equal to this photo.
				selectedPhotos.remove(photo);
			}
			photoAdapter.notifyDataSetChanged();
			doneButton.setText(getString(R.string.done_summary, selectedPhotos.size(), photoLimit));
		}
	}
    
}

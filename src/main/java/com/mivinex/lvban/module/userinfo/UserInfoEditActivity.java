/*
 * Runs the screen where the current user edits their profile. It takes the current UserInfo from
 * UserInfoModel, shows it through a ProfileEditPage, and changes its fields in place as rows,
 * pickers and child screens report back. Child screens are started with request codes 1 to 8, and
 * onActivityResult handles their results. When a photo arrives, photoType decides whether it is
 * uploaded as is, cropped first or sent as an auth request. Any edit sets dataUpdated, and finish
 * hands the edited object to scheduleUpload once.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.frame.BasePresenterActivity;
import com.mivinex.lvban.common.frame.FrameView;
import com.mivinex.lvban.common.imagefetcher.CameraHelper;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.db.NewRegionHelper;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.main.ProvinceData;
import com.mivinex.lvban.module.circle.BeanPhoto;
import com.mivinex.lvban.module.circle.SelectPhotoActivity;
import com.mivinex.lvban.module.prefs.BindPhoneActivity;
import com.mivinex.lvban.module.prefs.BindSuccessActivity;
import com.mivinex.lvban.module.userinfo.data.UserInfoLoader;
import com.mivinex.lvban.module.userinfo.profile.ProfileEditPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UserInfoEditActivity extends BasePresenterActivity implements
		View.OnClickListener {
	
	private static final String TAG = UserInfoEditActivity.class.getSimpleName();

	private static final String[] photoOptions = { "相机", "相册" };

	
	/**
	 * Static, so the path is shared by every instance and outlives recreation. It holds the camera
	 * output, serves as the crop source, and for photoType 0 is the upload destination.
	 */
	private static File cameraFile;
	
    static File cropFile;
	
	/**
	 * Set by any accepted edit; finish uploads only when it is true.
	 */
	boolean dataUpdated = false;
	
	/**
	 * While false, every click except the action button only shows a waiting toast; it is restored
	 * from saved state and is false on a fresh launch.
	 */
	boolean dataLatest = false;
	
	ProfileEditPage presenter;

	UserInfoModel userInfoManager;

	private MainModel accountManager;

	UserInfo userInfo;

	private Account account;

	private UserInfoLoader latestFetcher;
	
	private UserImageCache photoUploader;

	private ProvinceData provinceData;

	
	private DialogInterface.OnClickListener authDialogListener = new ProfileDialogListener(this);
	
	DialogInterface.OnClickListener pickListener = new PhotoDeleteDialogListener(this);

	DialogInterface.OnClickListener confirmListener = new CancelDialogListener(this);

	VolleyApi helper;
	
	NewRegionHelper configStore;
	
	/**
	 * Read when camera, gallery and crop results arrive; the values this class acts on are 0, 2, 3
	 * and 6.
	 */
	int photoType;

	@Override
	protected FrameView createView() {
		presenter = new ProfileEditPage();
		presenter.setClickListener(this);
		return presenter;
	}
	
	@Override
	public void finish() {
		// The flag is cleared before scheduling so a second call to finish does not queue the same
		// upload again.
		if (dataUpdated) {
			dataUpdated = false;
			userInfoManager.scheduleUpload(userInfo);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so a cancelled camera or crop leaves cameraFile in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 拍照返回
				if (photoType == 2 || photoType == 6) {
					uploadCameraPhoto(cameraFile);
				} else if (photoType == 0 || photoType == 3) {
					startCrop();
				}
			} else if (requestCode == 2) {
				// 选择图片返回
				@SuppressWarnings("unchecked")
				ArrayList<BeanPhoto> photos = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
				// An empty selection changes nothing.
				if (photos == null || photos.isEmpty()) {
					return;
				}
				if (photoType == 2 || photoType == 6) {
					uploadSelectedPhotos(photos);
				} else if (photoType == 0) {
					String path = photos.get(0).getOriginalPath();
					if (!TextUtils.isEmpty(path)) {
						try {
							// 复制一份文件再裁剪
							if (photoUploader != null) {
								cameraFile = CameraHelper.createImageFile();
								photoUploader.copyStream(cameraFile, new FileInputStream(new File(path)));
								startCrop();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (requestCode == 3) {
				// 裁剪并保存成功
				if(photoType == 3){
					submitAuthRequest();
					if (cameraFile != null) {
			              cameraFile.delete();
			              cameraFile = null;
			        }
				}else if (photoType == 0) {
				    uploadPhoto(photoType, cropFile, cameraFile);
				} else {
				    if (cameraFile != null) {
	                    cameraFile.delete();
	                    cameraFile = null;
	                }
				}
			} else if(requestCode == 4){
				// "uptade_tag" must match the key the auth screen writes, spelled exactly as here.
				boolean success = data.getBooleanExtra("uptade_tag", false);
				if(success){
					userInfo.auth = 1;
					dataUpdated = true;
					presenter.bindUserInfo(userInfo);
				}
			}else if(requestCode == 5){
				String name = data.getStringExtra("name");
				// The nickname changes only when the returned name is non-empty and differs, so
				// returning the same name does not mark the data as updated.
				if(!TextUtils.isEmpty(name) && !name.equals(userInfo.nickname)){
					userInfo.nickname= name;
					dataUpdated = true;
					presenter.bindUserInfo(userInfo);
				}
				
			} else if (requestCode == 6) {
				if (userInfo != null) {
					// A missing careerId extra becomes 0.
					userInfo.careerId = data.getLongExtra("careerId", 0);
					userInfo.job = data.getStringExtra("job");

					dataUpdated = true;
					presenter.bindUserInfo(userInfo);
				}
			} else if (requestCode == 7) {
				String hobby = data.getStringExtra("hobby");
				// Values are compared after trimming, so " golf " returned for "golf" counts as
				// unchanged.
				if ((userInfo != null && userInfo.hobby != null && !userInfo.hobby.trim().equals(hobby.trim())) || (userInfo.hobby == null && hobby != null)) {

					userInfo.hobby = hobby;
					dataUpdated = true;
					presenter.bindUserInfo(userInfo);
				}
			} else if(requestCode == 8){
				RequireInfo require = (RequireInfo) data.getSerializableExtra("require");
				if(require != null){
					userInfo.require = require;
					dataUpdated = true;
					presenter.bindUserInfo(userInfo);
				}
				
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The action button finishes even before the latest data arrives, so pending edits are
		// still uploaded.
		if (view.getId() == R.id.action_button) {
			finish();
		} else {
			if (!dataLatest) {
				presenter.showToast("正在获取最新数据，请稍候...");
				return;
			}

			if (view.getId() == R.id.profile_auth) {
				// auth 2 with authAud 0 reopens the auth screen for editing. auth 0 with authAud 0
				// needs at least three album and elite photos together: with 2 album photos and 0
				// elite photos the sum is 2, so dialog 108 appears instead of dialog 100.
				if (userInfo.auth == 2 && userInfo.authAud == 0) {
					Intent intent = new Intent(this, AuthActivity.class);
					intent.putExtra("user_info", userInfo);
					intent.putExtra("is_edit", true);
					startActivityForResult(intent, 4);
				} else if (userInfo.auth == 0 && userInfo.authAud == 0) {
	                if((userInfo.album.size() + userInfo.elite.size()) < 3){
	                	presenter.createDialog(108, null);
	                }else{
	                	presenter.createDialog(100, authDialogListener);
	                }
				}
			}else if (view.getId() == R.id.avatar) {
                presenter.createDialog(101, new PhotoSourceDialogListener(this, 0));
			} else if(view.getId() == R.id.nickname){
				Intent intent = new Intent(this, NameActivity.class);
				intent.putExtra("name", userInfo.nickname);
				startActivityForResult(intent, 5);
			} else if (view.getId() == R.id.phone) {
				// The event is reported even when account is null and nothing opens.
				RegisterEventReporter.reportRegSzSjbd(this);
				if(account != null) {
					if (TextUtils.isEmpty(account.phone)) {
						Intent intent = new Intent(UserInfoEditActivity.this, BindPhoneActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(UserInfoEditActivity.this, BindSuccessActivity.class);
						startActivity(intent);
					}
				}
			} else if (view.getId() == R.id.row_career) {
				Intent intent = new Intent(getApplicationContext(), CareerActivity.class);
				if (userInfo != null) {
					intent.putExtra("careerId", userInfo.careerId);
					intent.putExtra("job", userInfo.job);
				}
				startActivityForResult(intent, 6);
			} else if (view.getId() == R.id.row_hobby) {
				if (userInfo != null) {
					Intent intent = new Intent(this, HobbyActivity.class);
					intent.putExtra("hobby", userInfo.hobby);
					startActivityForResult(intent, 7);
				}
			} else if(view.getId() == R.id.row_height){
				showHeightPicker();
			} else if(view.getId() == R.id.row_weight){
				showWeightPicker();
			} else if(view.getId() == R.id.row_education){
				showEducationPicker();
			} else if(view.getId() == R.id.row_income){
				showIncomePicker();
			} else if(view.getId() == R.id.row_car){
				showCarPicker();
			} else if(view.getId() == R.id.row_distance){
				showDistancePicker();
			} else if(view.getId() == R.id.row_aim){
				showAimPicker();
			} else if(view.getId() == R.id.row_emotion){
				showEmotionPicker();						
			} else if(view.getId() == R.id.birthday){
				showCityPicker();
			} else if(view.getId() == R.id.row_attitude){
				showAttitudePicker();
			} else if(view.getId() == R.id.row_parts){
				showPartsPicker();
			} else if(view.getId() == R.id.user_require_layout){
				Intent intent = new Intent(this, RequireActivity.class);
				intent.putExtra("require", userInfo.require);
				startActivityForResult(intent, 8);
			} else if ( view.getId() == R.id.row_location){
				showAvatarPicker();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		accountManager = MainModel.getInstance(getApplicationContext());
		account = accountManager.getAccount();
		userInfoManager = UserInfoModel.getInstance(getApplicationContext());
		// userInfo must be loaded before bindUserInfo and before photoUploader is built, since
		// both read it; presenter was set earlier by createView.
		userInfo = userInfoManager.getCurrentUserInfo();
		latestFetcher = new UserInfoLoader();
		helper = VolleyApi.getInstance(this);

		presenter.bindUserInfo(userInfo);
		presenter.bindPhone(account);

		if (savedInstanceState != null) {
			String cameraPath = savedInstanceState.getString("photo_path");
			// A path is restored only when the static field is empty, so a file still held from
			// before recreation is kept.
			if (!TextUtils.isEmpty(cameraPath) && cameraFile == null) {
				cameraFile = new File(cameraPath);
			}
			String cropPath = savedInstanceState.getString("photo_path_crop");
			if (!TextUtils.isEmpty(cropPath) && cropFile == null){
			        cropFile = new File(cropPath);
			}
			photoType = savedInstanceState.getInt("photo_type");
			dataUpdated = savedInstanceState.getBoolean("data_update");
			dataLatest = savedInstanceState.getBoolean("data_Latest");
		}

		photoUploader = new UserImageCache(getApplicationContext(),
				userInfo.id);
		// The codes 102 and 103 let the shared listener class tell the album grid from the elite
		// grid.
		presenter.setAlbumItemClickListener(new AlbumItemClickListener(this,
				102));
		presenter.setEliteItemClickListener(new AlbumItemClickListener(this,
		        103));
		
		provinceData = ProvinceData.getInstance();
		configStore = new NewRegionHelper(getApplicationContext());
		
		if (getIntent().getBooleanExtra("is_show_guide", false)) {
			presenter.showProfileTips();
		}

		// Shows loading and asks UserInfoLoader for fresh data, passing a UserInfoLoadedCallback.
		refreshLatestData();
	}

	@Override
	protected void onDestroy() {
		presenter.cancelDialogs();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate, including the casing of
		// "data_Latest".
		if (cameraFile != null) {
			outState.putString("photo_path", cameraFile.getAbsolutePath());
		}
		if (cropFile != null) {
            outState.putString("photo_path_crop", cropFile.getAbsolutePath());
        }
		outState.putInt("photo_type", photoType);
		outState.putBoolean("data_update", dataUpdated);
		outState.putBoolean("data_Latest", dataLatest);
	}

	/**
	 * Uploads from the cropped file into cameraFile, with PhotoUploadCallback receiving the
	 * result.
	 */
	private void uploadPhoto(int type, File from, File to) {
	    presenter.showLoading();
	    userInfoManager.addUploadTask(type, from, to, photoUploader,
				new PhotoUploadCallback(this));
	}

	private void uploadCameraPhoto(File cameraFile) {

		// Returns without showing loading if the camera produced no file; the file is both source
		// and destination, reported as item 0 of 1.
		if (cameraFile == null || !cameraFile.exists()) {
			return;
		}
		presenter.showLoading();
		userInfoManager.addUploadTask(photoType, cameraFile,
					cameraFile, photoUploader, new UploadResultListener(this, photoType, 0, 1));
	}

	private void uploadSelectedPhotos(ArrayList<BeanPhoto> photos) {
		presenter.showLoading();
		// Queues one task per photo, each reading and writing its own original file. With three
		// photos, the listeners get indexes 0, 1 and 2 with a total of 3.
		for (int i = 0; i < photos.size(); i++) {
			BeanPhoto photo = photos.get(i);
			File file = new File(photo.getOriginalPath());
			userInfoManager.addUploadTask(photoType, file, file, photoUploader,
					new UploadResultListener(this, photoType, i, photos.size()));
		}
	}

	void openImageDetail(ArrayList<String> album, int index) {
		Intent intent = new Intent(getApplicationContext(),
				ImageDetailActivity.class);
		// The user's own id is passed as both contactId and userId.
		intent.putExtra("type", 2);
		intent.putExtra("contactId", userInfo.id);
		intent.putExtra("userId", userInfo.id);
		intent.putExtra("album", album);
		intent.putExtra("position", index);
		startActivity(intent);
	}

	/**
	 * Builds the launch intent; showGuide true makes onCreate show the profile tips.
	 */
	public static Intent createIntent(Context context, boolean showGuide) {
		Intent intent = new Intent(context, UserInfoEditActivity.class);
		intent.putExtra("is_show_guide", showGuide);
		return intent;
	}

	private void refreshLatestData() {
		presenter.showLoading();
		latestFetcher.loadUserInfo(new UserInfoLoadedCallback(this));
	}

	private void showAvatarPicker() {
		presenter.showMatchPicker(new CityChangeListener(this));
	}

	private void showCityPicker() {
		presenter.showInputDialog(new BirthdayChangeListener(this));
	}

	private void showPartsPicker() {
		String[] values = null;
		// Gender 1 gets the DATA_PARTS_MAN labels; any other value, including unset, gets
		// DATA_PARTS_GIRL.
		if (userInfo.gender == 1) {
			values = UserInfo.DATA_PARTS_MAN;
		} else {
			values = UserInfo.DATA_PARTS_GIRL;
		}
		presenter.showPhotoPicker(values, new PartsSelectListener(this));
	}

	private void showAttitudePicker() {
		presenter.showPhotoPicker(UserInfo.DATA_ATTITUDE,new AttitudeSelectListener(this));
	}

	private void showEmotionPicker() {
		presenter.showPhotoPicker(UserInfo.DATA_EMOTION, new EmotionSelectListener(this));
	}

	private void showAimPicker() {
		presenter.showPhotoPicker(UserInfo.DATA_AIM, new FindTagSelectListener(this));
	}

	private void showDistancePicker() {
		presenter.showPhotoPicker(UserInfo.DATA_DISTANCE, new LoveDistanceSelectListener(this));
	}

	private void showCarPicker() {
		presenter.showPhotoPicker(UserInfo.DATA_CAR, new CarSelectListener(this));
	}

	private void showIncomePicker() {
		presenter.showPhotoPicker(UserInfo.DATA_INCOME, new IncomeSelectListener(this));
	}

	private void showEducationPicker() {
		presenter.showPhotoPicker(UserInfo.DATA_EDUCATION, new EducationSelectListener(this));
	}

	private void showWeightPicker() {
		// 66 entries from 35kg (i = 0) to 100kg (i = 65).
		String[] weightSelects = new String[66];
		for (int i = 0; i < weightSelects.length; i++) {
			weightSelects[i] = (35 + i) + "kg";
		}
		presenter.showPhotoPicker(weightSelects, new WeightSelectListener(this));
	}

	private void showHeightPicker() {
		// 81 entries from 140cm (i = 0) to 220cm (i = 80).
		String[] heightSelects = new String[81];
		for (int i = 0; i < heightSelects.length; i++) {
			heightSelects[i] = (140 + i) + "cm";
		}
		presenter.showPhotoPicker(heightSelects, new HeightSelectListener(this));
	}
	
	/**
	 * Deletes both temporary files and clears the static fields so a later result does not reuse
	 * them.
	 */
	final void deleteTempFiles() {
        if (cameraFile != null) {
            cameraFile.delete();
            cameraFile = null;
        }
        if (cropFile != null) {
            cropFile.delete();
            cropFile = null;
        }
    }

	private void submitAuthRequest() {
		presenter.showLoading();
		TaskManager taskManager = TaskManager.getInstance();
		// PhotoUploadTask runs on the shared TaskManager, with AvatarUploadCallback for success
		// and ErrorListener for failure.
		taskManager.enqueue(new PhotoUploadTask(this), new AvatarUploadCallback(this), new ErrorListener(this));
	}

	private void startCrop() {
	 	// The crop needs both files: cameraFile as input and the new cropFile as output. The
	 	// result comes back under request code 3.
	 	cropFile = userInfoManager.createPhotoFile((String)null);
	    if (cropFile == null || cameraFile == null) {
            AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
	    } else {
	        CameraHelper.startCrop(this, 3,
	                Uri.fromFile(cameraFile), Uri.fromFile(cropFile));
	    }
	}

	final void startCamera () {
		try {
			// The new file is kept in cameraFile before the camera opens, so onActivityResult and
			// onSaveInstanceState can find it under request code 1.
			cameraFile = CameraHelper.createImageFile();
			if (cameraFile != null) {
                CameraHelper.startCamera(this,
                        1,
                        Uri.fromFile(cameraFile));
			} else {
	            AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
			}
		} catch (IOException e) {
			e.printStackTrace();
            AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
		}
	}

	final void startPhotoSelect() {
		// Types other than 2 and 6 allow one photo. Types 2 and 6 allow whatever is left of 30
		// across album and elite: with 12 album and 5 elite photos the limit is 13, and it reaches
		// 0 or below once the two lists hold 30 or more.
		int maxCount = 1;
		if (photoType == 2 || photoType == 6) {
			maxCount = 30 - (userInfo.album.size() + userInfo.elite.size());
		}
		Intent intent = SelectPhotoActivity.createIntent(this,maxCount);
        startActivityForResult(intent, 2);
	}
}

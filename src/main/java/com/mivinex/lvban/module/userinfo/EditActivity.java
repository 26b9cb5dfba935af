/*
 * Runs a profile-editing screen: it loads user info from UserInfoModel, fills the form views, and
 * gathers edits from dialogs and from child activities started for result (career, emotion, hobby,
 * photo selection, camera and crop). Photos go through the camera or a selector, sometimes a crop,
 * and then an EditPhotoUploadTask that is added to pendingTasks. submit validates the form, then
 * either sends the user info at once or sets uploadPending while uploads are still listed. The
 * dirty flag marks unsaved edits so the cancel button can ask before leaving. Save results come
 * back through onResult and are posted to a Handler as TASK_SAVE_PROFILE messages.
 */
package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.imagefetcher.CameraHelper;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.widget.DragGridView;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.lvban.module.chat.SensitiveWordFilter;
import com.mivinex.lvban.module.circle.BeanPhoto;
import com.mivinex.lvban.module.circle.SelectPhotoActivity;
import com.mivinex.lvban.module.prefs.PrefsHelper;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the listener for its own views, the birthday picker and the save callback from
 * UserInfoModel.
 */
public class EditActivity extends Activity implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
		UserInfoCallback {

	private static final String[] deleteOptions = {
		"删除图片", "取消"
	};
	private static final String[] sourceOptions = {
		"相机", "相册"
	};
	/**
	 * Used as the Handler message code in onResult; it shares the value 10 with
	 * DIALOG_DELETE_PHOTO, but message codes and dialog ids are matched separately.
	 */
	static final int TASK_SAVE_PROFILE = 10;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	static final int REQUEST_TAKE_PHOTO = 1;
	static final int REQUEST_SELECT_PHOTO = 2;
	static final int REQUEST_CROP_PHOTO = 3;
	static final int REQUEST_PICK_CAREER = 4;
	static final int REQUEST_INPUT_EMOTION = 5;
	static final int REQUEST_INPUT_HOBBY = 6;
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog.
	 */
	static final int DIALOG_DELETE_PHOTO = 10;
	static final int DIALOG_BIRTHDAY = 11;
	static final int DIALOG_PHOTO_ADD = 12;
	static final int DIALOG_PHOTO_REPLACE = 13;
	private Activity hostActivity;
	private TextView titleText;
	private Button leftButton;
	Button rightButton;
	ProgressBar progressBar;
	ImageView photoView;
	TextView nicknameView;
	private Button photoButton;
	DragGridView albumGrid;
	TextView authView;
	EditText nicknameEdit;
	private TextView birthView;
	private TextView jobView;
	private TextView emotionView;
	EditText heightEdit;
	private TextView hobbyView;
	private View noteLayout;
	private EditText noteEdit;
	private TextView noteLabel;
	UserInfoModel userSession;
	LayoutInflater inflater;
	UserImageCache avatarLoader;
	private LbDialog authDialog;
	private LbDialog authInfoDialog;
	private LbDialog saveDialog;
	private LbDialog guideDialog;
	LbDialog retryDialog;
	/**
	 * Uploads started from onActivityResult; submit sends the profile only when this list is
	 * empty, and checks it while holding lock.
	 */
	ArrayList<AsyncTask> pendingTasks = new ArrayList<AsyncTask>();
	/**
	 * Retry tasks created by showUploadFailedDialog; onDestroy walks this list and then clears it.
	 */
	ArrayList<EditPhotoUploadTask> uploadTasks = new ArrayList<EditPhotoUploadTask>();
	private CareerInfo careerIcons;
	private SensitiveWordFilter textFilter;
	long userId;
	AlbumAdapter albumAdapter;
	/**
	 * These static fields keep their values across instances of this activity in one process, so
	 * the camera and crop round trips can find their files; onCreate also restores photoFile from
	 * saved state when it is null.
	 */
	static File photoFile;
	static File cropFile;
	/**
	 * 0 is the avatar path: btn_photo sets it, and a crop in mode 0 keeps the uncropped photo as
	 * the original file.
	 */
	static int pickMode = 0;
	static int selectedPosition = -1;
	/**
	 * Set by onCreateDialog: true for the add-photo dialog, false for the replace-avatar dialog.
	 */
	boolean multiSelect;
	/**
	 * When set, the next crop result goes to ProcessPhotoTask instead of an upload; it is saved
	 * and restored with instance state.
	 */
	boolean authPhotoPending;
	/**
	 * Set by submit when a save is requested while uploads are still listed in pendingTasks.
	 */
	boolean uploadPending = false;
	int columnWidth;
	boolean dirty = false;
	boolean uploadFailed = false;
	UserInfo userInfo;
	Object lock = new Object();
	/**
	 * Built during field initialisation on the main thread, so messages from onResult are handled
	 * on the main looper.
	 */
	private Handler handler = new ResultHandler(this);

	/**
	 * The extra makes onCreate show the guide dialog listing profile fields to complete.
	 */
	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, EditActivity.class);
		intent.putExtra("is_show_guide", true);
		return intent;
	}

	/**
	 * The job text "其他" is shown as an empty label; the icon is replaced only when CareerInfo
	 * returns a resource other than -1, so otherwise the old drawable stays.
	 */
	private void setJobText(long careerId, String job) {
		if (!"其他".equals(job)) {
			jobView.setText(job);
		} else {
			jobView.setText("");
		}
		if (careerIcons != null) {
			int resid = CareerInfo.getCareerIcon(careerId);
			if (resid != -1) {
				jobView.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
			}
		}
	}

	/**
	 * The adapter is rebuilt and rebound, not just notified, so bindAlbum can recompute the grid
	 * height and draggable count for the shorter list.
	 */
	void deleteAlbum(int position) {
		Logger.debug("EditActivity", "deleteAlbum pos:" + position + ",count:" + albumAdapter.getCount());
		userInfo.album.remove(position);
		albumAdapter = new AlbumAdapter(this, userInfo.album);
		bindAlbum(albumAdapter);
	}

	// Keeps the failed upload so it can be retried from the dialog
	void showUploadFailedDialog(int mode, File croppedFile, File originalFile) {
		dismissRetryDialog();
		EditPhotoUploadTask task = new EditPhotoUploadTask(this, mode, croppedFile, originalFile);
		uploadTasks.add(task);
		retryDialog = new LbDialog(this);
		// The positive button, labelled cancel, has no listener and only closes the dialog; the
		// negative button reruns the stored task.
		retryDialog.setMessage("不好，照片上传失败！").setButton(Dialog.BUTTON_POSITIVE, "取消", null)
				.setButton(Dialog.BUTTON_NEGATIVE, "重新上传", new RetryUploadListener(this, task));
		retryDialog.show();
	}

	/**
	 * Skipped when the adapter is null.
	 */
	private void bindAlbum(AlbumAdapter albumAdapter) {
		if (albumAdapter != null) {
			Display display = getWindowManager().getDefaultDisplay();
			// Five columns with six gaps of the left padding; for example, a 720 px display with
			// 10 px padding gives (720 - 60) / 5 = 132 px per column.
			columnWidth = (display.getWidth() - albumGrid.getPaddingLeft() * 6) / 5;
			albumGrid.setNumColumns(5);
			albumGrid.setColumnWidth(columnWidth);
			albumGrid.setAdapter(albumAdapter);
			albumGrid.setDataList(userInfo.album);
			albumGrid.setDraggableCount(albumAdapter.getPhotoCount());
			int count = albumAdapter.getCount();
			int height;
			// The grid is sized for at most two rows: with 132 px columns and 10 px top padding,
			// more than five items gives 132 * 2 + 30 = 294 px, otherwise 132 + 20 = 152 px.
			if (count > 5) {
				height = columnWidth * 2 + albumGrid.getPaddingTop() * 3;
			} else {
				height = columnWidth + albumGrid.getPaddingTop() * 2;
			}
			ViewGroup.LayoutParams params = albumGrid.getLayoutParams();
			params.height = height;
			albumGrid.setLayoutParams(params);
			albumGrid.setOnItemClickListener(new EditAlbumClickListener(this));
			albumGrid.setDragListener(new AlbumDragListener(this));
		}
	}

	/**
	 * The file goes into static photoFile so onActivityResult can find it; a null file or an
	 * IOException shows the same storage toast.
	 */
	void takePhoto() {
		try {
			if ((photoFile = CameraHelper.createImageFile()) != null) {
				CameraHelper.startCamera(this, REQUEST_TAKE_PHOTO, Uri.fromFile(photoFile));
			} else {
				AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
			}
		} catch (IOException e) {
			e.printStackTrace();
			AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
		}
	}

	/**
	 * In multi-select mode the limit is what remains of nine, for example 9 - 4 = 5 when the album
	 * holds four photos; replacing the avatar allows one.
	 */
	void selectPhotos() {
		if (multiSelect) {
			startActivityForResult(SelectPhotoActivity.createIntent(this, 9 - userInfo.album.size()), REQUEST_SELECT_PHOTO);
		} else {
			startActivityForResult(SelectPhotoActivity.createIntent(this, 1), REQUEST_SELECT_PHOTO);
		}
	}

	/**
	 * Trims and masks the nickname, then writes it back to both the field and userInfo before any
	 * check. It returns false at the first empty value, nickname then birthday, and sets an error
	 * on that view. Height, hobby and note are copied in only after both checks pass.
	 */
	private boolean validateForm() {
		String nickname = nicknameEdit.getText().toString().trim();
		nickname = textFilter.maskSensitive(nickname);
		nicknameEdit.setText(nickname);
		userInfo.nickname = nickname;
		if (TextUtils.isEmpty(userInfo.nickname)) {
			nicknameEdit.setError("昵称不能为空");
		} else if (TextUtils.isEmpty(userInfo.birthday)) {
			birthView.setError("生日不能为空");
		} else {
			String heightStr = heightEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(heightStr)) {
				userInfo.height = Integer.valueOf(heightStr);
			} else {
				// An empty height field is stored as 0.
				userInfo.height = 0;
			}
			userInfo.hobby = hobbyView.getText().toString().trim();
			userInfo.hobby = textFilter.maskSensitive(userInfo.hobby);
			// The note is read only for star 3 or above, the same rule refreshViews uses to show
			// the note views.
			if (userInfo.star >= 3) { 
				userInfo.note = noteEdit.getText().toString().trim();
				userInfo.note = textFilter.maskSensitive(userInfo.note);
			}
			return true;
		}
		return false;
	}

	/**
	 * With no user info it only creates an empty UserInfo and binds nothing.
	 */
	final void refreshViews() {
		if (userInfo == null) {
			userInfo = new UserInfo();
			return;
		}
		if (avatarLoader != null) {
			photoView.setImageDrawable(avatarLoader.getThumbDrawable(userInfo.photo, -1));
			photoView.setOnClickListener(this);
		}
		nicknameView.setText(userInfo.nickname);
		nicknameEdit.setText(userInfo.nickname);
		birthView.setText(userInfo.birthday);
		// Auth 0 and any value other than 1 or 2 show the request-verification label.
		switch (userInfo.auth) {
		case 0:
			authView.setText("我要照片认证");
			break;
		case 1:
			authView.setText("认证中");
			break;
		case 2:
			authView.setText("已认证");
			break;
		default:
			authView.setText("我要照片认证");
			break;
		}
		authView.setVisibility(View.VISIBLE);
		// The album is rebound from userInfo each time the views are refreshed.
		albumAdapter = new AlbumAdapter(this, userInfo.album);
		bindAlbum(albumAdapter);
		setJobText(userInfo.careerId, userInfo.job);
		emotionView.setText(EmotionActivity.getEmotionText(userInfo.emotion));
		heightEdit.setText(String.valueOf(userInfo.height));
		hobbyView.setText(userInfo.hobby);
		if (userInfo.star >= 3) {
			noteLayout.setVisibility(View.VISIBLE);
			noteLabel.setVisibility(View.VISIBLE);
			noteEdit.setText(userInfo.note);
		} else {
			noteLayout.setVisibility(View.GONE);
			noteLabel.setVisibility(View.GONE);
		}
		// The watchers are attached after the fields are filled, so the first fill above is not
		// reported to them.
		nicknameEdit.addTextChangedListener(textWatcher);
		heightEdit.addTextChangedListener(textWatcher);
		noteEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * Hides the save button and shows progress before deciding whether to send.
	 */
	final void submit() {
		if (validateForm()) {
			rightButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			synchronized (lock) {
				// Saving waits until all photo uploads have finished
				if (pendingTasks.size() == 0) {
					uploadPending = false;
					int result = userSession.sendUserInfo(userInfo, this);
					// A non-zero return means the send did not start, so the buttons are restored
					// at once instead of waiting for onResult.
					if (result != 0) {
						AppUtil.showToast(getApplicationContext(), "编辑失败");
						progressBar.setVisibility(View.GONE);
						rightButton.setVisibility(View.VISIBLE);
					}
				} else {
					uploadPending = true;
				}
			}
		}
	}

	final void dismissRetryDialog() {
		if (retryDialog != null && retryDialog.isShowing()) {
			retryDialog.dismiss();
		}
	}

	/**
	 * Both listeners are built once, when the activity is constructed, and hold a reference to it.
	 */
	private DialogInterface.OnClickListener sourceListener = new PhotoSourceListener(this);
	private DialogInterface.OnClickListener deleteListener = new DeleteListener(this);

	/**
	 * Posts mode, error code and message as arg1, arg2 and obj, so the result is handled on the
	 * main thread.
	 */
	@Override
	public final void onResult(int mode, int errorCode, String message) {
		Message msg = handler.obtainMessage(TASK_SAVE_PROFILE, mode, errorCode, message);
		handler.sendMessage(msg);
	}

	/**
	 * Dispatches on the request code; only RESULT_OK results are applied, and a result code of 1
	 * from crop shows a storage toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_TAKE_PHOTO) {
				// In multi-select mode the camera photo is uploaded uncropped, passed as both the
				// cropped and the original file.
				if (multiSelect) {
					EditPhotoUploadTask task = new EditPhotoUploadTask(this, pickMode, photoFile, photoFile);
					pendingTasks.add(task);
					task.execute();
					dirty = true;
				} else {
					// A single photo is cropped into a new file from userSession before upload.
					cropFile = userSession.createPhotoFile(null);
					if (cropFile != null && photoFile != null) {
						CameraHelper.startCrop(hostActivity, REQUEST_CROP_PHOTO,
								Uri.fromFile(photoFile), Uri.fromFile(cropFile));
					} else {
						AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
					}
				}
			} else if (requestCode == REQUEST_SELECT_PHOTO) {
				// A null or empty selection ends handling with no change.
				ArrayList<BeanPhoto> photoList = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
				if ((photoList == null) || photoList.isEmpty()) {
					return;
				}
				if (multiSelect) {
					for (BeanPhoto photoId : photoList) {
						File photoFile = new File(photoId.getOriginalPath());
						EditPhotoUploadTask task = new EditPhotoUploadTask(this, pickMode, photoFile, photoFile);
						pendingTasks.add(task);
						task.execute();
					}
					dirty = true;
				} else {
					// A single selection is handled only in avatar mode: the picked image is
					// copied into a new image file, and that copy is cropped into cropFile.
					if (pickMode == 0) {
						String path = photoList.get(0).getOriginalPath();
						if(!TextUtils.isEmpty(path)) {
							try {
								if(avatarLoader != null) {
									photoFile = CameraHelper.createImageFile();
									avatarLoader.copyStream(photoFile, new FileInputStream(new File(path)));	
									cropFile = userSession.createPhotoFile(null);
									if (cropFile != null) { 
										CameraHelper.startCrop(hostActivity, REQUEST_CROP_PHOTO, Uri.fromFile(photoFile), Uri.fromFile(cropFile));
									}else {
										AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else if (requestCode == REQUEST_CROP_PHOTO) {
				// In the verification flow the crop goes to ProcessPhotoTask, the flag is cleared,
				// and the temporary camera file is deleted.
				if (authPhotoPending) {
					new ProcessPhotoTask(this).execute(cropFile);
					authPhotoPending = false;
					if (photoFile != null) {
						photoFile.delete();
						photoFile = null;
					}
					return;
				}
				File originalFile;
				// Avatar mode keeps the uncropped photo as the original file for the upload; other
				// modes delete it and pass null.
				if (pickMode == 0) {
					originalFile = photoFile;
				} else {
					originalFile = null;
					if (photoFile != null) {
						photoFile.delete();
						photoFile = null;
					}
				}
				EditPhotoUploadTask task = new EditPhotoUploadTask(this, pickMode, cropFile, originalFile);
				pendingTasks.add(task);
				task.execute();
				dirty = true;
			} else if (requestCode == REQUEST_PICK_CAREER) {
				if (userInfo != null) {
					// A missing careerId extra defaults to 0.
					userInfo.careerId = data.getLongExtra("careerId", 0);
					userInfo.job = data.getStringExtra("job");
					setJobText(userInfo.careerId, userInfo.job);
					dirty = true;
				}
			} else if (requestCode == REQUEST_INPUT_EMOTION) {
				if (userInfo != null) {
					userInfo.emotion = data.getIntExtra("emotion", 0);
					emotionView.setText(EmotionActivity.getEmotionText(userInfo.emotion));
					dirty = true;
				}
			} else if (requestCode == REQUEST_INPUT_HOBBY) {
				if (userInfo != null) {
					userInfo.hobby = data.getStringExtra("hobby");
					hobbyView.setText(userInfo.hobby);
					dirty = true;
				}
			}
		} else if (resultCode == 1) {
			if (requestCode == REQUEST_CROP_PHOTO) {
				AppUtil.showToast(getApplicationContext(), "保存裁剪图片失败，请检查SD卡");
			}
		}
	}

	/**
	 * Cancel with unsaved edits opens the save dialog, built once and then reused; without edits
	 * it returns RESULT_CANCELED and finishes.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_btn_left) {
			if (dirty) {
				if (saveDialog == null) {
					saveDialog = new LbDialog(this);
					saveDialog.setMessage("是否保存此次编辑").setButton(Dialog.BUTTON_POSITIVE, "取消", new DiscardListener(this))
							.setButton(Dialog.BUTTON_NEGATIVE, "保存", new SaveListener(this));
				}
				saveDialog.show();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else if (v.getId() == R.id.title_btn_right) {
			submit();
		} else if (v.getId() == R.id.btn_photo) {
			// Clears the selected album position and marks the avatar path before the
			// replace-avatar dialog opens.
			pickMode = 0;
			selectedPosition = -1;
			showDialog(DIALOG_PHOTO_REPLACE);
		} else if (v.getId() == R.id.iv_photo) {
			// Opens the avatar alone in ImageDetailActivity, passing the own user id as both
			// contact and user.
			String avatar = userInfo.photo;
			ArrayList<String> photoList = new ArrayList<String>();
			photoList.add(avatar);
			Intent intent = new Intent(getApplicationContext(), ImageDetailActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("contactId", userId);
			intent.putExtra("userId", userId);
			intent.putExtra("album", photoList);
			intent.putExtra("position", 0);
			startActivityForResult(intent, REQUEST_INPUT_EMOTION);
		} else if (v.getId() == R.id.ly_birth) {
			showDialog(DIALOG_BIRTHDAY);
		} else if (v.getId() == R.id.ly_job) {
			Intent intent = new Intent(getApplicationContext(), CareerActivity.class);
			if (userInfo != null) {
				intent.putExtra("careerId", userInfo.careerId);
				intent.putExtra("job", userInfo.job);
			}
			startActivityForResult(intent, REQUEST_PICK_CAREER);
		} else if (v.getId() == R.id.tv_auth) {
			// Verification is offered only when auth is 0.
			if (userInfo.auth == 0) {
				boolean requirement = false;
				if (userInfo != null) {
					// Run here to pull the current field values into userInfo before checking
					// them; this also masks and rewrites the nickname field.
					validateForm();
					// Requires a nickname, a birthday, at least two album photos, a career id or
					// job text, a positive height, a hobby and a place.
					if (!TextUtils.isEmpty(userInfo.nickname)
							&& !TextUtils.isEmpty(userInfo.birthday) && userInfo.album.size() >= 2
							&& (userInfo.careerId > 0 || !TextUtils.isEmpty(userInfo.job))
							&& userInfo.height > 0 && !TextUtils.isEmpty(userInfo.hobby)
							&& !TextUtils.isEmpty(userInfo.place)) {
						requirement = true;
					}
				}
				if (requirement) {
					if (authDialog == null) {
						authDialog = new LbDialog(this);
						authDialog.setTitle("提示");
						authDialog.setMessage(getString(R.string.user_auth))
								.setButton(Dialog.BUTTON_NEGATIVE, "取消", null).setButton(Dialog.BUTTON_POSITIVE, "继续", new ContinueAuthListener(this));
					}
					authDialog.show();
				} else {
					if (authInfoDialog == null) {
						authInfoDialog = new LbDialog(this);
						authInfoDialog.setTitle("提示");
						authInfoDialog.setMessage("个人资料（至少3张照片）填写完整后才能进行照片认证哦。").setButton(Dialog.BUTTON_POSITIVE, "好的", null);
					}
					authInfoDialog.show();
				}
			}
		} else if (v.getId() == R.id.ly_emotion) {
			Intent intent = new Intent(this, EmotionActivity.class);
			if (userInfo != null) {
				intent.putExtra("emotion", userInfo.emotion);
			}
			startActivityForResult(intent, REQUEST_INPUT_EMOTION);
		} else if (v.getId() == R.id.ly_hobby) {
			if (userInfo != null) {
				Intent intent = new Intent(this, HobbyActivity.class);
				intent.putExtra("hobby", userInfo.hobby);
				startActivityForResult(intent, REQUEST_INPUT_HOBBY);
			}
		}
	}

	/**
	 * Views are bound first, then the session, account and helpers; avatarLoader exists only when
	 * there is an account, which refreshViews checks. The form is filled from the cached user info
	 * before LoadProfileTask runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit);
		hostActivity = this;
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("编辑资料");
		leftButton = (Button) findViewById(R.id.title_btn_left);
		leftButton.setText("取消");
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		rightButton.setText("保存");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.title_progress);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		photoButton = (Button) findViewById(R.id.btn_photo);
		photoButton.setOnClickListener(this);
		albumGrid = (DragGridView) findViewById(R.id.ly_grid_album);
		authView = (TextView) findViewById(R.id.tv_auth);
		authView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
		findViewById(R.id.ly_birth).setOnClickListener(this);
		birthView = (TextView) findViewById(R.id.tv_birth);
		findViewById(R.id.ly_job).setOnClickListener(this);
		jobView = (TextView) findViewById(R.id.tv_job);
		heightEdit = (EditText) findViewById(R.id.ed_height);
		heightEdit.setSelectAllOnFocus(true);
		heightEdit.setOnFocusChangeListener(new HeightFocusListener(this));
		findViewById(R.id.ly_emotion).setOnClickListener(this);
		emotionView = (TextView) findViewById(R.id.tv_emotion);
		findViewById(R.id.ly_hobby).setOnClickListener(this);
		hobbyView = (TextView) findViewById(R.id.tv_hobby);
		noteLayout = findViewById(R.id.ly_note);
		noteEdit = (EditText) findViewById(R.id.ed_note);
		noteLabel = (TextView) findViewById(R.id.lb_note);

		userSession = UserInfoModel.getInstance(getApplicationContext());
		inflater = LayoutInflater.from(getApplicationContext());
		Account account = userSession.getAccount();
		if (account != null) {
			userId = account.userId;
			avatarLoader = new UserImageCache(getApplicationContext(), userId);
			avatarLoader.enableMemoryCache();
		}
		careerIcons = CareerInfo.getInstance(getApplicationContext());
		textFilter = SensitiveWordFilter.getInstance(getApplicationContext());
		if (savedInstanceState != null) {
			String photoPath = savedInstanceState.getString("photo_path");
			// The static photoFile takes priority over the saved path.
			if (!TextUtils.isEmpty(photoPath) && photoFile == null) {
				photoFile = new File(photoPath);
			}
			authPhotoPending = savedInstanceState.getBoolean("auth");
		}
		UserInfo tmpInfo = userSession.getUserInfo();
		if (tmpInfo != null) {
			userInfo = new UserInfo(tmpInfo);
		} else {
			userInfo = new UserInfo();
		}
		refreshViews();
		new LoadProfileTask(this).execute();
		// today and minBirthDate, 100 years earlier, set the range that onDateSet accepts.
		today = Calendar.getInstance();
		minBirthDate = (Calendar)today.clone();
		minBirthDate.add(Calendar.YEAR, -100);
		PrefsHelper.markVisited(getApplicationContext(), "edit_info");
		if (getIntent().getBooleanExtra("is_show_guide", false)) {
			if (guideDialog == null) {
				guideDialog = new LbDialog(this, true);
				guideDialog.setTitle("完善以下资料填写可领取奖励哦~");
				guideDialog.setMessage("1、选择职业\n2、填写身高\n3、标明情感状态\n4、填写兴趣爱好").setMessageColor(getResources().getColor(R.color.text_gray)).setTitleColor(getResources().getColor(R.color.text_black)).setMessageGravity(android.view.Gravity.LEFT).setButton(Dialog.BUTTON_NEGATIVE, "去完善", null);
				guideDialog.show();
				// Line spacing is applied after show.
				guideDialog.setMessageLineSpacing((float) AppUtil.dpToPx((Context)this, 9));
			}
		}
	}
	
	private Calendar today;
	private Calendar minBirthDate;

	/**
	 * The birthday picker opens at 1 January 1990, since months count from 0.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_BIRTHDAY:
			dialog = new DatePickerDialog(this, this, 1990, 0, 1);
			break;
		case DIALOG_PHOTO_ADD:
			multiSelect = true;
			dialog = new LbListDialog(this);
			((LbListDialog) dialog).setTitle("添加图片");
			((LbListDialog) dialog).setItems(sourceOptions, sourceListener);
			break;
		case DIALOG_PHOTO_REPLACE:
			multiSelect = false;
			dialog = new LbListDialog(this);
			((LbListDialog) dialog).setTitle("更换头像");
			((LbListDialog) dialog).setItems(sourceOptions, sourceListener);
			break;
		case DIALOG_DELETE_PHOTO:
			dialog = new LbListDialog(this);
			((LbListDialog) dialog).setTitle("删除");
			((LbListDialog) dialog)
					.setItems(deleteOptions, deleteListener);
			break;
		}
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Date dateOfBirth = new Date(year - 1900, monthOfYear, dayOfMonth);
		Date today0 = new Date(today.get(Calendar.YEAR) - 1900, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		if(dateOfBirth.after(today0)) {
			AppUtil.showToast(getApplicationContext(), "生日不能小于今天");
		} else {
			Date minBirth = new Date(minBirthDate.get(Calendar.YEAR) - 1900, minBirthDate.get(Calendar.MONTH), minBirthDate.get(Calendar.DAY_OF_MONTH));
			if(dateOfBirth.before(minBirth)) {
				AppUtil.showToast(getApplicationContext(), "生日不能超过限定范围");
			} else {
				userInfo.birthday = AppUtil.formatDay(dateOfBirth);
				birthView.setText(userInfo.birthday);
				dirty = true;
			}
		}
	}

	private TextWatcher textWatcher = new FormTextWatcher(this);

	/**
	 * The static cancelUpload is called once for each non-null task in uploadTasks.
	 */
	@Override
	protected void onDestroy() {
		if (avatarLoader != null) {
			avatarLoader.disableMemoryCache();
			avatarLoader = null;
		}
		for (EditPhotoUploadTask task : uploadTasks) {
			if (task != null) {
				EditPhotoUploadTask.cancelUpload();
			}
		}
		uploadTasks.clear();
		super.onDestroy();
	}

	/**
	 * Dismisses whichever of the five dialogs are showing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EditActivity");
		MobclickAgent.onPause(this);
		StatisticsAgent.startSession(this);
		if (authDialog != null && authDialog.isShowing()) {
			authDialog.dismiss();
		}
		if (authInfoDialog != null && authInfoDialog.isShowing()) {
			authInfoDialog.dismiss();
		}
		if (saveDialog != null && saveDialog.isShowing()) {
			saveDialog.dismiss();
		}
		dismissRetryDialog();
		if (guideDialog != null && guideDialog.isShowing()) {
			guideDialog.dismiss();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EditActivity");
		MobclickAgent.onResume(this);
		StatisticsAgent.sendDeviceInfo(this);
	}

	/**
	 * Keeps the camera file path and the verification flag so onCreate can pick the crop flow back
	 * up after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photo_path", photoFile.getAbsolutePath());
		}
		outState.putBoolean("auth", authPhotoPending);
	}

}

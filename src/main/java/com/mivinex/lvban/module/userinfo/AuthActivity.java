/*
 * Displays a user's verification photo and, when the caller allows editing, lets the user replace
 * it. A replacement starts at the upload button and goes through a take-photo or pick-from-album
 * choice. It then passes a crop step and ends with the cropped file shown locally and uploaded
 * through TaskManager. Request codes 1 (camera), 2 (album) and 3 (crop) chain these steps in
 * onActivityResult. The source and cropped files live in static fields and are also written to the
 * saved-instance bundle, so the flow can resume if the activity is recreated while the camera or
 * crop screen is open. On finish the pending-review flag is returned to the caller.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.CameraHelper;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.common.widget.ActionSheetDialog;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.circle.BeanPhoto;
import com.mivinex.lvban.module.circle.SelectPhotoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 用户认证照界面。
 */
public class AuthActivity extends BaseActivity implements View.OnClickListener {
    UserInfo userInfo;
    /**
     * While true, the upload button shows a notice instead of the photo choice, and finish passes
     * the value back as the uptade_tag extra.
     */
    boolean pendingReview;//认证照是否处于审核中
    UserInfoModel userManager;
    private LbDialog reviewDialog;
    /**
     * Tied to the viewed user's id; used here to copy an album photo into the temp file.
     */
    private UserImageCache uploader;
    /**
     * Read from the is_edit extra; controls whether the change button is shown at start.
     */
    private boolean editable;
    VolleyApi requestManager;
    private TextView nicknameText;
    private TextView descriptionText;
    private SimpleDraweeView avatarView;
    private ImageButton cameraButton;
    private Button changeButton;
    /**
     * Static, so the camera output path outlives an activity instance destroyed while the camera
     * runs; cleared once the crop result arrives.
     */
    private static File tempPhotoFile; //临时文件
    /**
     * Package-visible and static, kept across recreation in the same way; uploadPhoto decodes it
     * for the preview.
     */
    static File cropPhotoFile; //剪切后的文件

    private void loadUserInfo() {
        // Reads the user and the edit flag from the launching Intent, so it must run after
        // onCreate has found changeButton.
        userInfo = (UserInfo) getIntent().getSerializableExtra("user_info");
        editable = getIntent().getBooleanExtra("is_edit", false);
        
        if (editable) {
        	changeButton.setVisibility(View.VISIBLE);
        } else {
        	changeButton.setVisibility(View.GONE);
        }
        
        if (userInfo != null) {
        	nicknameText.setText(userInfo.nickname);
        	
            // An empty auth avatar URL leaves the view with its layout default.
            if (!TextUtils.isEmpty(userInfo.authAvatar)) {
                ImageLoader.loadUrlWithSize(userInfo.authAvatar, 0, avatarView);
            }
        }
        
        // userInfo.id is read outside the null check above, so a user_info extra is required.
        uploader = new UserImageCache(getApplicationContext(), userInfo.id);
    }

    /**
     * 显示拍照/相册对话框
     */
    private void showPhotoDialog() {

        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.setCancelable(true);
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new AuthTakePhotoListener(this));

        dialog.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, new AuthPickPhotoListener(this));
        dialog.show();
    }

    /**
     * 处理及上传图片
     */
    private void uploadPhoto() {
        // The cropped image is decoded from disk for an immediate preview, before the upload
        // result is known.
        avatarView.setImageBitmap(BitmapFactory.decodeFile(cropPhotoFile.getPath()));
        hideChangeButton(); //上传时，不能操作其它
        // The job and both listeners each get this activity; the change button stays hidden until
        // something calls showChangeButton.
        TaskManager.getInstance().enqueue(new AuthUploadJob(this),
                new AuthUploadListener(this),
                new AuthUploadErrorListener(this)
        );
    }

    /**
     * 隐藏更换按钮
     */
    private void hideChangeButton() {
        changeButton.setVisibility(View.GONE);
    }

    /**
     * 显示更换按钮
     */
    final void showChangeButton() {
        changeButton.setVisibility(View.VISIBLE);
    }

    private void startCrop() {
        // A fresh crop target is created on each call. Cropping needs both it and the source file,
        // and either one being null ends in a storage toast instead.
        cropPhotoFile = userManager.createPhotoFile(null);
        if (cropPhotoFile == null || tempPhotoFile == null) {
            AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
        } else {
            // Crop results come back with request code 3, which triggers uploadPhoto.
            CameraHelper.startCrop(this, 3, Uri.fromFile(tempPhotoFile), Uri
                    .fromFile(cropPhotoFile));
        }
    }

    final void startCamera() {
        try {
            // A failure to create the file, whether it returns null or throws IOException, ends in
            // the same storage toast with no camera launch.
            tempPhotoFile = CameraHelper.createImageFile();
            if (tempPhotoFile == null) {
                AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
            } else {
                // Camera results come back with request code 1, which moves on to cropping the
                // temp file.
                CameraHelper.startCamera(this, 1,
                        Uri.fromFile(tempPhotoFile));
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppUtil.showToast(getApplicationContext(), "无法创建文件，请检查SD卡");
        }
    }

    final void pickPhoto() {
        Intent intent = SelectPhotoActivity.createIntent(this, 1);
        // Album results come back with request code 2.
        startActivityForResult(intent, 2);
    }

    final void showReviewDialog() {
        // Built once and reused on later calls.
        if (reviewDialog == null) {
            reviewDialog = new LbDialog(this);
            // The positive button carries the decline listener and the negative button the accept
            // listener.
            reviewDialog.setMessage("审核通过后将生成一条动态，向大家展示一下自己吧")
                    .setButton(DialogInterface.BUTTON_POSITIVE, "不了", new AuthReviewDeclineListener(this))
                    .setButton(DialogInterface.BUTTON_NEGATIVE, "好的", new AuthReviewAcceptListener(this));
        }
        reviewDialog.show();
    }

    @Override
    public void finish() {
        // Always reports RESULT_OK; whether a photo is pending review is carried only in the
        // uptade_tag extra.
        Intent data = new Intent();
        data.putExtra("uptade_tag", pendingReview);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                startCrop();
            } else if (requestCode == 3) {
                uploadPhoto();
                // After the crop the temp source file is deleted and the field cleared; the crop
                // file stays in place for the upload.
                if (tempPhotoFile != null) {
                    tempPhotoFile.delete();
                    tempPhotoFile = null;
                }
            } else if (requestCode == 2) {
                // Only the first selected photo is used; a null or empty list, or a photo with no
                // path, does nothing.
                ArrayList<BeanPhoto> photos = (ArrayList<BeanPhoto>) data.getSerializableExtra("selected_photos");
                if (photos != null && !photos.isEmpty()) {
                    // 取第一张
                    BeanPhoto photo = photos.get(0);
                    if (!TextUtils.isEmpty(photo.getOriginalPath())) {
                        try {
                            // The album photo is copied into a new temp file so the crop step
                            // starts from a file, as on the camera path. Any exception is only
                            // logged, and no crop starts.
                            tempPhotoFile = CameraHelper.createImageFile();
                            uploader.copyStream(tempPhotoFile, new FileInputStream(new File(photo.getOriginalPath())));
                            startCrop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_back) {
            finish();
        } else if (v.getId() == R.id.button_upload) {
        	// Replacement is refused while a photo is still under review.
        	if(pendingReview) {
        		LbDialog dialog = new LbDialog(this);
    			dialog.setMessage("您的认证照还处于审核状态中，审核完成后才能进行更换");
    			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new AuthPendingConfirmListener(this));
    			dialog.show();
        	} else{
        		showPhotoDialog();
        	}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_authentication);
        avatarView = (SimpleDraweeView) findViewById(R.id.sdEmployeePhoto);
        descriptionText = (TextView) findViewById(R.id.stcEmployeeInfo);
        nicknameText = (TextView) findViewById(R.id.tv_title);
        cameraButton = (ImageButton) findViewById(R.id.button_back);
        cameraButton.setImageResource(R.drawable.z_camera_btn_selector);
        cameraButton.setVisibility(View.VISIBLE);
        cameraButton.setOnClickListener(this);
        changeButton = (Button) findViewById(R.id.button_upload);
        changeButton.setText("更换认证照");
        changeButton.setOnClickListener(this);
        requestManager = VolleyApi.getInstance(this);
        // Restored paths are used only when the static fields are null, for example after the
        // process was recreated; a live static value takes precedence.
        if (savedInstanceState != null) {
            String tmpFilePathStr = savedInstanceState.getString("photo_path");
            if (!TextUtils.isEmpty(tmpFilePathStr) && tempPhotoFile == null) {
                tempPhotoFile = new File(tmpFilePathStr);
            }

            String cropFilePathStr = savedInstanceState.getString("photo_path_crop");
            if (!TextUtils.isEmpty(cropFilePathStr) && cropPhotoFile == null) {
                cropPhotoFile = new File(cropFilePathStr);
            }

        }
        userManager = UserInfoModel.getInstance(getApplicationContext());
        loadUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Paths are stored only when set, matching the emptiness checks in onCreate.
        if (tempPhotoFile != null) {
            savedInstanceState.putString("photo_path", tempPhotoFile.getAbsolutePath());
        }
        if (cropPhotoFile != null) {
            savedInstanceState.putString("photo_path_crop", cropPhotoFile.getAbsolutePath());
        }
    }
}

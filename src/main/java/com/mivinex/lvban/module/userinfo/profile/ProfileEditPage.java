/*
 * Builds and fills the profile-editing screen: createView inflates the layout, looks up each row
 * and text view, and attaches the shared click listener and two photo grid adapters. bindUserInfo
 * then copies a UserInfo into those views, turning coded fields into labels from UserInfo's lookup
 * arrays and greying rows whose value is missing or out of range. The class also creates the
 * screen's dialogs and pickers and records most of them in a shared list so cancelDialogs can
 * close them together. It sizes the grids for the adapters, which read back rootView and itemSize.
 * setClickListener must run before createView, and createView before the binding and dialog
 * methods, which all dereference views or rootView.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.task.ResultListener;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.lvban.common.widget.WheelPickerDialog;
import com.mivinex.lvban.common.widget.ItemSelectListener;
import com.mivinex.lvban.db.NewRegionHelper;
import com.mivinex.lvban.module.match.RegionPickerDialog;
import com.mivinex.lvban.module.match.RegionSelectListener;
import com.mivinex.lvban.module.userinfo.BirthdayPicker;
import com.mivinex.lvban.module.userinfo.CareerInfo;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;

public class ProfileEditPage implements PageView<UserInfo> {
    /**
     * Shared by the three list dialogs that createDialog opens for ids 101, 102 and 103.
     */
    private static final String[] photoSourceItems = {"相机", "相册"};
    /**
     * Items for the album edit list opened for ids 105 and 106.
     */
    private static final String[] photoEditItems = {"删除图片", "查看大图", "取消"};
    private TextView emotionText;
    private TextView birthdayText;
    private TextView attitudeText;
    private TextView partsText;
    private TextView requireText;
    private TextView memeIdText;
    private ImageView hotBadge;
    private ImageView vipBadge;
    private Toast toast;
    private SimpleDraweeView avatarView;
    private TextView ageText;
    private TextView cityText;
    private SimpleDraweeView authAvatarView;
    private View authRow;
    private TextView authStatusText;
    private TextView authHintText;
    private View nicknameRow;
    private TextView nicknameText;
    private View phoneRow;
    private TextView phoneText;
    private TextView careerText;
    private View careerRow;
    private TextView hobbyText;
    private View hobbyRow;
    private View heightRow;
    private TextView heightText;
    private View weightRow;
    private TextView weightText;
    private TextView locationText;
    private View locationRow;
    private TextView educationText;
    private View educationRow;
    private TextView incomeText;
    private View incomeRow;
    private TextView carText;
    private View carRow;
    private TextView distanceText;
    private View distanceRow;
    private TextView aimText;
    private View aimRow;
    private View emotionRow;
    private View birthdayRow;
    private View attitudeRow;
    private View partsRow;
    private View requireRow;
    private GridView albumGrid;
    private GridView eliteGrid;
    /**
     * albumAdapter shows plain photos and eliteAdapter draws an overlay on each photo; both append
     * an add tile after the photos.
     */
    private ProfileEditPhotoAdapter albumAdapter;
    private ProfileEditPhotoAdapter eliteAdapter;
    /**
     * Current upload-retry dialog; createDialog cancels it before creating a new one for id 104,
     * so only the latest is held here.
     */
    private LbDialog retryDialog;
    /**
     * Built once in createView and reused by showPhotoPicker, which swaps in new items and a new
     * listener each time.
     */
    private WheelPickerDialog photoPicker;
    private ImageButton actionButton;
    /**
     * Read only once, inside createView, when row listeners are attached, so it must be set
     * through setClickListener before that call.
     */
    private View.OnClickListener clickListener;
    private ProgressBar loadingBar;
    private TextView titleNameText;
    /**
     * Turns region codes from UserInfo into display names for the city header and the location
     * row.
     */
    private NewRegionHelper cityFormatter;
    /**
     * Usable grid width in pixels, recomputed on every sizeGridView call.
     */
    private int gridWidth;
    /**
     * Side of each square grid cell, written by sizeGridView and read by
     * ProfileEditPhotoAdapter.getView when it inflates a cell, so a grid has to be sized before
     * its cells are created.
     */
    int itemSize;

    private TextView fansCountText;
    private TextView authBadge;
    private TextView aimBadgeText;

    /**
     * Inflated root; the adapter reads it for its context, and every helper here takes its context
     * from it.
     */
    View rootView;
    /**
     * Dialogs opened through this page, kept so cancelDialogs can close them together; entries are
     * only added, never removed.
     */
    private ArrayList<Dialog> dialogs = new ArrayList();

    /**
     * Both buttons go to the same listener, so it must tell retry (BUTTON_POSITIVE, -1) from
     * cancel (BUTTON_NEGATIVE, -2) by its which argument; the dialog is also stored in
     * retryDialog.
     */
    private Dialog showRetryUploadDialog(DialogInterface.OnClickListener listener) {
        this.retryDialog = new LbDialog(this.rootView.getContext());
        this.retryDialog.setMessage("不好，照片上传失败！").setButton(-1, "重新上传", listener).setButton(-2, "取消", listener);
        this.retryDialog.show();
        return this.retryDialog;
    }

    /**
     * Asks whether to continue, using the photo hint string; the positive button (-1) goes to
     * okListener and the negative (-2) to cancelListener.
     */
    private Dialog showContinueDialog(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        LbDialog result = new LbDialog(this.rootView.getContext());
        result.setTitle("提示");
        result.setMessage(this.rootView.getContext().getString(R.string.dialog_hint_photo)).setButton(-2, "取消", cancelListener).setButton(-1, "继续", okListener);
        result.show();
        return result;

    }

    /**
     * Titled list dialog used for every photo-source and album-edit menu in createDialog.
     */
    private Dialog showListDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        LbListDialog listDialog = new LbListDialog(this.rootView.getContext());
        listDialog.setTitle(title);
        listDialog.setItems(items, listener);
        listDialog.show();
        return listDialog;
    }

    /**
     * When name is "其他" the text is left as it was and only greyed; otherwise an empty name is
     * looked up from the id and shown in the header colour. The icon is set from the id whatever
     * the name, but only when CareerInfo returns a resource other than -1, and it keeps
     * arrow_right on the right.
     */
    private void bindCareer(long id, String name) {
        if (!"其他".equals(name)) {
            if (TextUtils.isEmpty(name)) {
                name = CareerInfo.getCareerName(id);
            }

            this.careerText.setText(name);
            this.careerText.setTextColor(this.getResources().getColor(R.color.header_text));
        } else {
            this.careerText.setTextColor(this.getResources().getColor(R.color.text));
        }

        int res = CareerInfo.getCareerIcon(id);
        if (res != -1) {
            this.careerText.setCompoundDrawablesWithIntrinsicBounds(res, 0, R.drawable.arrow_right, 0);
        }
    }

    /**
     * Makes the grid exactly tall enough for size cells in four columns. Width is the screen minus
     * two paddings and three gaps; e.g. 1080 px wide, padding 30 and space 10 give 1080 - 90 = 990
     * and itemSize 247, and size 5 gives 2 rows, height 247 * 2 + 10 = 504.
     */
    void sizeGridView(GridView gridView, int size) {
        Context context = rootView.getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding);
        int space = context.getResources().getDimensionPixelSize(R.dimen.space);
        gridWidth = context.getResources().getDisplayMetrics().widthPixels - (2 * padding + 3 * space);
        itemSize = gridWidth / 4;

        // Ceiling of size / 4: 4 cells give 1 row, 5 give 2.
        int rows = size / 4 + (size % 4 == 0 ? 0 : 1);
        int height = itemSize * rows + (rows - 1) * space;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // A grid without layout params gets new MATCH_PARENT-wide params; otherwise only the
        // height changes, so its other layout settings stay.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        gridView.setLayoutParams(params);
    }

     /**
      * The caller's listener is on the negative button labelled 好的, while the positive button
      * labelled 不了 has no listener, so callers see BUTTON_NEGATIVE when the user agrees.
      */
     private Dialog showFeedHintDialog(DialogInterface.OnClickListener listener){
         LbDialog dialog = new LbDialog(rootView.getContext());
         dialog.setMessage("审核通过后将生成一条动态，向大家展示一下自己吧")
                 .setButton(DialogInterface.BUTTON_POSITIVE, "不了", null)
                 .setButton(DialogInterface.BUTTON_NEGATIVE, "好的", listener);
         dialog.show();
         return dialog;
     }

    /**
     * authAud wins whenever it is non-zero, otherwise auth is used. 2 shows the verified text and
     * loads authAvatar if one is set; 1 shows the pending text and hides hint and avatar; 0 shows
     * the prompt. Any other value leaves the views as they were.
     */
    private void bindAuthStatus(UserInfo userInfo) {
        int auth;
        if (userInfo.authAud == 0) {
            auth = userInfo.auth;
        } else {
            auth = userInfo.authAud;
        }

        if (auth == 2) {
            authHintText.setVisibility(View.VISIBLE);
            authStatusText.setText("已认证");
            if (!TextUtils.isEmpty(userInfo.authAvatar)) {
                authAvatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlWithSize( userInfo.authAvatar,userInfo.gender, authAvatarView);
            }
        } else if (auth == 1) {
            authStatusText.setText("认证审核中");
            authHintText.setVisibility(View.INVISIBLE);
            authAvatarView.setVisibility(View.GONE);
        } else if (auth == 0) {
            authStatusText.setText("我要认证");
            authHintText.setVisibility(View.VISIBLE);
            authAvatarView.setVisibility(View.GONE);
        }
    }

    private Context getContext() {
        return rootView.getContext();
    }

    private Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Failure notice with a single negative button and no caller listener; createDialog returns it
     * for id 108.
     */
    private Dialog showHintDialog(){
        LbDialog result = new LbDialog(this.rootView.getContext());
        result.setTitle("提示");
        result.setMessage(this.rootView.getContext().getString(R.string.dialog_hint_photo_failed)).setButton(-2, "好的", null);
        result.show();
        return result;

    }

    /**
     * Builds the dialog for an id and records it in dialogs. 101 to 103 open the photo-source
     * list, 104 replaces any open retry dialog, 105 and 106 share the album edit list, 100 gives
     * the same listener to both buttons, 107 shows the feed notice and 108 ignores listener. Any
     * other id returns null, and that null is still added to dialogs.
     */
    public Dialog createDialog(int id, DialogInterface.OnClickListener listener) {
        Dialog dialog = null;
        switch (id) {
            case 101:
                dialog = showListDialog("更换头像", photoSourceItems, listener);
                break;
            case 102:
                dialog = showListDialog("添加图片", photoSourceItems, listener);
                break;
            case 103:
                dialog = showListDialog("添加图片", photoSourceItems, listener);
                break;
            case 104:
                // Cancel the earlier retry dialog first so repeated upload failures do not stack
                // two of them.
                if (this.retryDialog != null) {
                    this.retryDialog.cancel();
                    this.retryDialog = null;
                }

                dialog = showRetryUploadDialog(listener);
                break;
            case 105:
            case 106:
                dialog = showListDialog("相册编辑", photoEditItems, listener);
                break;
            case 100:
                dialog = showContinueDialog(listener, listener);
                break;
            case 107:
                dialog = showFeedHintDialog(listener);
                break;
            case 108:
                dialog = showHintDialog();
                break;
            default:
                break;
        }

        this.dialogs.add(dialog);
        return dialog;
    }

    /**
     * The picker's dialog is tracked before showing, and the picked value reaches listener through
     * setCallback.
     */
    public Dialog showInputDialog(ResultListener<String> listener) {
        BirthdayPicker birthdayPicker = new BirthdayPicker(rootView.getContext());
        this.dialogs.add(birthdayPicker.getDialog());
        birthdayPicker.setCallback(listener);
        birthdayPicker.show();
        return birthdayPicker.getDialog();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.ui_profile_edit, parent);
        albumGrid = (GridView) rootView.findViewById(R.id.album_grid);
        eliteGrid = (GridView) rootView.findViewById(R.id.elite_grid);
        albumAdapter = new ProfileEditPhotoAdapter(this,false);
        eliteAdapter = new ProfileEditPhotoAdapter(this,true);
        albumGrid.setAdapter(albumAdapter);
        eliteGrid.setAdapter(eliteAdapter);
        // Picker built once and reused by showPhotoPicker; touching outside or pressing back
        // dismisses it.
        photoPicker = new WheelPickerDialog(rootView.getContext(), 4).build();
        photoPicker.setCanceledOnTouchOutside(true);
        photoPicker.setCancelable(true);
        // Filled with userInfo.memeId by bindUserInfo, though found through the add_career id.
        memeIdText = (TextView) rootView.findViewById(R.id.add_career);
        fansCountText = (TextView) rootView.findViewById(R.id.userInfo_fansCount);
        authBadge = (TextView) rootView.findViewById(R.id.userInfo_auth);
        aimBadgeText = (TextView) rootView.findViewById(R.id.user_aim2);
        hotBadge =(ImageView)rootView.findViewById(R.id.userinfo_hot);
        vipBadge =(ImageView)rootView.findViewById(R.id.userinfo_vip);
        this.avatarView = (SimpleDraweeView) this.rootView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this.clickListener);
        this.ageText = (TextView) this.rootView.findViewById(R.id.userInfo_age);
        this.cityText = (TextView) this.rootView.findViewById(R.id.userInfo_city);
        this.authAvatarView = (SimpleDraweeView) this.rootView.findViewById(R.id.auth_image);
        this.authRow = (View) this.rootView.findViewById(R.id.profile_auth);
        this.authRow.setOnClickListener(this.clickListener);
        this.authStatusText = (TextView) this.rootView.findViewById(R.id.auth_status);
        this.authHintText = (TextView) this.rootView.findViewById(R.id.auth_hint);
        this.nicknameRow = (View) this.rootView.findViewById(R.id.nickname);
        this.nicknameRow.setOnClickListener(this.clickListener);
        this.nicknameText = (TextView) this.rootView.findViewById(R.id.nickname_text);
        this.phoneRow = (View) this.rootView.findViewById(R.id.phone);
        this.phoneRow.setOnClickListener(this.clickListener);
        this.phoneText = (TextView) this.rootView.findViewById(R.id.phone_text);
        this.careerText = (TextView) this.rootView.findViewById(R.id.user_career);
        this.careerRow = (View) this.rootView.findViewById(R.id.row_career);
        this.careerRow.setOnClickListener(this.clickListener);
        this.hobbyText = (TextView) this.rootView.findViewById(R.id.user_hobby);
        this.hobbyRow = (View) this.rootView.findViewById(R.id.row_hobby);
        this.hobbyRow.setOnClickListener(this.clickListener);
        this.heightText = (TextView) this.rootView.findViewById(R.id.user_height);
        this.heightRow = (View) this.rootView.findViewById(R.id.row_height);
        this.heightRow.setOnClickListener(this.clickListener);
        this.weightText = (TextView) this.rootView.findViewById(R.id.user_weight);
        this.weightRow = (View) this.rootView.findViewById(R.id.row_weight);
        this.weightRow.setOnClickListener(this.clickListener);
        this.locationText = (TextView) this.rootView.findViewById(R.id.user_location);
        this.locationRow = (View) this.rootView.findViewById(R.id.row_location);
        this.locationRow.setOnClickListener(this.clickListener);
        this.educationText = (TextView) this.rootView.findViewById(R.id.user_education);
        this.educationRow = (View) this.rootView.findViewById(R.id.row_education);
        this.educationRow.setOnClickListener(this.clickListener);
        this.incomeText = (TextView) this.rootView.findViewById(R.id.user_income);
        this.incomeRow = (View) this.rootView.findViewById(R.id.row_income);
        this.incomeRow.setOnClickListener(this.clickListener);
        this.carText = (TextView) this.rootView.findViewById(R.id.user_car);
        this.carRow = (View) this.rootView.findViewById(R.id.row_car);
        this.carRow.setOnClickListener(this.clickListener);
        this.distanceText = (TextView) this.rootView.findViewById(R.id.user_distance);
        this.distanceRow = (View) this.rootView.findViewById(R.id.row_distance);
        this.distanceRow.setOnClickListener(this.clickListener);
        this.aimText = (TextView) this.rootView.findViewById(R.id.user_aim);
        this.aimRow = (View) this.rootView.findViewById(R.id.row_aim);
        this.aimRow.setOnClickListener(this.clickListener);
        this.emotionText = (TextView) this.rootView.findViewById(R.id.user_emotion);
        this.emotionRow = (View) this.rootView.findViewById(R.id.row_emotion);
        this.emotionRow.setOnClickListener(this.clickListener);
        this.birthdayText = (TextView) this.rootView.findViewById(R.id.birthday_text);
        this.birthdayRow = (View) this.rootView.findViewById(R.id.birthday);
        this.birthdayRow.setOnClickListener(this.clickListener);
        this.attitudeText = (TextView) this.rootView.findViewById(R.id.user_attitude);
        this.attitudeRow = (View) this.rootView.findViewById(R.id.row_attitude);
        this.attitudeRow.setOnClickListener(this.clickListener);
        this.partsText = (TextView) this.rootView.findViewById(R.id.user_parts);
        this.partsRow = (View) this.rootView.findViewById(R.id.row_parts);
        this.partsRow.setOnClickListener(this.clickListener);
        this.requireRow = (View) this.rootView.findViewById(R.id.user_require_layout);
        this.requireRow.setOnClickListener(this.clickListener);
        this.requireText = (TextView) this.rootView.findViewById(R.id.user_require_text);
        this.actionButton = (ImageButton) this.rootView.findViewById(R.id.action_button);
        // The action button is always shown with the eye icon and shares clickListener with the
        // rows, so the listener has to distinguish it by the view it receives.
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setImageResource(R.drawable.ic_eye);
        this.actionButton.setOnClickListener(this.clickListener);
        this.titleNameText = (TextView) this.rootView.findViewById(R.id.username_text);
        this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.loading);
        this.cityFormatter = new NewRegionHelper(rootView.getContext().getApplicationContext());
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Needs createView first, since albumGrid is assigned there.
     */
    public void setAlbumItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.albumGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * Only presence is shown: a non-null account with a non-empty phone shows 已绑定 in the header
     * colour; a null account or empty phone shows 未绑定 in the default colour.
     */
    public void bindPhone(Account account) {
        if (account != null && !TextUtils.isEmpty(account.phone)) {
            this.phoneText.setText("已绑定");
            this.phoneText.setTextColor(this.getResources().getColor(R.color.header_text));
        } else {
            this.phoneText.setText("未绑定");
            this.phoneText.setTextColor(this.getResources().getColor(R.color.text));
        }
    }

    /**
     * Opens a fresh region picker on each call and tracks its dialog so cancelDialogs closes it
     * too.
     */
    public void showMatchPicker(RegionSelectListener listener) {
        RegionPickerDialog builder = new RegionPickerDialog(rootView.getContext(), 2).build();
        builder.setListener(listener);
        dialogs.add(builder.getDialog());
        builder.show();
    }

    /**
     * A null userInfo leaves the screen untouched. Badges (fans, auth, hot, vip, aim) are only
     * ever made visible here, never hidden, so rebinding with changed data keeps earlier badges
     * showing. Coded fields index UserInfo's label arrays; an out-of-range code keeps the old text
     * and only switches to the default colour.
     */
    public void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            titleNameText.setText(userInfo.nickname);
            nicknameText.setText(userInfo.nickname);
            nicknameText.setTextColor(this.getResources().getColor(R.color.header_text));
            // The count goes through AppUtil.formatWan and the text_fansCount format with 我 as the
            // second argument; a zero count leaves the view as is.
            if (userInfo.fsCount != 0) {
                fansCountText.setText(String.format(this.getResources().getString(R.string.text_fansCount),
                        AppUtil.formatWan(userInfo.fsCount), "我"));
                fansCountText.setVisibility(View.VISIBLE);
            }

            if (userInfo.auth == 2) {
                authBadge.setVisibility(View.VISIBLE);
            }

            memeIdText.setText(userInfo.memeId + "");
            bindAuthStatus(userInfo);
            if (userInfo.isHot == 1) {
                hotBadge.setVisibility(View.VISIBLE);
            }
            if (userInfo.selfIsVip == 1) {
                vipBadge.setVisibility(View.VISIBLE);
            }
            // The bounds check keeps a bad findTag from throwing; the same label is shown again in
            // the aim row below.
            if (userInfo.findTag >= 0 && userInfo.findTag < UserInfo.DATA_AIM.length) {
                aimBadgeText.setText(UserInfo.DATA_AIM[userInfo.findTag]);
                aimBadgeText.setVisibility(View.VISIBLE);
            }

            // Toggles the small-image suffix: a URL ending in _s.jpg has every occurrence removed,
            // any other gets it appended, e.g. a.jpg becomes a.jpg_s.jpg and a.jpg_s.jpg becomes
            // a.jpg. photo must be non-null here.
            String photoUrl = userInfo.photo;
            if (photoUrl.endsWith("_s.jpg")) {
                photoUrl = photoUrl.replace("_s.jpg", "");
            } else {
                photoUrl = photoUrl + "_s.jpg";
            }
            ImageLoader.loadUrlOriginal(avatarView, photoUrl);
            // Gender 2 gets the female background and star; every other value gets the male ones.
            if (userInfo.gender == 2) {
                this.ageText.setBackgroundResource(R.drawable.userinfo_age_female_bg);
                this.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_wc_girl_star, 0, 0, 0);
            } else {
                this.ageText.setBackgroundResource(R.drawable.userinfo_age_man_bg);
                this.ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_wc_boy_star, 0, 0, 0);
            }

            this.ageText.setText(AppUtil.ageFromBirthYear(userInfo.birthday));
            this.cityText.setText(this.cityFormatter.getNameByCode(userInfo.curCity));

            // A null list leaves its grid unchanged here, whereas updateGrids requires both lists
            // to be non-null.
            if (userInfo.album != null) {
                albumAdapter.setPhotos(albumGrid,userInfo.album,userInfo.gender,userInfo.selfIsVip);
            }

            if (userInfo.elite != null) {
                eliteAdapter.setPhotos(eliteGrid,userInfo.elite,userInfo.gender,userInfo.selfIsVip);
            }

            this.bindCareer(userInfo.careerId, userInfo.job);
            // Hobby text is trimmed before display; a null hobby only greys the row.
            if (userInfo.hobby != null) {
                this.hobbyText.setText(userInfo.hobby.trim());
                this.hobbyText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.hobbyText.setTextColor(this.getResources().getColor(R.color.text));
            }

            // Zero or negative height and weight count as unset.
            if (userInfo.height > 0) {
                this.heightText.setText(userInfo.height + "cm");
                this.heightText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.heightText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.weight > 0) {
                this.weightText.setText(userInfo.weight + "kg");
                this.weightText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.weightText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (!TextUtils.isEmpty(userInfo.cityLoc)) {
                this.locationText.setText(this.cityFormatter.getNameByCode(userInfo.cityLoc));
                this.locationText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.locationText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.education >= 0 && userInfo.education < UserInfo.DATA_EDUCATION.length) {
                this.educationText.setText(UserInfo.DATA_EDUCATION[userInfo.education]);
                this.educationText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.educationText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.income >= 0 && userInfo.income < UserInfo.DATA_INCOME.length) {
                this.incomeText.setText(UserInfo.DATA_INCOME[userInfo.income]);
                this.incomeText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.incomeText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.car >= 0 && userInfo.car < UserInfo.DATA_CAR.length) {
                this.carText.setText(UserInfo.DATA_CAR[userInfo.car]);
                this.carText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.carText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.loveDistance >= 0 && userInfo.loveDistance < UserInfo.DATA_DISTANCE.length) {
                this.distanceText.setText(UserInfo.DATA_DISTANCE[userInfo.loveDistance]);
                this.distanceText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.distanceText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.findTag >= 0 && userInfo.findTag < UserInfo.DATA_AIM.length) {
                this.aimText.setText(UserInfo.DATA_AIM[userInfo.findTag]);
                this.aimText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.aimText.setTextColor(this.getResources().getColor(R.color.text));
            }

            // Emotion 4 shows the label at index 1; this branch is reached only when 4 is past the
            // end of DATA_EMOTION, since in-range codes take the first branch.
            if (userInfo.emotion >= 0 && userInfo.emotion < UserInfo.DATA_EMOTION.length) {
                this.emotionText.setText(UserInfo.DATA_EMOTION[userInfo.emotion]);
                this.emotionText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else if (userInfo.emotion == 4) {
                this.emotionText.setText(UserInfo.DATA_EMOTION[1]);
                this.emotionText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.emotionText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (!TextUtils.isEmpty(userInfo.birthday)) {
                this.birthdayText.setText(userInfo.birthday);
                this.birthdayText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.birthdayText.setTextColor(this.getResources().getColor(R.color.text));
            }

            if (userInfo.attitude >= 0 && userInfo.attitude < UserInfo.DATA_ATTITUDE.length) {
                this.attitudeText.setText(UserInfo.DATA_ATTITUDE[userInfo.attitude]);
                this.attitudeText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.attitudeText.setTextColor(this.getResources().getColor(R.color.text));
            }

            // The hundreds digit picks the list: 100 to 199 index DATA_PARTS_MAN and 200 to 299
            // index DATA_PARTS_GIRL. E.g. 203 gives 103 first, fails index < 100, then 3 picks
            // DATA_PARTS_GIRL[3]. Any non-negative code gets the header colour even if neither
            // list matched, and then the old text stays.
            int index;
            if (userInfo.parts >= 0) {
                index = userInfo.parts - 100;
                if (index >= 0 && index < 100 && index < UserInfo.DATA_PARTS_MAN.length) {
                    this.partsText.setText(UserInfo.DATA_PARTS_MAN[index]);
                } else {
                    index = userInfo.parts - 200;
                    if (index >= 0 && index < 100 && index < UserInfo.DATA_PARTS_GIRL.length) {
                        this.partsText.setText(UserInfo.DATA_PARTS_GIRL[index]);
                    }
                }

                this.partsText.setTextColor(this.getResources().getColor(R.color.header_text));
            } else {
                this.partsText.setTextColor(this.getResources().getColor(R.color.text));
            }

            // A null require and one whose toText is empty both show 未选择 in the default colour.
            if (userInfo.require == null) {
                this.requireText.setText("未选择");
                this.requireText.setTextColor(this.getResources().getColor(R.color.text));
            } else {
                String requireName = userInfo.require.toText();
                if (TextUtils.isEmpty(requireName)) {
                    this.requireText.setText("未选择");
                    this.requireText.setTextColor(this.getResources().getColor(R.color.text));
                } else {
                    this.requireText.setText(requireName);
                    this.requireText.setTextColor(this.getResources().getColor(R.color.header_text));
                }
            }
        }
    }

    /**
     * The previous toast is cancelled first so quick messages replace each other instead of
     * queueing.
     */
    public void showToast(String msg) {
        if (this.toast != null) {
            this.toast.cancel();
        }

        this.toast = AppUtil.showToast(rootView.getContext(), msg);
    }

    /**
     * Each call replaces the reused picker's items and listener before showing; it is not added to
     * dialogs, so cancelDialogs does not close it.
     */
    public void showPhotoPicker(String[] items, ItemSelectListener listener) {
        this.photoPicker.setItems(items);
        this.photoPicker.setItemListener(listener);
        this.photoPicker.show();
    }

    /**
     * Each cancel is wrapped so one failing entry does not stop the rest. The list is never
     * cleared, so later calls cancel the same dialogs again, including ones already dismissed.
     */
    public void cancelDialogs() {
        for (int i = 0; i < this.dialogs.size(); ++i) {
            try {
                this.dialogs.get(i).cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEliteItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.eliteGrid.setOnItemClickListener(itemClickListener);
    }

    /**
     * Adapter counts include the trailing add tile, so a count equal to list size + 1 means the
     * grid is left as is; a list of the same length with different URLs keeps the old cells. Both
     * lists must be non-null.
     */
    public void updateGrids(UserInfo userInfo) {
        if (this.albumAdapter.getCount() != userInfo.album.size() + 1) {
            albumAdapter.setPhotos(albumGrid,userInfo.album,userInfo.gender,userInfo.selfIsVip);
        }

        if (this.eliteAdapter.getCount() != userInfo.elite.size() + 1) {
            eliteAdapter.setPhotos(eliteGrid,userInfo.elite,userInfo.gender,userInfo.selfIsVip);
        }
    }

    /**
     * The tips dialog's only button has no listener; the dialog is tracked so cancelDialogs closes
     * it.
     */
    public void showProfileTips() {
        Context context = this.rootView.getContext();
        LbDialog dialog = new LbDialog(context);
        dialog.setTitle("完善以下资料填写可领取奖励哦~");
        dialog.setMessage("1、选择职业\n2、填写身高\n3、标明情感状态\n4、填写兴趣爱好").setTitleColor(context.getResources().getColor(R.color.header_text))
                .setMessageColor(context.getResources().getColor(R.color.profile_msg_text)).setMessageGravity(3).setButton(-2, "去完善", null);
        dialog.show();
        dialogs.add(dialog);
    }

    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the bar takes no space while hidden.
     */
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

}

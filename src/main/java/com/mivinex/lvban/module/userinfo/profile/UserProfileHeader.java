/*
 * Binds one ChatContact profile into an inflated profile layout and drives the dialogs and toasts
 * shown over it. inflate must run first: it inflates the layout, caches every sub-view in fields
 * and creates the photo adapter and helpers, and every other method reads those fields.
 * bindContact then fills the header, certification banner, guard area, album, circle post, tag
 * rows, gifts and like button, handing sections to private helpers and to updateGuard. The caller
 * sets currentUser before binding so self and other profiles can be told apart. extraText is
 * appended to the update time, and guardCallback together with guardRequestPending allow one
 * delayed guard invitation per instance. Dialogs are created on demand; dismissDialogs cancels
 * whichever ones exist.
 */
package com.mivinex.lvban.module.userinfo.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.ScreenMetrics;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.db.NewRegionHelper;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.emoticon.ChatDataHelper;
import com.mivinex.lvban.module.date.DateModel;
import com.mivinex.lvban.module.guard.GuardInfo;
import com.mivinex.lvban.module.guard.GuardTipDialog;
import com.mivinex.lvban.module.guard.GuardTipHelper;
import com.mivinex.lvban.module.match.BirthdayFormatter;
import com.mivinex.lvban.module.match.GiftAdapter;
import com.mivinex.lvban.module.userinfo.EmotionActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;

import java.util.ArrayList;

/**
 * 用户资料页的视图部分
 */
public class UserProfileHeader implements ProfileSection<ChatContact> {

    /**
     * Set by inflate. It is the Context source for dialogs, image loads, toasts and resources, so
     * it is null until inflate runs.
     */
    View rootView;
    /**
     * A non-null value is one of the conditions updateGuard checks before posting the delayed
     * ChatInviteRunnable.
     */
    GuardTipHelper guardCallback;
    /**
     * The viewing user. Its id is compared with the bound contact to choose self-profile branches,
     * and its gender is compared in updateGuard.
     */
    UserInfo currentUser;

    /**
     * Created at the end of inflate. It turns the contact's city codes into display names in
     * bindContact.
     */
    private NewRegionHelper cityNameResolver;
    /**
     * Turns the circle post text into a SpannableString in updateCircle.
     */
    private ChatDataHelper textFormatter;
    /**
     * Rebuilt on every showConfirmDialog call, so it always holds the latest message and listener.
     */
    private LbDialog confirmDialog = null;
    /**
     * Created on the first bind that has gifts, using that bind's list. Later binds only notify
     * it.
     */
    private GiftAdapter giftAdapter;
    /**
     * Created once in inflate. updatePhotos replaces its contents through setData.
     */
    private PhotoGridAdapter photoAdapter;

    /**
     * Built on the first showGuardTip call and reused afterwards.
     */
    private GuardTipDialog guardTipDialog;
    /**
     * Built on the first showLowCreditDialog call and reused afterwards.
     */
    private LbDialog lowCreditDialog;
    /**
     * Replaced on each showRemarkDialog call. Only the newest one is kept so dismissDialogs can
     * cancel it.
     */
    private LbDialog remarkDialog;
    /**
     * Holds the last toast from showToast so the next call can cancel it first.
     */
    private Toast toast;

    /**
     * When non-null, this text is appended after "| " in the update-time line. Null appends
     * nothing.
     */
    private String extraText = null;
    /**
     * 是否等待执行守护邀请，只执行一次
     */
    private boolean guardRequestPending = true;

    /**
     * Result of computePhotoSize: screen width minus the side paddings and the column gaps.
     */
    private int photoAreaWidth;
    /**
     * Width of one album cell, a quarter of photoAreaWidth. It is package-visible, unlike the
     * other size field.
     */
    int photoItemSize;

    /**
     * Hidden or shown as a whole by bindContact, depending on the star value.
     */
    private View starsContainer;
    /**
     * Five star slots. Index i is drawn for any star count greater than i.
     */
    private View[] starViews;
    private TextView fsCountText;
    private TextView authText;
    private TextView findTagTopText;
    private ImageView hotBadge;
    private SimpleDraweeView avatarView;
    private Button vipButton;
    private TextView genderText;
    private TextView cityNameText;
    private TextView guardStateText;
    private SimpleDraweeView guardAvatarView;
    private View guardMoreView;
    private Button guardButton;
    private View photosView;
    private GridView photoGrid;
    private ImageView vipBadge;
    private View noVipBadge; // 非会员标志
    private View circleView;
    private SimpleDraweeView circleCoverView;
    private TextView circleCountText;
    private TextView circleTextView;
    private ImageView videoBadge;
    private TextView circleInfoText;
    private SimpleDraweeView bannerView;
    private TextView certTipText;
    private TextView certInviteButton;
    private TextView heightText;
    private TextView weightText;
    private TextView cityText;
    private TextView educationText;
    private TextView jobText;
    private TextView incomeText;
    private TextView carText;
    private TextView loveDistanceText;
    private TextView findTagText;
    private TextView emotionText;
    private TextView birthdayText;
    private TextView hobbyText;
    private TextView attitudeText;
    private TextView partsText;
    private TextView requireText;
    private TextView giftCountText;
    private View guardsBar;// 守护者列表区域
    View guardHintView; // "已守护" 标志
    private RelativeLayout guardsLayout; // 守护者头像列表
    private GridView giftGrid;
    private View inviteArea;// 邀请区域
    private TextView updateTimeText;
    private TextView memeIdText;
    private View attitudeView;
    private View partsView;
    private View requireView;
    private View heightView;
    private View weightView;
    private View cityView;
    private View educationView;
    private View jobView;
    private View incomeView;
    private View carView;
    private View loveDistanceView;
    private View findTagView;
    private View birthdayView;
    private View hobbyView;
    private ImageButton backButton;
    private ImageButton moreButton;
    private TextView nicknameText2;

    /**
     * Shares its place with moreButton: showLoading shows this bar and hides the button, and
     * hideLoading does the reverse.
     */
    private ProgressBar loadingBar;
    private View renewView;
    private TextView loveButtonText;
    /**
     * Bottom action bar. It is shown only on other users' profiles and is exposed through
     * getInviteView.
     */
    private View askBar;
    private View likeView;
    private View favView;
    private View remarkView;

    /**
     * Shows the gift grid and count only for a non-null, non-empty gift list. Otherwise both are
     * hidden. The adapter is built only once, with the list passed at that moment; later calls
     * just call notifyDataSetChanged, so the grid keeps reading the list object it was built with.
     */
    private void updateGifts(ChatContact contact) {
        if (contact.gifts != null && !contact.gifts.isEmpty()) {
            if (giftAdapter == null) {
                LayoutInflater inflater = LayoutInflater.from(giftGrid.getContext());
                giftAdapter = new GiftAdapter(contact.gifts, inflater);
                giftGrid.setAdapter(giftAdapter);
            } else {
                giftAdapter.notifyDataSetChanged();
            }
            giftGrid.setVisibility(View.VISIBLE);
            giftCountText.setVisibility(View.VISIBLE);
        } else {
            giftGrid.setVisibility(View.GONE);
            giftCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the line as the relative time, then optionally "| " and extraText. For example, if
     * formatTimeAgo returns T and extraText is "E", the text becomes "T| E", with no space before
     * the bar.
     */
    private void showUpdateTime(UserInfo info) {
        StringBuilder builder = new StringBuilder();
        builder.append(DateFormatUtil.formatTimeAgo(info.updateTime));
        if (extraText != null) {
            builder.append("| ").append(extraText);
        }
        updateTimeText.setText(builder.toString());
    }

    /**
     * album and elite must be non-null because size() is called on both. Album URLs are added
     * first with highlighted false, then elite URLs with highlighted true. For example, 3 album
     * and 2 elite photos give five cells in that order.
     */
    private void updatePhotos(ChatContact contact) {
        ArrayList<PhotoItem> list = new ArrayList<>();
        if (contact.album.size() > 0 || contact.elite.size() > 0) {
            for (int i = 0; i < contact.album.size(); i++) {
                String url = contact.album.get(i);
                PhotoItem item = new PhotoItem(this);
                item.url = url;
                item.highlighted = false;
                list.add(item);
            }
            for (int i = 0; i < contact.elite.size(); i++) {
                String url = contact.elite.get(i);
                PhotoItem item = new PhotoItem(this);
                item.url = url;
                item.highlighted = true;
                list.add(item);
            }
        }
        // 别人的主页在末尾加一个邀请上传照片的格子
        if (list.size() < 30 && !ChatModel.isSystemId(contact.id) && currentUser.id != contact.id) {
            PhotoItem item = new PhotoItem(this);
            item.highlighted = false;
            item.url = "invitation_add_photo";
            list.add(item);
        }
        // The section is hidden only when no cells exist, which happens on the viewer's own or a
        // system profile with no photos.
        if (list.size() > 0) {
            photosView.setVisibility(View.VISIBLE);
            photoAdapter.setData(photoGrid, list, contact.gender, currentUser.selfIsVip);
        } else {
            photosView.setVisibility(View.GONE);
        }
    }

    /**
     * auth 2 means certified and 1 means under review. Any other value takes the invitation
     * branch, which has three cases: system accounts hide the area, the viewer's own profile shows
     * a non-clickable notice without the invite button, and other users get a clickable area with
     * the invite button.
     */
    private void updateCertification(UserInfo info) {
        int auth = info.auth;
        if (auth != 2 && auth != 1) {
            if (ChatModel.isSystemId(info.id)) {
                inviteArea.setVisibility(View.GONE);
                inviteArea.setClickable(false);
            } else if (currentUser != null && currentUser.id == info.id) {
                certInviteButton.setVisibility(View.GONE);
                inviteArea.setVisibility(View.VISIBLE);
                inviteArea.setClickable(false);
                certTipText.setText("未经过照片认证");
            } else {
                certInviteButton.setVisibility(View.VISIBLE);
                inviteArea.setVisibility(View.VISIBLE);
                inviteArea.setClickable(true);
                certTipText.setText("TA还未经过形象认证，可以邀请TA");
            }
            // Styling shared by all three uncertified cases. The certified branch never resets it.
            certTipText.setTextSize(12.0F);
            certInviteButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            certInviteButton.setText("邀请认证");
            certInviteButton.setTextColor(Color.parseColor("#FEBE3B"));
        } else {
            // Certified and in-review profiles keep the area clickable but hide the invite button
            // and clear its text.
            inviteArea.setClickable(true);
            certTipText.setText(auth == 2 ? "照片已认证" : "认证审核中");
            certInviteButton.setText("");
            certInviteButton.setVisibility(View.GONE);
        }
    }

    /**
     * A circleTime of 0 means there is no circle post, so the whole block is hidden. Otherwise the
     * block shows post count, formatted text, cover image, a "<name> | <time>" info line, and a
     * video badge when dyImgType is 2.
     */
    private void updateCircle(UserInfo info) {
        if (info.circleTime == 0L) {
            circleView.setVisibility(View.GONE);
        } else {
            SpannableString text = textFormatter.getSpannableText(info.circleText);
            circleCountText.setText(String.valueOf(info.circleCount));
            circleTextView.setText(text);
            String cityName = DateModel.getInstance(rootView.getContext()).getUserName(info.circleCityId);
            String time = DateFormatUtil.formatTimeOrDate(info.circleTime);
            circleInfoText.setText(cityName + " | " + time);
            ImageLoader.loadUrl(rootView.getContext(), info.circleCover, circleCoverView);
            if (info.dyImgType == 2) {
                videoBadge.setVisibility(View.VISIBLE);
            } else {
                videoBadge.setVisibility(View.GONE);
            }
            circleView.setVisibility(View.VISIBLE);
        }
    }

    // 根据屏幕宽度计算相册每格的大小
    final void computePhotoSize() {
        // Reads rootView, so it can only run after inflate.
        Context context = rootView.getContext();
        int sidePadding = context.getResources().getDimensionPixelSize(2131296344);
        int spacing = context.getResources().getDimensionPixelSize(2131296346);
        // Four columns need two side paddings and three gaps between them. For example, with
        // widthPixels 1080, sidePadding 30 and spacing 10: 1080 - (60 + 30) = 990. Integer
        // division by 4 then gives 247, and the leftover pixels are dropped.
        photoAreaWidth = context.getResources().getDisplayMetrics().widthPixels - (sidePadding * 2 + spacing * 3);
        photoItemSize = photoAreaWidth / 4;
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The dialog is bound to the activity and uid of the first call. Later calls show that same
     * dialog and ignore the arguments they pass.
     */
    public void showGuardTip(Activity activity, long uid) {
        if (guardTipDialog == null) {
            guardTipDialog = new GuardTipDialog(activity);
            guardTipDialog.setTextContent("我去去就来，等我!\n(您钻石数不够)", "获取钻石", null, true);
            guardTipDialog.setPayTarget(activity, uid);
        }
        guardTipDialog.show();
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        // With a non-null root, LayoutInflater attaches the layout to root and returns root
        // itself, so rootView is that container and every findViewById below searches inside it.
        rootView = inflater.inflate(R.layout.layout_chat_contact, root);
        textFormatter = new ChatDataHelper(rootView.getContext());

        // 顶部个人资料
        renewView = rootView.findViewById(R.id.layout_contact_houxuan);
        starsContainer = rootView.findViewById(2131624103);
        // Slot order matches star counts: slot 0 is drawn for one star or more, and slot 4 only
        // for five.
        starViews = new View[5];
        starViews[0] = rootView.findViewById(R.id.stars1);
        starViews[1] = rootView.findViewById(R.id.stars2);
        starViews[2] = rootView.findViewById(R.id.stars3);
        starViews[3] = rootView.findViewById(R.id.stars4);
        starViews[4] = rootView.findViewById(R.id.stars5);
        fsCountText = (TextView) rootView.findViewById(R.id.contact_fs);
        authText = (TextView) rootView.findViewById(R.id.contact_auth);
        findTagTopText = (TextView) rootView.findViewById(R.id.contact_find_label);
        hotBadge = (ImageView) rootView.findViewById(R.id.contact_hot_label);
        vipBadge = (ImageView) rootView.findViewById(R.id.iv_vipbig);
        noVipBadge = rootView.findViewById(R.id.iv_novipbig);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.contact_icon);
        genderText = (TextView) rootView.findViewById(R.id.contact_sex_age);
        cityNameText = (TextView) rootView.findViewById(R.id.contact_city);
        vipButton = (Button) rootView.findViewById(R.id.vip_btn);
        guardStateText = (TextView) rootView.findViewById(R.id.tip_guard);
        guardHintView = rootView.findViewById(R.id.icon_guarded);
        // These guard views start hidden. updateGuard and hideGuardButton show them later when
        // they apply.
        guardHintView.setVisibility(View.GONE);
        guardAvatarView = (SimpleDraweeView) rootView.findViewById(R.id.icon_guard);
        guardMoreView = rootView.findViewById(R.id.contact_guard_more);
        guardMoreView.setVisibility(View.GONE);
        guardButton = (Button) rootView.findViewById(R.id.btn_guard);

        // 相册
        photosView = rootView.findViewById(R.id.layout_photo);
        photoGrid = (GridView) rootView.findViewById(R.id.photo_grid);
        // Created once per inflate. updatePhotos later fills it with PhotoItem lists through
        // setData.
        photoAdapter = new PhotoGridAdapter(this);
        photoGrid.setAdapter(photoAdapter);

        // 圈子
        circleView = rootView.findViewById(R.id.layout_circle);
        circleCoverView = (SimpleDraweeView) rootView.findViewById(R.id.circle_cover2);
        circleTextView = (TextView) rootView.findViewById(R.id.circle_text);
        videoBadge = (ImageView) rootView.findViewById(R.id.circle_video);
        circleCountText = (TextView) rootView.findViewById(R.id.tv_circle);
        circleInfoText = (TextView) rootView.findViewById(R.id.circle_info);

        // 邀请认证
        bannerView = (SimpleDraweeView) rootView.findViewById(R.id.contact_banner);
        certTipText = (TextView) rootView.findViewById(R.id.contact_cert_tip);
        certInviteButton = (TextView) rootView.findViewById(R.id.contact_cert);

        // 个人标签
        memeIdText = (TextView) rootView.findViewById(R.id.memeid);
        heightText = (TextView) rootView.findViewById(R.id.height_value);
        weightText = (TextView) rootView.findViewById(R.id.weight_value);
        cityText = (TextView) rootView.findViewById(R.id.city_value);
        educationText = (TextView) rootView.findViewById(R.id.education_value);
        jobText = (TextView) rootView.findViewById(R.id.job_value);
        incomeText = (TextView) rootView.findViewById(R.id.income_value);
        carText = (TextView) rootView.findViewById(R.id.car_value);
        loveDistanceText = (TextView) rootView.findViewById(R.id.longdis_value);
        findTagText = (TextView) rootView.findViewById(R.id.aim_value);
        emotionText = (TextView) rootView.findViewById(R.id.emotion_value);
        birthdayText = (TextView) rootView.findViewById(R.id.birthday_value);
        hobbyText = (TextView) rootView.findViewById(R.id.hobby_value);
        attitudeText = (TextView) rootView.findViewById(R.id.contact_attitude);
        attitudeView = rootView.findViewById(R.id.layout_contact_attitude);
        partsText = (TextView) rootView.findViewById(R.id.contact_parts);
        partsView = rootView.findViewById(R.id.layout_parts);
        requireText = (TextView) rootView.findViewById(R.id.contact_require);
        requireView = rootView.findViewById(R.id.layout_contact_require);
        guardsBar = rootView.findViewById(R.id.layout_guard);
        // The guard list bar stays hidden until updateGuard has at least one guard avatar to add.
        guardsBar.setVisibility(View.GONE);
        guardsLayout = (RelativeLayout) rootView.findViewById(R.id.list_guard);
        giftGrid = (GridView) rootView.findViewById(R.id.list_gift);
        giftCountText = (TextView) rootView.findViewById(R.id.tv_gift_num);
        inviteArea = rootView.findViewById(R.id.layout_contact);
        updateTimeText = (TextView) rootView.findViewById(R.id.contact_update_time);
        heightView = rootView.findViewById(R.id.height_layout);
        weightView = rootView.findViewById(R.id.weight_layout);
        cityView = rootView.findViewById(R.id.city_layout);
        educationView = rootView.findViewById(R.id.education_layout);
        jobView = rootView.findViewById(R.id.job_layout);
        incomeView = rootView.findViewById(R.id.income_layout);
        carView = rootView.findViewById(R.id.car_layout);
        loveDistanceView = rootView.findViewById(R.id.loveDistance_layout);
        findTagView = rootView.findViewById(R.id.findTag_layout);
        birthdayView = rootView.findViewById(R.id.layout_contact_birth);
        hobbyView = rootView.findViewById(R.id.layout_hobby);

        // 返回按钮
        backButton = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.addfriend_backicon);
        nicknameText2 = (TextView) rootView.findViewById(R.id.tv_nickname);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_matching);
        moreButton = (ImageButton) rootView.findViewById(R.id.ibtn_more);
        moreButton.setImageResource(R.drawable.btn_autoaccept_unavailable_flat);
        moreButton.setVisibility(View.VISIBLE);

        // 底部tab
        askBar = rootView.findViewById(R.id.lay_ask);
        loveButtonText = (TextView) rootView.findViewById(R.id.tv_love);
        likeView = rootView.findViewById(R.id.layout_love);
        favView = rootView.findViewById(R.id.layout_fav);
        remarkView = rootView.findViewById(R.id.layout_remarks);

        // Created last. bindContact calls it for city names, so binding before inflate finishes
        // would fail here.
        cityNameResolver = new NewRegionHelper(rootView.getContext());
    }

    /**
     * A single listener serves every clickable view, so it must tell the views apart by id. This
     * must be called after inflate, because the fields are null before that.
     */
    public void setClickListeners(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        vipButton.setOnClickListener(listener);
        circleView.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        guardButton.setOnClickListener(listener);
        guardAvatarView.setOnClickListener(listener);
        inviteArea.setOnClickListener(listener);
        attitudeView.setOnClickListener(listener);
        partsView.setOnClickListener(listener);
        requireView.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        favView.setOnClickListener(listener);
        likeView.setOnClickListener(listener);
        remarkView.setOnClickListener(listener);
        renewView.setOnClickListener(listener);
    }

    public void setPhotoItemClickListener(AdapterView.OnItemClickListener listener) {
        photoGrid.setOnItemClickListener(listener);
    }

    /**
     * A null contact leaves the views untouched.
     */
    public void bindContact(ChatContact contact) {
        if (contact == null) {
            return;
        }

        // 顶部
        nicknameText2.setText(contact.nickname);
        // Clamps the star value to 5, which is the highest index in starsImgId below.
        if (contact.star > 5) {
            contact.star = 5;
        }

        // Negative values land in the empty branch, so the star views keep whatever state they
        // had.
        if (contact.star < 0 || contact.star > 5) {
        } else {

            // Zero stars shows a single zero_star image in the first slot.
            if (contact.star == 0) {
                starViews[0].setBackgroundResource(R.drawable.zero_star);
                starViews[0].setVisibility(View.VISIBLE);
            } else {
                // For n stars, the first n slots all get image n. For example, 3 stars sets slots
                // 0 to 2 to three_star and leaves slots 3 and 4 unchanged.
                int starsImgId[] = {R.drawable.zero_star, R.drawable.one_star, R.drawable.two_star,
                        R.drawable.three_star, R.drawable.four_star, R.drawable.five_star};
                for (int i = 0; i < contact.star; i++) {
                    starViews[i].setBackgroundResource(starsImgId[contact.star]);
                    starViews[i].setVisibility(View.VISIBLE);
                }
            }

            starsContainer.setVisibility(View.VISIBLE);
        }

        // The count is formatted with AppUtil.formatWan and placed, together with "TA", into the
        // contact_fs string resource. The text is shown only for a non-zero count.
        if (contact.fsCount != 0) {
            fsCountText.setText(String.format(rootView.getResources().getString(R.string.contact_fs), AppUtil.formatWan(contact.fsCount), "TA"));
            fsCountText.setVisibility(View.VISIBLE);
        }

        if (contact.auth == 2) {
            authText.setVisibility(View.VISIBLE);
        }

        // The cast relies on ChatContact being a UserInfo. The same holds for showUpdateTime
        // below.
        updateCertification((UserInfo) contact);

        // On the viewer's own profile, the VIP button reads "become member" when vip.type is 0 and
        // "renew" otherwise, the renew view is shown and the bottom bar is hidden. Other profiles
        // get "gift membership", a renew view set to INVISIBLE so it keeps its space, and a
        // visible bottom bar.
        if (currentUser != null && currentUser.id == contact.id) {
            if (currentUser.vip.type == 0) {
                vipButton.setText("成为会员");
            } else {
                vipButton.setText("续费会员");
            }
            renewView.setVisibility(View.VISIBLE);
            askBar.setVisibility(View.GONE);
        } else {
            vipButton.setText("赠送会员");
            renewView.setVisibility(View.INVISIBLE);
            askBar.setVisibility(View.VISIBLE);
        }

        if (contact.isHot == 1) {
            hotBadge.setVisibility(View.VISIBLE);
        }

        // contact.vip must be non-null. Exactly one of the two badges ends up visible.
        if (contact.vip.type != 0) {
            vipBadge.setVisibility(View.VISIBLE);
            noVipBadge.setVisibility(View.GONE);
        } else {
            vipBadge.setVisibility(View.GONE);
            noVipBadge.setVisibility(View.VISIBLE);

        }

        // findTag indexes DATA_AIM only when it is in range. An out-of-range value leaves the top
        // label unchanged.
        if (contact.findTag >= 0 && contact.findTag < UserInfo.DATA_AIM.length) {
            findTagTopText.setText(UserInfo.DATA_AIM[contact.findTag]);
            findTagTopText.setVisibility(View.VISIBLE);
        }

        // Toggles the small-image suffix. "a/b_s.jpg" becomes "a/b" and "a/b" becomes "a/b_s.jpg".
        // replace removes every occurrence of the suffix, not only the trailing one.
        if (!TextUtils.isEmpty(contact.photo)) {
            String photoUrl = contact.photo;
            if (photoUrl.endsWith("_s.jpg")) {
                photoUrl = photoUrl.replace("_s.jpg", "");
            } else {
                photoUrl += "_s.jpg";
            }
            ImageLoader.loadUrlOriginal(avatarView, photoUrl);
        }

        // 头像时间
        showUpdateTime((UserInfo) contact);

        // Gender 2 gets the female style. Every other value, including 0, gets the male style.
        if (contact.gender == 2) {
            genderText.setBackgroundResource(R.drawable.female_btn_nor);
            genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contact_female_0,
                    0, 0, 0);
        } else {
            genderText.setBackgroundResource(R.drawable.male_btn_nor);
            genderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contact_male_0,
                    0, 0, 0);
        }

        genderText.setText(AppUtil.ageFromBirthYear(contact.birthday));
        // getFullNameByCode must not return null, because equals is called on the result. The "全国"
        // (nationwide) name is shown as "火星".
        String cityName = cityNameResolver.getFullNameByCode(contact.curCity);
        if (cityName.equals("全国")) {
            cityName = "火星";
        }
        cityNameText.setText(cityName);

        // 守护
        updateGuard(contact, true);

        // 相册、圈子
        updatePhotos(contact);
        updateCircle(contact);

        // 个人标签
        memeIdText.setText(String.valueOf(contact.memeId));
        // Each tag row below follows one rule: hide it when the value is missing and show it
        // otherwise. Numbers count as missing when not above 0, strings when null or empty, and
        // indexes when outside their UserInfo array. For example, height 0 hides the height row,
        // and income equal to DATA_INCOME.length hides the income row.
        if (contact.height > 0) {
            heightView.setVisibility(View.VISIBLE);
            heightText.setText(String.valueOf(contact.height) + "cm");
        } else {
            heightView.setVisibility(View.GONE);
        }
        if (contact.weight <= 0) {
            weightView.setVisibility(View.GONE);
        } else {
            weightText.setText(String.valueOf(contact.weight) + "kg");
            weightView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(contact.cityLoc)) {
            cityView.setVisibility(View.GONE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            cityText.setText(cityNameResolver.getNameByCode(contact.cityLoc));
        }

        if (contact.education < 0 || contact.education >= UserInfo.DATA_EDUCATION.length) {
            educationView.setVisibility(View.GONE);
        } else {
            educationView.setVisibility(View.VISIBLE);
            educationText.setText(UserInfo.DATA_EDUCATION[contact.education]);
        }

        if (TextUtils.isEmpty(contact.job)) {
            jobView.setVisibility(View.GONE);
        } else {
            jobView.setVisibility(View.VISIBLE);
            jobText.setText(contact.job);
        }

        if (contact.income < 0 || contact.income >= UserInfo.DATA_INCOME.length) {
            incomeView.setVisibility(View.GONE);
        } else {
            incomeView.setVisibility(View.VISIBLE);
            incomeText.setText(UserInfo.DATA_INCOME[contact.income]);
        }

        if (contact.car < 0 || contact.car >= UserInfo.DATA_CAR.length) {
            carView.setVisibility(View.GONE);
        } else {
            carText.setText(UserInfo.DATA_CAR[contact.car]);
            carView.setVisibility(View.VISIBLE);
        }

        if (contact.loveDistance < 0 || contact.loveDistance >= UserInfo.DATA_DISTANCE.length) {
            loveDistanceView.setVisibility(View.GONE);
        } else {
            loveDistanceView.setVisibility(View.VISIBLE);
            loveDistanceText.setText(UserInfo.DATA_DISTANCE[contact.loveDistance]);
        }

        if (contact.findTag < 0 || contact.findTag >= UserInfo.DATA_AIM.length) {
            findTagView.setVisibility(View.GONE);
        } else {
            findTagView.setVisibility(View.VISIBLE);
            findTagText.setText(UserInfo.DATA_AIM[contact.findTag]);
        }

        // The emotion text is always set. Its row has no visibility toggle here.
        emotionText.setText(EmotionActivity.getEmotionName(contact.emotion));
        if (TextUtils.isEmpty(contact.birthday)) {
            birthdayView.setVisibility(View.GONE);
        } else {
            birthdayView.setVisibility(View.VISIBLE);
            birthdayText.setText(BirthdayFormatter.format(contact.birthday));
        }

        // Only the row's visibility depends on attitude. Its text is not set in this method.
        if (contact.attitude < 0) {
            attitudeView.setVisibility(View.GONE);
        } else {
            attitudeView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(contact.hobby)) {
            hobbyView.setVisibility(View.GONE);
        } else {
            hobbyView.setVisibility(View.VISIBLE);
            hobbyText.setText(contact.hobby);
        }

        // A positive parts value makes the row a clickable "view" entry. Otherwise system accounts
        // hide the row, the viewer's own profile shows a non-clickable "not filled" label, and
        // other users get a clickable "invite" label.
        if (contact.parts > 0) {
            partsText.setText("查看");
            partsView.setClickable(true);
        } else {
            if (ChatModel.isSystemId(contact.id)) {// 系统用户隐藏
                partsView.setVisibility(View.GONE);
                partsView.setClickable(false);
            } else if (currentUser != null && currentUser.id == contact.id) {// 自己的主页

                partsText.setText("未填写");
                partsView.setVisibility(View.VISIBLE);
                partsView.setClickable(false);
            } else {
                partsText.setText("邀请");
                partsView.setVisibility(View.VISIBLE);
                partsView.setClickable(true);
            }
        }

        // Only a null require hides the row. Any non-null value shows the "view" label.
        if (contact.require == null) {
            requireView.setVisibility(View.GONE);
        } else {
            requireView.setVisibility(View.VISIBLE);
            requireText.setText("查看");
        }

        updateGifts(contact);

        // 喜欢状态
        if (contact.isLove == 0) {
            loveButtonText.setText("喜欢");
            loveButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_heart_bludy_normal_flat, 0, 0, 0);
        } else {
            loveButtonText.setText("取消喜欢");
            loveButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_heart_heart_blue_flat, 0, 0, 0);
        }
    }

    /**
     * needInvite lets a caller refresh the guard area without triggering the invitation.
     * bindContact passes true.
     */
    public void updateGuard(ChatContact contact, boolean  needInvite) {
        // System accounts show no guard controls and hide the invite area.
        if (ChatModel.isSystemId(contact.id)) {// 系统账号不显示守护
            guardMoreView.setVisibility(View.GONE);
            inviteArea.setVisibility(View.GONE);
        } else {
            if (contact.guard != null && currentUser != null) {
                // Because && binds tighter than ||, the button is hidden when the guard is the
                // contact's attached user (attachUserId above 0), or when viewer and contact share
                // a positive gender. For example, viewer gender 1 and contact gender 1 hide the
                // button whatever the guard is. INVISIBLE keeps the button's layout space.
                if (contact.guard.uid == contact.attachUserId && contact.attachUserId > 0

                        || currentUser.gender == contact.gender && currentUser.gender > 0) {
                    guardButton.setVisibility(View.INVISIBLE);
                } else {
                    guardButton.setVisibility(View.VISIBLE);
                    guardMoreView.setVisibility(View.VISIBLE);
                }
            } else {
                guardButton.setVisibility(View.INVISIBLE);
            }

            // With no guard, or a guard without an avatar, the area shows the "guard me" prompt
            // and the "守护" button text. The guard-more view then repeats the visibility rule
            // above.
            if (contact.guard == null || TextUtils.isEmpty(contact.guard.avatar)) {
                guardAvatarView.setVisibility(View.GONE);
                guardStateText.setText(R.string.guard_me);
                guardButton.setText("守护");
                if (contact.guard != null && currentUser != null) {
                    if (contact.guard.uid == contact.attachUserId && contact.attachUserId > 0

                            || currentUser.gender == contact.gender && currentUser.gender > 0) {

                        guardMoreView.setVisibility(View.GONE);
                    } else {
                        guardMoreView.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Appends the small-image suffix in place on the contact. The endsWith check keeps
                // repeated binds from appending it twice.
                if (!contact.guard.avatar.endsWith("_s.jpg")) {
                    contact.guard.avatar = contact.guard.avatar + "_s.jpg";
                }
                guardAvatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadCircleUrl(contact.guard.avatar, contact.gender, guardAvatarView);
                guardStateText.setText("");
                // When someone already guards the contact, the button text switches to "角逐" and
                // the guard-more view is shown.
                guardButton.setText("角逐");
                guardMoreView.setVisibility(View.VISIBLE);
            }
            // Any equal gender, including 0 on both sides, switches to the "guarded" hint.
            // Otherwise the invitation is posted at most once per instance: the flag is cleared
            // before posting, and the Runnable runs 500 ms later on the Looper of the thread that
            // calls this method.
            if (currentUser != null && currentUser.gender == contact.gender) {
                hideGuardButton();
            } else if (guardCallback != null && needInvite && guardRequestPending) {
                guardRequestPending = false;
                new Handler().postDelayed(new ChatInviteRunnable(this, contact), 500);
            }

            // Lays out guard avatars as a four-column grid inside a RelativeLayout, using absolute
            // margins. For example, if dpToPx(5) is 15, dpToPx(20) is 60 and screenWidth is 1080,
            // then width = (1080 - 45 - 120) / 4 = 228. Item i=5 then gets leftMargin 1*(228+15) =
            // 243 and topMargin 1*243 = 243.
            if (contact.guards != null && contact.guards.size() > 0) {
                int padding = ScreenMetrics.dpToPx(5);
                int columns = 4;
                int width = (int) (ScreenMetrics.screenWidth - padding * 3 - ScreenMetrics.dpToPx(20) * 2) / columns;
                for (int i = 0; i < contact.guards.size(); i++) {
                    GuardInfo guard = contact.guards.get(i);
                    SimpleDraweeView imageView = new SimpleDraweeView(rootView.getContext());
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(width, width);
                    itemLayoutParams.leftMargin = (i % columns) * (width + padding);
                    itemLayoutParams.topMargin = (i / columns) * (width + padding);
                    guardsLayout.addView(imageView, itemLayoutParams);
                    ImageLoader.loadUrlWithSize(guard.avatar, 0, imageView);
                    // Each avatar gets its own listener bound to its GuardInfo, so a tap reports
                    // which guard was chosen.
                    imageView.setOnClickListener(new GuardContactClickListener(this, guard));
                }
                guardsBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setGuardCallback(GuardTipHelper guardCallback) {
        this.guardCallback = guardCallback;
    }

    /**
     * Must be set before bindContact for the self-profile branches to apply. updatePhotos also
     * reads its id for non-system contacts.
     */
    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Takes effect on the next bindContact. Passing null removes the suffix.
     */
    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void showConfirmDialog(String text, boolean isRecharge, DialogInterface.OnClickListener listener) {
        // Discards any earlier dialog so the new one carries this call's text and listener.
        if (confirmDialog != null) {
            confirmDialog.cancel();
            confirmDialog = null;
        }
        if (confirmDialog == null) {
            confirmDialog = new LbDialog(rootView.getContext());
            confirmDialog.setMessage(text);
            // In recharge mode, a single "OK" button runs the listener. Otherwise the positive
            // button "忍住不看" only closes the dialog, and the negative "成为会员" button runs the
            // listener.
            if (isRecharge) {
                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
            } else {
                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "忍住不看", null);
                confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "成为会员", listener);
            }
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * The flag is the inverse of the resulting look. true switches the button back to "like" and
     * shows the sad toast, while false switches to "unlike" with the success toast. This matches
     * bindContact, where isLove 0 shows "like".
     */
    public void setLoveState(boolean isLove) {
        if (isLove) {
            loveButtonText.setText("喜欢");
            loveButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_heart_bludy_normal_flat, 0, 0, 0);
            AppUtil.showToast(LvbanApp.getApplicationInstance(), "呜呜~怎么可以不喜欢伦家");
        } else {
            AppUtil.showToast(LvbanApp.getApplicationInstance(), "喜欢成功，送TA礼物可以提高交友成功率哦");
            loveButtonText.setText("取消喜欢");
            loveButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_heart_heart_blue_flat, 0, 0, 0);
        }
    }

    /**
     * Used in updateGuard for same-gender viewers. Swaps the guard button for the "guarded" hint,
     * and showGuardButton reverses the swap.
     */
    public void hideGuardButton() {
        guardButton.setVisibility(View.INVISIBLE);
        guardHintView.setVisibility(View.VISIBLE);
    }

    public void setGiftItemClickListener(AdapterView.OnItemClickListener listener) {
        giftGrid.setOnItemClickListener(listener);
    }

    /**
     * Cancels the previous toast so quick repeated calls replace the message instead of queuing
     * behind it.
     */
    public void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = AppUtil.showToast(rootView.getContext(), text);
    }

    public void showGuardButton() {
        guardButton.setVisibility(View.VISIBLE);
        guardHintView.setVisibility(View.GONE);
    }

    public View getGuardButton() {
        return guardButton;
    }

    /**
     * Returns the bottom action bar, which bindContact shows only on other users' profiles.
     */
    public View getInviteView() {
        return askBar;
    }

    public void showLowCreditDialog() {
        // Built once and reused. The negative button opens star-level help through
        // StarClickListener, and show is skipped while the dialog is already visible.
        if (lowCreditDialog == null) {
            lowCreditDialog = new LbDialog(rootView.getContext());
            lowCreditDialog.setMessage("您的信用等级太低，无法守护他人。")
                    .setButton(DialogInterface.BUTTON_POSITIVE, "取消", null)
                    .setButton(DialogInterface.BUTTON_NEGATIVE, "如何提升星级？", new StarClickListener(this));
        }
        if (!lowCreditDialog.isShowing()) {
            lowCreditDialog.show();
        }
    }

    public void showRemarkDialog() {
        // A new dialog is created on every call. Only the newest one is stored for dismissDialogs
        // to cancel.
        remarkDialog = new LbDialog(rootView.getContext());
        remarkDialog
                .setMessage("只有相互喜欢的好友\n才可以设置备注哦~")
                .setButton(DialogInterface.BUTTON_NEGATIVE, "我知道了", null)
                .show();
    }

    /**
     * Cancels each dialog that exists but keeps the fields. The guard-tip and low-credit dialogs
     * are therefore shown again on their next request without being rebuilt.
     */
    public void dismissDialogs() {

        if (guardTipDialog != null) {
            guardTipDialog.cancel();
        }

        if (lowCreditDialog != null) {
            lowCreditDialog.cancel();
        }

        if (confirmDialog != null) {
            confirmDialog.cancel();
        }

        if (remarkDialog != null) {
            remarkDialog.cancel();
        }
    }

    /**
     * The progress bar takes the more button's place. hideLoading restores the button.
     */
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }
}

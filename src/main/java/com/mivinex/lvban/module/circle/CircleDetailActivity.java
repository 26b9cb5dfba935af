/*
 * Displays a single circle post in detail and lets the viewer comment, reply, like, send gifts,
 * and delete or report it. A header view holds the author, text, dating or question panels, images
 * and counters, and it sits above a scrolling comment list with an input bar below. onCreate takes
 * the post either from CircleModel's current circle, which it then clears, or from the "circle_id"
 * extra. It requests the post details from VolleyApi and draws them with bindCircle, which in turn
 * binds the likes row and the comment list. Server replies arrive through separate callback
 * objects that receive this activity. The non-private fields (comments, pageCursors, loading,
 * noMoreComments, circleInfo, isMember) are state shared between these handlers and the
 * pull-to-load callbacks onOpen and onClose.
 */
package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.CommentActionListener;
import com.mivinex.lvban.common.widget.CommentPopup;
import com.mivinex.lvban.common.widget.EmbedGridView;
import com.mivinex.lvban.common.widget.HorizontalListView;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.LbListDialog;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.PopupItemListener;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.chat.emoticon.EmotionPanel;
import com.mivinex.lvban.module.gift.GiftInfo;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.gift.GiftRecord;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One instance serves as the listener for clicks, list scrolling, item clicks on three adapter
 * views, comment long-clicks, OverListView open/close events, "more" popup items and comment popup
 * actions. Each handler tells its source apart by the view or parent it receives.
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ScrollStateListener, PopupItemListener, CommentActionListener {
    /**
     * 回复的楼层数据
     */
    private CircleMessage replyTarget;
    /**
     * One-element array holding the cursor that onClose passes to loadComments for the next
     * comment page; it starts at 0. Because it is an array, any code holding the array can update
     * the cursor in place.
     */
    long[] pageCursors = new long[1];
    /**
     * Read once in onCreate; many handlers dereference currentUser.id directly.
     */
    UserInfo currentUser;

    private MatchManager profileHelper;
    InputMethodManager inputMethodManager = null;
    CircleModel circleService;
    /**
     * 评论
     */
    List<CircleMessage> comments = new ArrayList<>();
    /**
     * 喜欢头像列表
     */
    private CircleImageAdapter likeAdapter = null;
    /**
     * The post being shown; it stays null when onCreate had only an id, and most handlers check it
     * before use.
     */
    CircleItem circleInfo;
    VolleyApi requests;
    private LbDialog deleteDialog;
    /**
     * 更多下的具体弹框
     */
    private CircleActionPopup moreMenu;
    /**
     * 弹出评论-我 动作
     */
    private CommentPopup selfMenu;
    /**
     * 弹出评论-会员 动作
     */
    private CommentPopup memberMenu;
    /**
     * 弹出评论-普通用户 动作
     */
    private CommentPopup guestMenu;
    private LbListDialog actionDialog;

    /**
     * These listeners double as tags: cancelRequests passes each one to VolleyApi.cancelRequests
     * to drop the matching pending request.
     */
    private CircleDetailErrorListener circleRequest;
    private CircleDetailErrorListener likesRequest;
    private CircleDetailErrorListener detailRequest;
    /**
     * 调用的评论列表
     */
    private CircleDetailErrorListener commentsRequest;

    EmotionPanel emoticons;
    /**
     * Taken from the "uid" extra; it is passed as the first argument of every VolleyApi call and
     * compared with the post author's uid to set isMember.
     */
    long ownerUid;
    long circleId;

    Activity activity;
    private TextView titleText;
    private ImageButton backButton;
    private Button moreButton;//更多按钮
    private ProgressBar loadingBar;
    String commentText;//评论内容
    long replyToUid;
    String replyNickname;
    private String avatarUrl;
    //底部评论面板
    private View commentPanel;
    View inputPanel;
    private ImageButton emoticonButton;//表情
    //    输入框
    EditText commentInput;
    private Button sendButton;//发送按钮
    OverListView overList;
    //评论列表
    ListView commentList;
    private View overPanel;
    /**
     * True while the emoticon panel is open; onBackPressed and touches on the input close the
     * panel before anything else happens.
     */
    private boolean inputVisible = false;//是否显示表情面板


    private SimpleDraweeView ownerAvatar;//头像
    private ImageView starBadge;
    private TextView ownerName;//昵称
    private TextView genderLabel;
    private TextView timeText;//发布动态的时间
    private TextView contentText;//文字内容
    private EmbedGridView imageGrid;
    private SimpleDraweeView singleImage;
    private View singleImagePanel;
    private ImageView typeBadge;//写真标志

    /**
     * Despite the field names, bindCircle puts the region name (or "火星") in likeCount, the
     * received gift count in thumbCount and the like count in followCount.
     */
    private TextView likeCount;//地区
    private TextView thumbCount;//火星
    private TextView followCount;//喜欢
    private TextView commentCount;//评论
    private CircleMessageAdapter commentAdapter;
    private View giftAction;
    private View likeAction;//点赞也就是赠送火星
    private View commentAction;
    private HorizontalListView likeList;
    private View likePanel;
    private View likeDivider;
    private View giftPanel;//活动面板
    private TextView giftContent;//内容
    private TextView activityTitle;
    private TextView activityTags;
    private TextView activityTime;
    private TextView activityPlace;
    private View questionPanel;
    private TextView questionTitle;
    private TextView questionAnswers;

    // 提示对话框
    private LbDialog starLevelDialog;
    //权限提示对话框
    private LbDialog memberOnlyDialog;

    /**
     * When index 0 is nonzero, non-members may open photoType 2 images from the grid; while it is
     * 0 they get the member-only dialog instead.
     */
    int[] memberOnlyFlag = new int[1];

    /**
     * 当前动态是否是自己发布的
     */
    boolean isMember = false;

    /**
     * Builds the list header by hand and adds it with addHeaderView before bindComments calls
     * setAdapter, which keeps the header working on platform versions that reject headers added
     * after an adapter. initInputBar must run before bindCircle, because bindCircle uses the
     * emoticons panel to build spans.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        activity = this;
        currentUser = UserInfoModel.getInstance(this).getCurrentUserInfo();
        initTitleBar();
        overPanel = findViewById(R.id.comment_panel);
        overList = (OverListView) findViewById(R.id.over_list);
        overList.setOnOverListListener(this);
        commentList = overList.getListView();
        View header = LayoutInflater.from(this).inflate(R.layout.include_circle_item_detail, null);
        ownerAvatar = (SimpleDraweeView) header.findViewById(R.id.avatar);
        starBadge = (ImageView) header.findViewById(R.id.star_badge);
        ownerName = (TextView) header.findViewById(R.id.square_nickname);
        genderLabel = (TextView) header.findViewById(R.id.gender_label);
        timeText = (TextView) header.findViewById(R.id.time);
        contentText = (TextView) header.findViewById(R.id.content);
        imageGrid = (EmbedGridView) header.findViewById(R.id.img_grid);
        imageGrid.setOnItemClickListener(this);
        singleImage = (SimpleDraweeView) header.findViewById(R.id.img_single);
        singleImagePanel = header.findViewById(R.id.single_img_panel);
        typeBadge = (ImageView) header.findViewById(R.id.photo_type_badge);
        likeCount = (TextView) header.findViewById(R.id.like_count);
        thumbCount = (TextView) header.findViewById(R.id.thumb);
        followCount = (TextView) header.findViewById(R.id.chat_count);
        commentCount = (TextView) header.findViewById(R.id.comment_count);
        giftAction = header.findViewById(R.id.gift_action);
        likeAction = header.findViewById(R.id.like_action);
        commentAction = header.findViewById(R.id.comment_action);
        giftAction.setOnClickListener(this);
        likeAction.setOnClickListener(this);
        commentAction.setOnClickListener(this);
        likeList = (HorizontalListView) header.findViewById(R.id.like_list);
        likePanel = header.findViewById(R.id.like_panel);
        likeDivider = header.findViewById(R.id.like_line);
        likeList.setOnItemClickListener(this);
        giftPanel = header.findViewById(R.id.gift_panel);
        giftContent = (TextView) header.findViewById(R.id.gift_content);
        activityTitle = (TextView) header.findViewById(R.id.square_activity_title);
        activityTags = (TextView) header.findViewById(R.id.square_activity_type);
        activityTime = (TextView) header.findViewById(R.id.square_activity_time);
        activityPlace = (TextView) header.findViewById(R.id.square_activity_place);
        questionPanel = header.findViewById(R.id.square_question_panel);
        questionTitle = (TextView) header.findViewById(R.id.square_question_title);
        questionAnswers = (TextView) header.findViewById(R.id.square_question_answers);
        commentPanel = findViewById(R.id.panel_comment);
        // The header is not selectable, so taps on it never reach onItemClick; comment positions
        // are therefore offset by getHeaderViewsCount.
        commentList.addHeaderView(header, null, false);
        commentList.setOnItemClickListener(this);
        commentList.setOnItemLongClickListener(this);
        commentList.setOnScrollListener(this);
        initInputBar();

        profileHelper = MatchManager.getInstance(getApplicationContext());
        circleService = CircleModel.getInstance(getApplicationContext());
        requests = VolleyApi.getInstance(getApplicationContext());

        Intent intent = getIntent();
        ownerUid = intent.getLongExtra("uid", 0);
        avatarUrl = intent.getStringExtra("avatar");
        // A cached circle is consumed once and then cleared so it is not reused by a later detail
        // screen. Without it, circleInfo stays null and the bindCircle call below returns
        // immediately, leaving the header empty until detail data arrives.
        circleInfo = circleService.getCurrentCircle();
        if (circleInfo != null) {
            circleId = circleInfo.circleId;
            circleService.setCurrentCircle(null);
        } else {
            circleId = intent.getLongExtra("circle_id", 0L);
        }
        // The detail request is sent only when both ids are positive. Setting loading makes onOpen
        // skip starting a comment load at the same time.
        if (ownerUid > 0 && circleId > 0) {
            requests.getDynamicInfo(ownerUid, circleId, new DetailLoadCallback(this), new CircleDetailErrorListener(this));
            loading = true;
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        bindCircle(circleInfo, comments);
        // When the caller asks for comment mode and the viewer is not the author, the emoticon
        // panel opens 50 ms later; toggleInput(true) also hides the keyboard.
        if (getIntent().getBooleanExtra("is_comment", false) && !isMember) {
            commentInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleInput(true);
                }
            }, 50);
        }
        circleService.refreshCircles();
    }

    /**
     * Three adapter views share this handler. Comment rows open a reply, grid images open the
     * image viewer (subject to the member-only rule), and likers' avatars open a contact page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == commentList) {
            if (commentAdapter != null) {
                // The header occupies the first rows; for example, position 3 with one header
                // selects comment index 2.
                int commentPosition = position - commentList.getHeaderViewsCount();
                replyTarget = commentAdapter.getMessage(commentPosition);
                replyTo(replyTarget);
            }
        } else if (parent == imageGrid) {
            if (currentUser == null) {
                return;
            }
            // Ignores taps on grid cells beyond the post's image count.
            if (position >= circleInfo.images.length()) {
                return;
            }

            if (circleInfo.photoType == 1) {
                RegisterEventReporter.reportRegDtPtzp(this);
            } else if (circleInfo.photoType == 2) {
                RegisterEventReporter.reportRegDtJhzp(this);
            }

            // Non-members tapping a photoType 2 post's images see the member dialog unless
            // memberOnlyFlag[0] is set; every other case opens the viewer at the tapped position.
            if (!isMember && memberOnlyFlag[0] == 0 && circleInfo.photoType == 2) {
                showMemberOnlyDialog();
            } else {
                // Copies the JSON image array into a plain list because openImageDetail takes an
                // ArrayList of URLs.
                ArrayList<String> images = new ArrayList<>();
                for (int i = 0; i < circleInfo.images.length(); i++) {
                    images.add(circleInfo.images.optString(i));
                }
                circleService.openImageDetail(this, ownerUid, circleInfo.uid, images, position);
            }
        } else if (parent == likeList) {
            // Guards against positions beyond the praise list.
            if (position >= circleInfo.praises.size()) {
                return;
            }
            CircleImageItem gallery = circleInfo.praises.get(position);
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("id", gallery.id);
            intent.putExtra("userId", currentUser.id);
            startActivity(intent);
        }
    }

    /**
     * Registered only on commentList. Returning true in every case consumes the long press, so no
     * item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - commentList.getHeaderViewsCount();
        replyTarget = commentAdapter.getMessage(position);
        // Type 3 marks the local gift messages built in onActivityResult; they get no action menu.
        if (replyTarget.type == 3) {
            return true;
        }
        // The popup is anchored above the row's content view.
        View more = view.findViewById(R.id.content);
        showCommentMenu(more, replyTarget, position);
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Starts a load-more only when scrolling stops with the last row, header included in getCount,
     * fully reached.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // enable loading when scrolled to bottom
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                overList.startLoadMore();
            }
        }
    }

    /**
     * Fetches the input method service lazily if onCreate has not set it yet. The catch also
     * covers a null current focus, which would make getWindowToken throw.
     */
    final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager.isActive()) {
            try {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses popups and dialogs so they do not outlive the visible window. The star and delete
     * dialogs are also nulled, so they are rebuilt the next time they are needed, while
     * actionDialog is only cancelled.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
        if (starLevelDialog != null) {
            if (starLevelDialog.isShowing()) {
                starLevelDialog.dismiss();
            }
            starLevelDialog = null;
        }
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }
        if (actionDialog != null) {
            actionDialog.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. The event always continues to super, so the tapped view
        // still receives it after the keyboard and panel are closed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard();
                toggleInput(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否点击在软键盘以外
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getY() > top) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the gift list started from the gift action. The "circle_iid" extra
        // must match the shown post, otherwise the result is ignored.
        if (resultCode == RESULT_OK && requestCode == 10 && data != null) {
            long cId = data.getLongExtra("circle_iid", 0L);
            GiftRecord record = (GiftRecord) data.getSerializableExtra("gift");
            if (circleInfo == null || record == null || circleInfo.circleId != cId) {
                return;
            }
            // Records the gift on the post, then inserts a local type-3 message at the top of the
            // comments so the gift appears immediately without a reload.
            circleService.addGiftRecord(circleInfo, currentUser.photo, currentUser.id);
            GiftInfo gift = record.gift;
            int num = record.num;
            CircleMessage message = new CircleMessage();
            message.avatarUrl = currentUser.photo;
            message.userId = currentUser.id;
            message.nickname = currentUser.nickname;
            // The text is filled from the gift name, count, unit, author nickname and total charm;
            // for example, charm 5 and num 3 give a total of 15.
            message.content = getString(R.string.circle_gift_reply, gift.name, num, gift.unit, circleInfo.nickname, gift.charm * num);
            message.giftId = record.gift.id;
            message.time = LvbanApp.getServerTimeMillis();
            message.type = 3;
            comments.add(0, message);
            // Rebinding refreshes the header counters and notifies the existing comment adapter,
            // which shares the same comments list.
            bindCircle(circleInfo, comments);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open emoticon panel; only a second press leaves the screen.
        if (inputVisible) {
            toggleInput(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @param whichButton 当前按钮点击的变量
     */
    @Override
    public void onItemClick(View whichButton, int position) {

        // Item 12 (delete) and item 13 (report) each ask for confirmation with operation type 5 or
        // 6; other positions do nothing.
        switch (position) {
            case 12:
                confirmAction("动态一旦删除，将无法恢复，\n请谨慎操作", 5);
                break;
            case 13:
                confirmAction("确认该动态存在\n广告、色情、暴力等违规内容吗？", 6);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.right_btn) {

            // The popup is built once with mode 5 for members and 6 for others, so its mode
            // follows isMember at the first tap.
            if (moreMenu == null) {
                if (isMember) {
                    moreMenu = new CircleActionPopup(this, 5);
                } else {
                    moreMenu = new CircleActionPopup(this, 6);
                }
                moreMenu.setListener(this);
            }
            moreMenu.showWithOffset(v, 0, 10);
        } else if (v.getId() == R.id.btn_emotions) {//表情
            toggleInput(!inputVisible);
        } else if (v.getId() == R.id.btn_change_view) {
            // Send button
            if (!circleService.isFlagSet()) {
                showStarLevelDialog();
            } else {
                commentText = commentInput.getEditableText().toString();
                // An empty submission also drops any pending reply target, so the next send is a
                // top-level comment.
                if (TextUtils.isEmpty(commentText)) {
                    replyTarget = null;
                    AppUtil.showToast(getApplicationContext(), "请输入评论内容");
                } else {
                    commentText = circleService.formatFace(commentText);
                    // Operation 2 replies to a comment using the target's userId and extraId. The
                    // target's uid and nickname are kept in fields because replyTarget is cleared
                    // right after the request is sent.
                    if (replyTarget != null) {
                        requests.dynamicOperation(ownerUid, circleId, 2, commentText, replyTarget.userId, replyTarget.extraId,
                                new ReplyActionCallback(this, 2), new CircleDetailErrorListener(this));
                        replyToUid = replyTarget.userId;
                        replyNickname = replyTarget.nickname;
                        replyTarget = null;
                    } else {
                        // Operation 1 comments on the post itself, addressed to the author's uid
                        // or 0 when the post is unknown.
                        long targetUserId = circleInfo == null ? 0 : circleInfo.uid;
                        requests.dynamicOperation(ownerUid, circleId, 1, commentText, targetUserId, 0,
                                new ReplyActionCallback(this, 1), new CircleDetailErrorListener(this));
                    }
                    // The input is cleared as soon as the request is sent, without waiting for the
                    // server's reply.
                    commentInput.setText("");
                    commentInput.setHint(R.string.hint_comment);
                }
            }
        } else if (v.getId() == R.id.avatar) {
            // Avatars inside comment rows carry their CircleMessage under bind_tag; an untagged
            // avatar is treated as the post author's.
            Object tag = v.getTag(R.id.bind_tag);
            if (tag instanceof CircleMessage) {
                CircleMessage msg = (CircleMessage) tag;
                startActivity(ContactActivity.createIntent(activity, msg.userId, ownerUid, 5, msg.avatarUrl, msg.avatarType));
            } else if (circleInfo != null) {
                startActivity(ContactActivity.createIntent(activity, circleInfo.uid, ownerUid, 5, circleInfo.avatar, circleInfo.gender));
            }

        } else if (v.getId() == R.id.like_action) {// 火星
            // Operation 4 on the post; the analytics event is reported even when no post is
            // loaded.
            if (circleInfo != null) {
                requests.dynamicOperation(ownerUid, circleInfo.circleId, 4, null, circleInfo.uid,
                        0, new ReplyActionCallback(this, 4), new CircleDetailErrorListener(this));
            }
            RegisterEventReporter.reportRegDtZan(this);

        } else if (v.getId() == R.id.gift_action) {
            // No gift can be sent to one's own post or to an unloaded post.
            if (circleInfo == null || circleInfo.uid == currentUser.id) {
                return;
            }
            // Gift action
            Intent intent = new Intent(this, GiftListActivity.class);
            intent.putExtra("module", 3);
            intent.putExtra("dest_iid", circleInfo.uid);
            intent.putExtra("circle_iid", circleInfo.circleId);
            intent.putExtra("from", 2);
            startActivityForResult(intent, 10);

            RegisterEventReporter.reportRegLwDtzs(this);

        } else if (v.getId() == R.id.comment_action) {
            RegisterEventReporter.reportRegDtPl(this);

            // Clears replyTarget so this path always writes a top-level comment, then focuses the
            // input and shows the keyboard.
            if (!circleService.isFlagSet()) {
                showStarLevelDialog();
            } else {
                replyTarget = null;
                if (commentPanel.getVisibility() == View.GONE) {
                    commentPanel.setVisibility(View.VISIBLE);
                }
                commentInput.setText("");
                commentInput.setHint(R.string.hint_comment);
                commentInput.requestFocus();
                inputMethodManager.showSoftInput(commentInput, 0);
            }
        }
    }

    /**
     * 评论
     */
    private void replyTo(CircleMessage reply) {
        if (commentPanel.getVisibility() == View.GONE) {
            commentPanel.setVisibility(View.VISIBLE);
        }
        commentInput.setText("");
        commentInput.setHint("回复" + reply.nickname + "：");
        commentInput.postDelayed(new Runnable() {
            public void run() {
                inputMethodManager.showSoftInput(commentInput, 0);
            }
        }, 100);
    }

    /**
     * 绑定圈子数据
     */
    void bindCircle(CircleItem item, List<CircleMessage> reply) {
        if (item == null) {
            return;
        }
        if (item.uid == ownerUid) {
            isMember = true;
        }
        if (isMember) {
            commentPanel.setVisibility(View.GONE);
        }

        bindLikes(item, isMember);

        // Adds the small-image suffix in place on the item; the endsWith check keeps repeated
        // binds from adding it twice.
        if (!item.avatar.endsWith("_s.jpg")) {
            item.avatar += "_s.jpg";
        }
        ImageLoader.loadUrlWithPlaceholder(activity, item.avatar, item.gender, ownerAvatar);
        ownerAvatar.setOnClickListener(this);
        ownerName.setText(profileHelper.resolveRemarkName(item.uid, item.nickname));

        if (item.auth == 2) {
            starBadge.setVisibility(View.VISIBLE);
        } else {
            starBadge.setVisibility(View.GONE);
        }
        // Gender 2 and 1 set their own styling; any other value leaves the label's previous
        // background.
        if (item.gender == 2) {
            genderLabel.setBackgroundResource(R.drawable.bg_lady);
            genderLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lady, 0, 0, 0);
        } else if (item.gender == 1) {
            genderLabel.setBackgroundResource(R.drawable.bg_boy);
            genderLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_boy, 0, 0, 0);
        }
        //标注年龄
        if (!TextUtils.isEmpty(item.age)) {
            genderLabel.setText(item.age);
        }

        timeText.setText(DateFormatUtil.formatChatTime(item.tms));
        if (!TextUtils.isEmpty(item.content)) {

            // Emoticon codes in the text become image spans, and web URLs are made clickable.
            SpannableString spanable = emoticons.getSpannableText(item.content);
            contentText.setText(spanable);
            contentText.setVisibility(View.VISIBLE);
            contentText.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            contentText.setVisibility(View.GONE);
        }

        // A dating post shows its text inside the activity panel instead of contentText. The tag
        // line reads, for example, the type-1 string with the count, followed by " · AA制" for
        // status 3.
        if (item.dating != null) {
            giftPanel.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            giftContent.setText(item.content);
            activityTitle.setText(item.dating.title);
            StringBuilder buff = new StringBuilder();
            switch (item.dating.type) {
                case 1:
                    buff.append(getResources().getString(R.string.item_activity_tag_type, "约会", item.dating.count));
                    break;
                case 2:
                    buff.append(getResources().getString(R.string.item_activity_tag_type, "聚会", item.dating.count));
                    break;
            }
            switch (item.dating.status) {
                case 1:
                    buff.append(" · ").append("我请客");
                    break;
                case 2:
                    buff.append(" · ").append("你买单");
                    break;
                case 3:
                    buff.append(" · ").append("AA制");
                    break;
            }
            activityTags.setText(buff.toString());
            activityTime.setText(DateFormatUtil.formatMonthDayTime(item.dating.time));
            activityPlace.setText(item.dating.body);
            // The region is looked up by dating.id; when one is found the place reads
            // "region-body", otherwise just the body.
            String regionName = circleService.getRegionName(item.dating.id);
            if (!TextUtils.isEmpty(regionName)) {
                String place = regionName + "-" + item.dating.body;
                activityPlace.setText(place);
            } else {
                activityPlace.setText(item.dating.body);
            }
        } else {
            giftPanel.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.content)) {
                contentText.setVisibility(View.VISIBLE);
            }
        }

        // Questions replace the plain text. Each pair becomes "n、question" and "答：answer" lines,
        // numbered from 1. contentText is shown again only when there is neither a dating nor a
        // question block.
        if (item.questions.size() != 0) {
            questionPanel.setVisibility(View.VISIBLE);
            questionTitle.setText(item.content);
            contentText.setVisibility(View.GONE);
            StringBuilder buff = new StringBuilder();
            for (int i = 0; i < item.questions.size(); i++) {
                StringPair pair = item.questions.get(i);
                buff.append(i + 1).append("、").append(pair.first).append("\n");
                buff.append("答：").append(pair.second).append("\n");
            }
            questionAnswers.setText(buff.toString());
        } else {
            questionPanel.setVisibility(View.GONE);
            if (item.dating == null && !TextUtils.isEmpty(item.content)) {
                contentText.setVisibility(View.VISIBLE);
            }
        }

        // Zero images hide both image views. One image uses the single-image panel. Two or more
        // use the grid.
        if (item.images == null || item.images.length() <= 0) {
            singleImagePanel.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);

        } else if (item.images.length() == 1) {
            // The photo-type badge is shown for photoType 2 and is not hidden again here for other
            // types.
            if (item.photoType == 2) {
                typeBadge.setVisibility(View.VISIBLE);
            }
            imageGrid.setVisibility(View.GONE);
            singleImagePanel.setVisibility(View.VISIBLE);
            try {
                // getString throws JSONException when the entry is missing; the catch leaves the
                // single image empty.
                String imageUrl = item.images.getString(0).toString();
                if (!imageUrl.endsWith("_s.jpg")) {
                    imageUrl += "_s.jpg";
                }
                ImageLoader.loadUrl(activity, imageUrl, singleImage);
                singleImage.setOnClickListener(new CircleItemClickListener(this, item));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            // Four images are laid out two by two. The right margin from computeGridMargin narrows
            // the grid so each cell keeps the size of a three-column cell.
            if (item.images.length() == 4) {//如果是4张图片 两行显示
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
                params.rightMargin = computeGridMargin();
                imageGrid.setLayoutParams(params);
                imageGrid.setNumColumns(2);
                ImageGridAdapter adapter = new ImageGridAdapter(CircleDetailActivity.this, item, CircleDetailActivity.this, 2, item.photoType);
                imageGrid.setAdapter(adapter);

            } else {//一行显示三张
                imageGrid.setNumColumns(3);
                ImageGridAdapter adapter = new ImageGridAdapter(CircleDetailActivity.this, item, CircleDetailActivity.this, 3, item.photoType);
                imageGrid.setAdapter(adapter);
            }
            imageGrid.setTag(item);
            singleImagePanel.setVisibility(View.GONE);
        }

        // switch actions
        {
            // A positive cityId shows its region name; otherwise the fixed label "火星" is shown.
            if (item.cityId > 0) {
                String region = circleService.getRegionName(item.cityId);
                likeCount.setText(region);
            } else {
                likeCount.setText("火星");
            }
            int count = item.giftCount;//接受到的火星
            thumbCount.setText(circleService.formatCount(count));
            // Selected states mark whether the viewer already sent a gift or liked the post.
            if (item.giveGift) {
                thumbCount.setSelected(true);
            } else {
                thumbCount.setSelected(false);
            }

            count = item.likeCount;
            followCount.setText(circleService.formatCount(count));
            if (item.isLiked == 1) {
                followCount.setSelected(true);
            } else {
                followCount.setSelected(false);
            }
            count = item.commentCount;
            commentCount.setText(circleService.formatCount(count));
        }
        bindComments(reply);
    }

    /**
     * 绑定点赞的用户
     */
    private void bindLikes(CircleItem item, boolean showThreshold) {
        if (showThreshold && (!showThreshold || item.praises.size() != 0)) {
            if (likePanel.getVisibility() == View.GONE) {
                likePanel.setVisibility(View.VISIBLE);
            }
            if (likeDivider.getVisibility() == View.GONE) {
                likeDivider.setVisibility(View.VISIBLE);
            }
            // The adapter is built once over the first item's praises list; later calls only
            // notify it, so updates must arrive by changing that same list.
            if (likeAdapter == null) {
                likeAdapter = new CircleImageAdapter(this, item.praises);
                likeList.setAdapter(likeAdapter);
            } else {
                likeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 绑定评论信息
     */
    void bindComments(List<CircleMessage> reply) {
        if (reply == null) {
            return;
        }
        if (commentAdapter == null) {
            commentAdapter = new CircleMessageAdapter(this, reply, ownerUid, emoticons, this);
            commentList.setAdapter(commentAdapter);
            commentList.setOnItemClickListener(this);

        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }


    boolean loading = false;
    boolean noMoreComments = false;

    /*加载评论数据*/
    private void loadComments(long pageCursor) {
        // Only one comment request is pending at a time. The previous request is cancelled through
        // its listener, and a fresh listener becomes both the error handler and the cancel tag.
        if (commentsRequest != null) {
            requests.cancelRequests(commentsRequest);
        }
        commentsRequest = new CircleDetailErrorListener(this);
        // The progress bar appears only when the caller has already marked a load in progress.
        if (loading) {
            showLoading();
        }
        requests.getDynamicEvaluationList(ownerUid, circleId, pageCursor, new CircleDetailSuccessListener(this), commentsRequest);
    }

    /**
     * 表情面板显示控制
     */
    void toggleInput(boolean visible) {
        // When opening, the keyboard is hidden first and the panel is shown 50 ms later, so the
        // two do not appear at once. Closing takes effect immediately.
        if (visible) {
            inputVisible = true;
            hideKeyboard();
            inputPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputPanel.setVisibility(View.VISIBLE);
                }
            }, 50);
        } else {
            inputVisible = false;
            inputPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新当前界面
     */
    final void refresh() {
        cancelRequests();
        clearComments();
        if (circleInfo != null) {
            likesRequest = new CircleDetailErrorListener(this);
            requests.getDynamicInfo(ownerUid, circleInfo.circleId, new DetailLoadCallback(this), likesRequest);
        }
        loading = true;
    }

    private void cancelRequests() {
        // Cancelling the comment load also stops the list's load-more state and resets
        // noMoreComments, so paging can start again.
        if (commentsRequest != null) {
            requests.cancelRequests(commentsRequest);
            overList.stopLoadMore(true);
            noMoreComments = false;
        }
        if (circleRequest != null) {
            requests.cancelRequests(circleRequest);
        }
        if (likesRequest != null) {
            requests.cancelRequests(likesRequest);
        }
        if (detailRequest != null) {
            requests.cancelRequests(detailRequest);
        }
    }

    private void clearComments() {
        comments.clear();
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Called by OverListView; it loads the first page with cursor 0 only when no load is running
     * and paging has not ended.
     */
    @Override
    public void onOpen() {
        if (!loading && !noMoreComments) {
            loading = true;
            loadComments(0);
        }
    }

    /**
     * When a load is already running this only stops the load-more indicator. Otherwise it sets
     * noMoreComments before requesting the page at pageCursors[0], so further onClose calls do not
     * load again until cancelRequests resets the flag.
     */
    @Override
    public void onClose() {
        if (loading) {
            overList.stopLoadMore(true);
        } else if (!noMoreComments) {
            noMoreComments = true;
            loadComments(pageCursors[0]);
        }
    }

    /**
     * 弹出层 评论筛选
     */
    private void showCommentMenu(View view, CircleMessage msg, int position) {
        // actionDialog is replaced on every long press but is not shown here.
        if (actionDialog != null) {
            actionDialog.cancel();
        }
        actionDialog = new LbListDialog(this);// 长按了
        // The popup mode depends on two facts: a member (the post author) gets mode 1 for others'
        // comments and mode 3 for their own. A non-member gets mode 2 for others' comments and no
        // menu for their own. Each popup is created once and retargeted with the message and its
        // position.
        if (!isMember && msg.userId == currentUser.id) {
            return;
        } else if (!isMember && msg.userId != currentUser.id) {// 普通用户

            if (guestMenu == null) {

                guestMenu = new CommentPopup(this, 2, isMember);
                guestMenu.setListener(this);
            }
            guestMenu.setTarget(msg, position);
            guestMenu.showAboveView(view);
        } else if (isMember && msg.userId != currentUser.id) {// 会员
            if (memberMenu == null) {
                memberMenu = new CommentPopup(this, 1, isMember);
                memberMenu.setListener(this);
            }
            memberMenu.setTarget(msg, position);
            memberMenu.showAboveView(view);
        } else if (isMember && msg.userId == currentUser.id) {// 自己
            if (selfMenu == null) {
                selfMenu = new CommentPopup(this, 3, isMember);
                selfMenu.setListener(this);
            }
            selfMenu.setTarget(msg, position);
            selfMenu.showAboveView(view);
        }
    }

    /**
     * commentAction动作
     */
    @Override
    public void onCommentAction(CircleMessage msg, int position, int action) {
        requests.dynamicOperation(ownerUid, circleId, action, null, msg.userId, msg.extraId,
                new ReplyActionCallback(this, action, position), new CircleDetailErrorListener(this));
    }

    /**
     * 对动态操作弹框提示
     */
    void confirmAction(String msg, final int type) {
        long dialogUid = 0;
        if (circleInfo != null) {
            dialogUid = circleInfo.uid;
        }
        final long targetUid = dialogUid;
        showConfirmDialog(msg, new ReportDialogClickListener(this, type, targetUid));
    }

    /**
     * The dialog is reused, so the confirm listener is replaced on every call to match the latest
     * type. The button labelled "取消" has no listener, and "确定" runs the given listener.
     */
    void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        if (deleteDialog == null) {
            //确认删除动作弹框显示
            deleteDialog = new LbDialog(this);
            deleteDialog
                    .setButton(DialogInterface.BUTTON_POSITIVE, "取消", null)
                    .setButton(DialogInterface.BUTTON_NEGATIVE, "确定", listener);
        } else {
            deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", listener);
        }
        deleteDialog.setMessage(msg);
        deleteDialog.show();
    }

    /**
     * 星级不足提示弹框
     */
    void showStarLevelDialog() {
        if (starLevelDialog == null) {
            starLevelDialog = new LbDialog(this);
            starLevelDialog.setMessage("星级达到一星，开启动态评论。")
                    .setButton(DialogInterface.BUTTON_POSITIVE, "取消", null)
                    .setButton(DialogInterface.BUTTON_NEGATIVE, "如何提升星级", new OpenStarClickListener(this));
        }
        starLevelDialog.show();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        // Both title bar buttons route to onClick, which tells them apart by id.
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("动态详情");
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setImageResource(R.drawable.icon_back_normal);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);


        moreButton = (Button) findViewById(R.id.right_btn);
        moreButton.setText("更多");
        moreButton.setVisibility(View.VISIBLE);

        moreButton.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.loading_pb);

    }

    /**
     * 初始化输入栏
     */
    private void initInputBar() {
        inputPanel = findViewById(R.id.panel_input);
        emoticonButton = (ImageButton) findViewById(R.id.btn_emotions);
        sendButton = (Button) findViewById(R.id.btn_change_view);
        commentInput = (EditText) findViewById(R.id.input);
        // Returning false lets the EditText handle the touch as usual. On ACTION_UP an open
        // emoticon panel is closed so the keyboard can take its place.
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputVisible && event.getAction() == MotionEvent.ACTION_UP) {
                    toggleInput(false);
                }
                return false;
            }
        });
        emoticonButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The emotion panel reports picks through ChatEmojiListener; the send-gift button of this
        // shared layout is hidden on this screen.
        emoticons = new EmotionPanel(this, new ChatEmojiListener(this));
        emoticons.setupPager(false, false);
        findViewById(R.id.send_gift).setVisibility(View.GONE);
    }

    /**
     * Deletes one unit before the cursor. If the last image span before the cursor ends exactly at
     * the cursor, the whole span goes; otherwise one character goes. For example, with "ab"
     * followed by a span covering 2..8 and the cursor at 8, range 2..8 is deleted. With no spans
     * and the cursor at 0, start and end are both 0 and the delete removes nothing.
     */
    void deleteEmoticon(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        ImageSpan[] spans = editText.getText().getSpans(0, editText.getSelectionEnd(), ImageSpan.class);
        int start = 0;
        int end = 0;
        if (spans.length > 0) {
            ImageSpan span = spans[spans.length - 1];
            start = editText.getText().getSpanStart(span);
            end = editText.getText().getSpanEnd(span);
        }
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        if (end == selectionEnd) {
            editText.getText().delete(start, end);
        } else {
            editText.getText().delete(selectionStart - 1, selectionEnd);
        }
    }

    /**
     * The progress bar takes the "more" button's place in the title bar while loading; hideLoading
     * swaps them back.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.GONE);
    }

    final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * 是会员否提示弹框
     */
    final void showMemberOnlyDialog() {

        // Built once and reused; the apply button hands off to RegisterDialogClickListener.
        if (memberOnlyDialog == null) {
            memberOnlyDialog = new LbDialog(this);
            memberOnlyDialog.setMessage("只有会员用户才有权利查看哦~");
            memberOnlyDialog
                    .setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cancel), null)
                    .setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.dm_apply_member), new RegisterDialogClickListener(this));
        }
        memberOnlyDialog.show();

    }

    /**
     * Computes one three-column cell width plus spacing: (screen width − 72 dp − 10 dp − 6 dp) / 3
     * + 12 dp. For example, on a 1080 px screen at 3 px per dp: (1080 − 216 − 30 − 18) / 3 + 36 =
     * 308 px.
     */
    private int computeGridMargin() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        float size = (width - AppUtil.dpToPxFloat(72) - AppUtil
                .dpToPxFloat(10)
                - AppUtil.dpToPxFloat(6)) / 3.0F + AppUtil.dpToPxFloat(12);
        return (int) size;
    }


}

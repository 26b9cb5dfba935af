package com.mivinex.lvban.module.match;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.lvban.R;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.ActionSheetDialog;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.chat.ChatContact;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.circle.TimelineActivity;
import com.mivinex.lvban.module.fs.FSFriend;
import com.mivinex.lvban.module.fs.LimitDialogHelper;
import com.mivinex.lvban.module.guard.GuardCallback;
import com.mivinex.lvban.module.guard.GuardTipHelper;
import com.mivinex.lvban.module.userinfo.ImageDetailActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.data.ContactRepository;
import com.mivinex.lvban.module.userinfo.profile.UserProfileHeader;

import java.util.ArrayList;

/**
 * 他人的资料页: 资料, 相册, 喜欢, 守护, 邀请, 上线提醒, 聊天, 送礼, 备注
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener, GuardCallback {

	public ChatContact contact;
	public UserInfo contactUser;
	public UserInfo myInfo;
	public ContactRepository contactModel;
	public UserProfileHeader contactView;
	public GuardTipHelper guardDialogHelper;
	public LimitDialogHelper errorHelper;
	public ProgressDialog progressDialog;

	public long myUid;
	public long selfUid;
	public long targetUid;
	public int contactType;
	public boolean loved;
	public boolean lovedBefore;
	public boolean loveRequestDone = true;
	public boolean onlineNotify;
	public boolean toggleOn;
	public boolean requesting;

	/** 查看者自己的 uid (一见钟情页用 fs_uid 传入) */
	public long contactUid;
	/** 被查看者的 uid */
	protected long fsId;
	protected int fsType;
	public int myGender;
	protected int position = -1;
	protected View actionLayout;
	protected View buttonLayout;
	protected View friendView;
	protected View strangerView;

	private LbDialog photoDialog;

	public static Intent newIntent(Context context, long id, long userId, int type) {
		Intent intent = new Intent(context, ContactActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("userId", userId);
		intent.putExtra("type", type);
		return intent;
	}

	public static Intent newIntent(Context context, long id, long userId, int type, int position, String photo, int gender) {
		Intent intent = newIntent(context, id, userId, type);
		intent.putExtra("position", position);
		intent.putExtra("photo", photo);
		intent.putExtra("gender", gender);
		return intent;
	}

	public static Intent newIntent(Context context, long id, long userId, int type, String photo, int gender) {
		return newIntent(context, id, userId, type, -1, photo, gender);
	}

	public static Intent createIntent(Context context, long id, long userId, int type) {
		return newIntent(context, id, userId, type);
	}

	public static Intent createIntent(Context context, long id, long userId, int type, String photo, int gender) {
		return newIntent(context, id, userId, type, -1, photo, gender);
	}

	public static Intent getStartIntent(Context context, long id, long userId, int type) {
		return newIntent(context, id, userId, type);
	}

	protected void initData() {
		fsId = getIntent().getLongExtra("id", -1);
		contactUid = getIntent().getLongExtra("userId", -1);
		contactType = getIntent().getIntExtra("type", 1);
		position = getIntent().getIntExtra("position", -1);
	}

	/** 资料读到后整理联系人数据 */
	protected void initContact(UserInfo info) {
	}

	/** 资料读到后显示附加的视图 */
	protected void showViews(UserInfo info) {
	}

	protected void fillContact(ChatContact target, UserInfo info) {
		if (info instanceof ChatContact) {
			ChatContact loaded = (ChatContact) info;
			target.setContent(loaded);
			target.guards = loaded.guards;
			target.gifts = loaded.gifts;
			target.guard = loaded.guard;
		} else if (info != null) {
			target.setContent(info);
		}
		target.attachUserId = myUid;
	}

	protected void fillFriend(FSFriend friend, UserInfo info) {
		if (friend != null && info != null) {
			friend.setContent(info);
			contact.fsType = friend.fsType > 0 ? friend.fsType : info.fsType;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact2);
		initData();
		targetUid = fsId;
		myUid = contactUid;
		selfUid = contactUid;

		actionLayout = findViewById(R.id.layout_fs_action);
		buttonLayout = findViewById(R.id.layout_fs_button);
		friendView = findViewById(R.id.rl_chat);
		strangerView = findViewById(R.id.rl_fs);
		friendView.setOnClickListener(this);
		strangerView.setOnClickListener(this);

		contactView = new UserProfileHeader();
		contactView.inflate(getLayoutInflater(), (ViewGroup) findViewById(R.id.contact_content));
		contactView.setClickListeners(this);
		contactView.setPhotoItemClickListener(new ContactItemClickListener(this));
		contactView.setGiftItemClickListener(new ItemClickListener(this));
		guardDialogHelper = new GuardTipHelper();
		guardDialogHelper.setListener(this);
		contactView.setGuardCallback(guardDialogHelper);

		contactModel = new ContactRepository();
		myInfo = contactModel.getUserInfo();
		contactView.setCurrentUser(myInfo);
		errorHelper = new LimitDialogHelper(this, myInfo);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		contactView.showLoading();
		contactModel.requestContactTask(contactType, targetUid, myUid, position, new ContactLoadListener(this, 1));
		refreshContact();
	}

	void onContactLoaded(ChatContact loaded) {
		contactUser = loaded;
		initContact(loaded);
		showViews(loaded);
	}

	public void refreshContact() {
		contactView.showLoading();
		contactModel.requestContact(contactType, position, targetUid, myUid, new ContactLoadListener(this, 2));
	}

	void onLoveChanged() {
		contactView.setLoveState(!loved);
		contactModel.saveContact();
	}

	/** 邀请对方上传照片(2), 认证(0), 性感部位(1) */
	public void pickPhoto(int type) {
		if (contact == null || requesting) {
			return;
		}
		if (!contactModel.getFlag(contact.id, type)) {
			contactView.showToast("你已经邀请过了");
			return;
		}
		requesting = true;
		contactModel.sendAction(type, new ContactInviteListener(this, type));
		contactView.showToast("邀请已发送");
	}

	public void promptUploadPhotos() {
		if (photoDialog == null) {
			photoDialog = new LbDialog(this);
			photoDialog.setMessage("上传3张以上照片才可以查看别人的相册哦~")
					.setButton(DialogInterface.BUTTON_POSITIVE, "上传照片", new ProfileEditClickListener(this))
					.setDismissButton(DialogInterface.BUTTON_NEGATIVE, "取消", null, true);
		}
		photoDialog.show();
	}

	public void showPhoto(boolean elite, boolean self, int index) {
		if (contact == null) {
			return;
		}
		ArrayList<String> urls = new ArrayList<String>(contact.album);
		urls.addAll(contact.elite);
		Intent intent = new Intent(this, ImageDetailActivity.class);
		intent.putStringArrayListExtra("album", urls);
		intent.putExtra("position", index);
		startActivity(intent);
	}

	public void showVipDialog(int type) {
		String text = "成为会员才能查看TA的精华照片哦";
		if (type == 2) {
			text = "成为会员才能查看更多资料哦";
		} else if (type == 3) {
			text = "成为会员才能使用此功能哦";
		}
		contactView.showConfirmDialog(text, false, new ContactDialogListener(this, type));
	}

	public void onConfirmed() {
		VipBuyLauncher.startVipBuy(this, myUid);
	}

	public void openGiftPanel() {
		if (contact != null) {
			ChatModel.getInstance(getApplicationContext()).openGiftList(this, 1, contact, 1);
		}
	}

	private void openChat() {
		if (contact != null) {
			ChatModel.getInstance(getApplicationContext()).openChat(this, contact, 1);
		}
	}

	/** TA的动态 */
	private void openTimeline() {
		Intent intent = new Intent(this, TimelineActivity.class);
		intent.putExtra("cover", contact.bg);
		intent.putExtra("head", contact.photo == null ? "" : contact.photo);
		intent.putExtra("uid", myUid);
		intent.putExtra("dest_id", contact.id);
		intent.putExtra("auth", contact.auth == 2);
		intent.putExtra("gender", contact.gender);
		intent.putExtra("nickname", contact.nickname);
		intent.putExtra("birthday", contact.birthday);
		startActivity(intent);
	}

	private void toggleLove() {
		if (contact == null || !loveRequestDone) {
			return;
		}
		loveRequestDone = false;
		if (loved) {
			VolleyApi.getInstance(this).deleteLove(myUid, contact.id, new LoveResponseListener(this), new ContactErrorListener(this));
		} else {
			contactModel.sendOperation(1, new LoveResponseListener(this), new ContactErrorListener(this));
		}
	}

	private void editRemark() {
		if (contact != null) {
			progressDialog.show();
			contactModel.isMutualFollow(new RemarkResultListener(this), new CancelErrorListener(this));
		}
	}

	private void showMoreSheet() {
		ActionSheetDialog sheet = new ActionSheetDialog(this).builder();
		sheet.addSheetItem("刷新", ActionSheetDialog.SheetItemColor.Blue, new RefreshCallback(this));
		sheet.addSheetItem(toggleOn ? "关闭上线提醒" : "上线提醒", ActionSheetDialog.SheetItemColor.Blue, new ToggleCallback(this));
		sheet.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, new SwitchCallback(this));
		sheet.show();
	}

	private void guard() {
		if (contact != null) {
			guardDialogHelper.showGuardDialog(this, contact.gender, contact.guard);
		}
	}

	@Override
	public void onEnsureClicked(int which) {
		int type = contact.guard != null && contact.guard.uid > 0 ? 2 : 1;
		contactView.showLoading();
		contactModel.loadList(myUid, contact.id, contact.gender, which, new GuardResponseListener(this, type));
	}

	@Override
	public void onCancelClicked() {
		openChat();
	}

	@Override
	public void onChecked(boolean first, boolean second) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ibtn_back) {
			finish();
		} else if (id == R.id.ibtn_more) {
			showMoreSheet();
		} else if (id == R.id.layout_love) {
			toggleLove();
		} else if (id == R.id.layout_fav || id == R.id.rl_chat) {
			openChat();
		} else if (id == R.id.layout_remarks) {
			editRemark();
		} else if (id == R.id.btn_guard) {
			guard();
		} else if (id == R.id.icon_guard && contact != null && contact.guard != null && contact.guard.uid > 0) {
			startActivity(newIntent(this, contact.guard.uid, myUid, 5));
		} else if (id == R.id.layout_contact) {
			pickPhoto(0);
		} else if (id == R.id.layout_parts) {
			pickPhoto(1);
		} else if (id == R.id.vip_btn) {
			onConfirmed();
		} else if (id == R.id.layout_circle && contact != null) {
			openTimeline();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactView.dismissDialogs();
		guardDialogHelper.dismissAll();
		errorHelper.dismissDialogs();
	}
}

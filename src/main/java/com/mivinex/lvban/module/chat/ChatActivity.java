package com.mivinex.lvban.module.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.CameraHelper;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpHelper;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.PopupDropList;
import com.mivinex.lvban.common.widget.PopupItemListener;
import com.mivinex.lvban.module.chat.emoticon.EmotionPanel;
import com.mivinex.lvban.module.circle.BeanPhoto;
import com.mivinex.lvban.module.circle.PreviewActivity;
import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.treasure.TreasureActivity;
import com.mivinex.lvban.module.treasure.TreasureMyActivity;
import com.mivinex.lvban.module.userinfo.ImageDetailActivity;
import com.mivinex.lvban.module.userinfo.UserImageCache;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.receiver.HomekeyReceiver;
import com.mivinex.plugin.statistics.StatisticsAgent;
import com.umeng.a.a_2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

/**
 * All of these listener roles are served by this one activity: the list adapter reaches it through
 * setListeners, pluginMenu through setListener, ChatModel through setListener, sendMessage and
 * commitBlock, VoiceHelper through play, and SensorManager through registerListener in onStart.
 */
public class ChatActivity extends BaseActivity implements SensorEventListener, View.OnClickListener,
	View.OnTouchListener, AdapterView.OnItemLongClickListener, PopupItemListener,
	ChatStateListener, ChatDataCallback, ChatMessageListener, RewardSelectListener, ChatResultListener {
	
	public static long lastPlayTime;
	/**
	 * Replaced for each contact by initVoice and cleared by releaseVoice; the adapter and
	 * GiftEffectPlayer receive whichever instance exists when onCreate builds them.
	 */
	static UserImageCache photoCache;
	/**
	 * Static, so it is shared across instances; it holds the camera target file between launching
	 * the camera and handling request 1001, and onSaveInstanceState writes its path as photo_path
	 * for onCreate to restore.
	 */
	private static File tempPhotoFile;
	/**
	 * Items of the list dialog that onCreateDialog builds for id 13; ChatOptionsListener receives
	 * the chosen index.
	 */
	private static final String[] reportReasons;
	ChatMessageAdapter adapter;
	ListView messageList;
	PowerManager powerManager;
	VoiceHelper audioRecorder;
	EmotionPanel inputHelper;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	ProgressBar loadMoreProgress;
	private TextView titleText;
	private Button messageButton;
	private ImageButton backButton;
	private ImageButton voiceButton;
	ImageButton moreButton;
	private ImageButton emojiButton;
	private ProgressBar blockProgress;
	private Button recordButton;
	Button sendButton;
	EditText inputEdit;
	View moreMenu;
	private View emojiPanel;
	private View cameraButton;
	private View albumButton;
	private View giftButton;
	private TextView voiceGiftLabel;
	private ImageView fsIcon;
	private TextView recordHint;
	private ImageView recordIcon;
	private ImageView recordBar;
	private View cancelHint;
	private VolleyApi messageService;
	private ChatRequestErrorListener requestCallback;
	private LbDialog upgradeDialog;
	private LbDialog freeChatDialog;
	private LbDialog reportDialog;
	private LbDialog deleteContactDialog;
	private LbDialog noticeDialog;
	private LbDialog pendingDialog;
	private LbDialog hintDialog;
	private File recordFile;
	/**
	 * Monitor held while postMessage, deleteMessage, loadMessages, loadMoreMessages, saveMessages
	 * and the clear-history menu item change messages or messageCount.
	 */
	final Object lock;
	GiftEffectPlayer giftSender;
	private HomekeyReceiver homeKeyReceiver;
	private Vibrator vibrator;
	ChatModel chatManager;
	private GreetRemindManager quotaHelper;
	/**
	 * Only the most recent ReportUserTask or SendMessageTask started here is kept; onStop cancels
	 * it with interruption and drops the reference.
	 */
	AsyncTask sendTask;
	LimitInfo chatLimit;
	/**
	 * Backing list of the adapter, oldest first; index 0 may hold a local tip row with level 1000
	 * that loadMoreMessages skips when it picks its time cursor.
	 */
	ArrayList<UserProfile> messages;
	/**
	 * Set by onItemLongClick, and left null for header rows; onCreateContextMenu and
	 * onContextItemSelected both read it.
	 */
	private UserProfile selectedMessage;
	private UserProfile pendingMessage;
	private String playingPath;
	private int moduleId;
	private AnimationDrawable loadingAnimation;
	/**
	 * 1 shows the text field and emoji button, 2 shows the hold-to-record button; setInputMode
	 * applies the views for each value.
	 */
	private int inputMode;
	boolean recording;
	private boolean audioPlaying;
	ChatContact contact;
	boolean mutedFlag;
	/**
	 * Cleared when loadMoreMessages gets no older entries, and set back to true by onNewIntent.
	 */
	boolean hasMoreMessages;
	/**
	 * Passed to every ChatModel.sendMessage call here; loadContact sets it to 1 for a stranger
	 * contact and onNewIntent resets it to 0, while clearStranger only changes contact.stranger.
	 */
	private int strangerFlag;
	/**
	 * While true, checkChatLimit shows the free-chat dialog and the send paths hold content back
	 * instead of sending it; onNewIntent sets it back to false.
	 */
	boolean inSearchMode;
	UserInfo selfUser;
	private int fsPay;
	private boolean pendingSwitch;
	private boolean hasPendingAction;
	boolean soundEnabled;
	/**
	 * Number of rows at the front of messages that count as already stored; saveMessages hands
	 * over everything past this index and then raises the count to the list size.
	 */
	int messageCount;
	ProgressDialog loadingDialog;
	private InputMethodManager inputMethodManager;
	private boolean emojiVisible;
	private PopupDropList pluginMenu;
	/**
	 * Stays 2 until loadContact copies selfUser.gender; the value 1 swaps the roles of the et_gift
	 * toolbar button and the pick_gift panel entry in onClick.
	 */
	private int userGender;
	/**
	 * When true, content that checkChatLimit blocks is kept in pendingType and pendingContent
	 * instead of being discarded.
	 */
	private boolean deferSend;
	/**
	 * Kind of the held content: 0 text, 1 image path (from requests 1001 and 1002), 2 voice file
	 * path; consumeSearchState sends only type 0.
	 */
	private int pendingType;
	private String pendingContent;
	private PayDialog payDialog;
	private PayDialog paymentTaskA;
	private PayDialog paymentTaskB;
	/**
	 * Set by loadMessages when any loaded entry has updateTime equal to the contact id; the report
	 * menu item refuses to open until it is true.
	 */
	boolean contactReplied;
	MatchManager nameFormatter;
	private View headerView;
	private TextView headerText;
	/**
	 * Target of the numbered messages posted here: 1 from onStateChanged, 2 from onDelete, 3 from
	 * onNewMessage, 4 upload progress from onUpdate, 6 from loadMoreMessages, 7 unread count from
	 * onComplete; onStop removes any still queued.
	 */
	Handler uiHandler;
	
	static {
		reportReasons = new String[] { "骚扰信息", "色情信息", "个人资料不当", "盗用他人资料" };
	}
	
	/**
	 * Starting state: text input mode, older history assumed available, sound on (so
	 * EmotionPanel.setup later gets false), and gender 2 until loadContact reads the signed-in
	 * user.
	 */
	public ChatActivity() {
		this.lock = new Object();
		this.messages = new ArrayList<UserProfile>();
		this.selectedMessage = null;
		this.pendingMessage = null;
		this.playingPath = null;
		this.loadingAnimation = null;
		this.inputMode = 1;
		this.recording = false;
		this.audioPlaying = false;
		this.mutedFlag = false;
		this.hasMoreMessages = true;
		this.strangerFlag = 0;
		this.inSearchMode = false;
		this.fsPay = 1;
		this.pendingSwitch = false;
		this.hasPendingAction = false;
		this.soundEnabled = true;
		this.messageCount = 0;
		this.inputMethodManager = null;
		this.emojiVisible = false;
		this.userGender = 2;
		this.deferSend = false;
		this.pendingType = 0;
		this.pendingContent = null;
		this.contactReplied = false;
		this.uiHandler = new ChatActivityHandler(this);
	}
	
	/**
	 * Does nothing while selfUser is unknown, because the purchase screen is started with the
	 * user's id.
	 */
	final void openVipBuy() {
		if (this.selfUser != null) {
			VipBuyLauncher.startVipBuy(this, this.selfUser.id);
		}
	}

	final void consumeSearchState() {
		// 限制解除后发送之前暂存的文字
		if (!this.inSearchMode && this.pendingType == 0 && !TextUtils.isEmpty(this.pendingContent)) {
			final UserProfile message = this.createMessage(0);
			message.nickname = this.pendingContent;
			this.postMessage(message);
		}
		// Cleared whether or not anything was sent, so a held image or voice path (pendingType 1
		// or 2) is dropped here, as is text still blocked because inSearchMode is true.
		this.pendingContent = null;
	}

	/**
	 * Blocks the screen with a progress dialog that a touch outside cannot dismiss while
	 * messageService checks the contact; the reply goes to ChatRemarkResponseListener and errors
	 * to requestCallback.
	 */
	private void checkMutualFollow() {
		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setCanceledOnTouchOutside(false);
		this.loadingDialog.show();
		this.messageService.checkMutualFollow(this.contact.id,
				new ChatRemarkResponseListener(this), this.requestCallback);
	}

	/**
	 * Registered in onResume and unregistered in onPause; CLOSE_SYSTEM_DIALOGS is the broadcast
	 * the platform sends when system dialogs close, for example when the Home key is pressed.
	 */
	private void registerHomeKeyReceiver() {
		this.homeKeyReceiver = new HomekeyReceiver(5);
		final IntentFilter filter = new IntentFilter(
				"android.intent.action.CLOSE_SYSTEM_DIALOGS");
		this.registerReceiver(this.homeKeyReceiver, filter);
	}

	private void unregisterHomeKeyReceiver() {
		if (this.homeKeyReceiver != null) {
			this.unregisterReceiver(this.homeKeyReceiver);
		}
	}

	/**
	 * Only the toolbar image and the panel label change here; what et_gift and pick_gift do is
	 * decided in onClick by the same gender-1 test, where the two swap their voice and gift roles.
	 */
	private void setupToolbarForGender(final int gender) {
		if (gender == 1) {
			this.voiceButton.setImageResource(R.drawable.im_toolbar_voice);
			this.voiceGiftLabel.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.im_toolbar_voice_bottom, 0, 0);
			this.voiceGiftLabel.setText("语音");
		} else {
			this.voiceButton.setImageResource(R.drawable.im_ic_gift);
			this.voiceGiftLabel.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.im_toolbar_gift_bottom, 0, 0);
			this.voiceGiftLabel.setText("礼物");
		}
	}

	private void showFreeChatDialog(final int limitCount, final int usedCount) {
		// Built on first use and reused while the field is set; dismissFreeChatDialog drops it
		// only while it is showing. Button -1 goes to ChatUnblockListener and button -2 to
		// ChatExitListener.
		if (this.freeChatDialog == null) {
			(this.freeChatDialog = new LbDialog(this))
					.setMessage("对方还没有喜欢你，守护TA或成为会员可享无限畅聊，后宫三千，等你来选！")
					.setButton(-1, "守护TA", new ChatUnblockListener(this))
					.setButton(-2, "成为会员", new ChatExitListener(this));
		}
		this.freeChatDialog.show();
	}

	void deleteLastInput(final EditText editText) {
		int spanStart = 0;
		// An empty field is left alone; otherwise the last ImageSpan found before the selection
		// end decides whether a whole emoticon or a single char is removed.
		if (!TextUtils.isEmpty(editText.getText().toString())) {
			final ImageSpan[] spans = editText.getText().getSpans(0,
					editText.getSelectionEnd(), ImageSpan.class);
			final int selectionStart = editText.getSelectionStart();
			final int selectionEnd = editText.getSelectionEnd();
			int spanEnd;
			if (spans.length > 0) {
				final ImageSpan imageSpan = spans[spans.length - 1];
				spanStart = editText.getText().getSpanStart(imageSpan);
				spanEnd = editText.getText().getSpanEnd(imageSpan);
			} else {
				// Zero when no emoticon precedes the cursor; this also makes a cursor at 0 pass
				// the equality test below and delete the empty range 0..0 instead of reaching
				// index -1.
				spanEnd = 0;
			}
			// an emoticon right before the cursor is removed as a whole
			if (spanEnd == selectionEnd) {
				editText.getText().delete(spanStart, spanEnd);
			} else {
				// Removes one char before the selection end plus any selected text: for "abc" with
				// the cursor at 3 no span is found, spanEnd stays 0, and the range 2..3 is
				// deleted.
				editText.getText().delete(selectionStart - 1, selectionEnd);
			}
		}
	}

	/**
	 * Showing is skipped when the panel is already visible; hiding always applies GONE (8) and
	 * clears the flag, so the flag and the view stay in step.
	 */
	void showEmojiPanel(final boolean show) {
		if (show) {
			if (!this.emojiVisible) {
				this.emojiPanel.setVisibility(0);
				this.emojiVisible = true;
			}
		} else {
			this.emojiPanel.setVisibility(8);
			this.emojiVisible = false;
		}
	}

	/**
	 * AppUtil.formatCount decides the visible form; when it returns an empty string the button
	 * loses its label too, not only the number.
	 */
	void updateUnreadCount(final int count) {
		final String formatCount = AppUtil.formatCount(count);
		if (!TextUtils.isEmpty(formatCount)) {
			this.messageButton.setText("消息(" + formatCount + ")");
		} else {
			this.messageButton.setText("");
		}
	}

	/**
	 * Height in dp is (max - level) * 70 / max in integer math, then scaled by density, so the bar
	 * shrinks as the level rises: level 30 of 100 gives 70 * 70 / 100 = 49 dp, and level 100 gives
	 * 0. Level 0 restores WRAP_CONTENT; any non-zero level needs a non-zero max, or the division
	 * throws.
	 */
	final void updateRecordVolume(final int level, final int max) {
		final float density = this.getResources().getDisplayMetrics().density;
		final ViewGroup.LayoutParams layoutParams = this.recordBar
				.getLayoutParams();
		if (level == 0) {
			layoutParams.height = -2;
		} else {
			layoutParams.height = (int) (density * ((max - level) * 70 / max));
		}
		this.recordBar.setLayoutParams(layoutParams);
	}

	/**
	 * button_left finishes the activity and imgbtn_left opens pluginMenu (see onClick); both views
	 * must be found here before onCreate attaches their listeners.
	 */
	private void initHeader() {
		this.titleText = (TextView) this.findViewById(R.id.tv_header);
		(this.messageButton = (Button) this.findViewById(R.id.button_left))
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_nav_im_list, 0, 0, 0);
		this.messageButton.setVisibility(0);
		(this.backButton = (ImageButton) this.findViewById(R.id.imgbtn_left))
				.setImageResource(R.drawable.ic_nav_right);
		this.backButton.setVisibility(0);
		this.blockProgress = (ProgressBar) this.findViewById(R.id.pb_block);
	}

	private void setInputMode(final int inputMode) {
		// Any value other than 1 or 2 only changes the field and leaves every view as it was.
		this.inputMode = inputMode;
		if (this.inputMode == 1) {
			this.recordButton.setVisibility(8);
			if (this.userGender != 1) {
				this.voiceButton.setImageResource(R.drawable.im_ic_gift);
			}
			if (!this.emojiVisible) {
				this.emojiButton.setImageResource(R.drawable.emoticon_internal);
			} else {
				this.emojiButton.setImageResource(R.drawable.im_input_keyboard);
			}
			this.emojiButton.setVisibility(0);
			this.inputEdit.setVisibility(0);
		} else if (this.inputMode == 2) {
			this.sendButton.setVisibility(8);
			this.inputEdit.setVisibility(8);
			this.inputEdit.setText("");
			this.inputEdit.clearFocus();
			if (this.userGender != 1) {
				this.voiceButton
						.setImageResource(R.drawable.im_input_keyboard);
				this.emojiButton.setVisibility(8);
				this.emojiButton
						.setImageResource(R.drawable.emoticon_internal);
			} else {
				this.emojiButton.setVisibility(0);
				this.emojiButton
						.setImageResource(R.drawable.im_input_keyboard);
			}
			this.moreButton.setVisibility(0);
			this.recordButton.setVisibility(0);
			this.hideKeyboard();
			this.showEmojiPanel(false);
			this.moreMenu.setVisibility(8);
		}
	}

	/**
	 * No-op when onCreate obtained no vibrator service.
	 */
	void vibrate(final long millis) {
		if (this.vibrator != null) {
			this.vibrator.vibrate(millis);
		}
	}

	/**
	 * Sends the single photo to PreviewActivity with a limit of one; the answer comes back as
	 * request 1003, where onActivityResult reads the first entry of selected_photos.
	 */
	private void previewPhoto(final String path) {
		final BeanPhoto beanPhoto = new BeanPhoto(path, true);
		final ArrayList albums = new ArrayList();
		albums.add(beanPhoto);
		final Intent intent = new Intent(this, PreviewActivity.class);
		intent.putExtra("photos", albums);
		intent.putExtra("photo_limit", 1);
		this.startActivityForResult(intent, 1003);
	}

	/**
	 * Fills a new outgoing entry: level holds the type (callers here use 0 for text and 2 for
	 * voice), createTime and updateTime get contact.attachUserId, which loadContact sets to the
	 * signed-in user's id, expireTime gets the contact id, and balance gets the local clock plus
	 * LvbanApp's time offset. balance with createTime is the key onStateChanged matches on, and
	 * balance is the time cursor loadMoreMessages reads.
	 */
	UserProfile createMessage(final int type) {
		final UserProfile userProfile = new UserProfile();
		userProfile.level = type;
		userProfile.createTime = this.contact.attachUserId;
		userProfile.updateTime = this.contact.attachUserId;
		userProfile.expireTime = this.contact.id;
		userProfile.balance = System.currentTimeMillis() + LvbanApp.getTimeOffset();
		return userProfile;
	}

	/**
	 * EmotionPanel.setup gets the inverse of soundEnabled; ChatEmojiListener receives the panel's
	 * events.
	 */
	private void initEmotionPanel() {
		(this.inputHelper = new EmotionPanel(this,
				new ChatEmojiListener(this))).setup(!this.soundEnabled);
	}

	/**
	 * Built once, with the message passed on the first call; button -1 only closes it and button
	 * -2 runs ChatReportListener.
	 */
	private void showUpgradeDialog(final String message) {
		if (this.upgradeDialog == null) {
			(this.upgradeDialog = new LbDialog(this)).setMessage(message);
			this.upgradeDialog.setButton(-1, "不了", null);
			this.upgradeDialog.setButton(-2, "升级会员", new ChatReportListener(this));
		}
		this.upgradeDialog.show();
	}

	final int postMessage(final UserProfile message) {
		// Once ChatModel.sameTextCount reaches 4 or more, a ReportUserTask runs for a contact
		// built from the user's own id with attachUserId 1, and the counter restarts at 0.
		if (ChatModel.sameTextCount >= 4 && this.selfUser != null) {
			final ChatContact syncContact = new ChatContact();
			syncContact.id = this.selfUser.id;
			syncContact.attachUserId = 1L;
			this.sendTask = new ReportUserTask(this, syncContact).execute(new Void[0]);
			ChatModel.sameTextCount = 0;
		}
		synchronized (this.lock) {
			// height 1 marks the send as under way; the row is appended without raising
			// messageCount, so the next saveMessages hands it to ChatModel.
			message.height = 1;
			this.messages.add(message);
		}
		// Transcript mode 2 (always scroll) keeps the newly appended row in view.
		this.messageList.setTranscriptMode(2);
		this.adapter.notifyDataSetChanged();
		// contact.stranger is cleared before sending, while strangerFlag keeps the value read when
		// the contact was loaded.
		this.clearStranger();
		final int result = this.chatManager.sendMessage(message, this.strangerFlag, this);
		Logger.debug("ChatActivity", "postMessage:" + message.nickname + ", ret:" + result);
		// A non-zero result from sendMessage sets height 2 and is also returned to the caller.
		if (result != 0) {
			message.height = 2;
		}
		return result;
	}

	/**
	 * An intent extra cc_id picks the contact and makes it ChatModel's current one; without it the
	 * current contact is reused, which is how a contact restored in onCreate reaches this point.
	 * With no contact, nothing below runs.
	 */
	private void loadContact() {
		this.chatManager = ChatModel.getInstance(this.getApplicationContext());
		final long contactId = this.getIntent().getLongExtra("cc_id", 0L);
		final long userId = this.getIntent().getLongExtra("user_id", 0L);
		this.moduleId = this.getIntent().getIntExtra("module", 0);
		if (contactId != 0L) {
			this.contact = this.chatManager.getContactById(contactId, userId);
			this.chatManager.setCurrentContact(this.contact);
		} else {
			this.contact = this.chatManager.getCurrentContact();
		}
		if (this.contact != null) {
			// The unread count is zeroed and stored; for a stranger contact the count is first
			// passed to setSystemState.
			if (this.contact.msgNew > 0) {
				if (this.contact.stranger == 1) {
					this.chatManager.setSystemState(this.contact.attachUserId, this.contact.msgNew);
				}
				this.contact.msgNew = 0;
				this.chatManager.updateContact(this.contact);
			}
			this.selfUser = this.chatManager.getUserInfo();
			if (this.selfUser != null) {
				// From here on contact.attachUserId holds the signed-in user's id, which
				// createMessage, initVoice and the chatLimit request all read.
				this.contact.attachUserId = this.selfUser.id;
				this.userGender = this.selfUser.gender;
			}
			this.quotaHelper = new GreetRemindManager(this);
			this.updateTitle();
			if (this.selfUser != null) {
				this.updateUnreadCount(this.chatManager.countUnread(this.selfUser.id));
			}
			this.addHeaderTip();
			if (this.contact.stranger == 1) {
				this.strangerFlag = 1;
			}
			// ChatResponseHandler receives the answer; requestCallback takes errors and is also
			// the tag onStop cancels requests by.
			this.messageService.chatLimit(this.contact.attachUserId, this.contact.id,
					this.moduleId, new ChatResponseHandler(this), this.requestCallback);
			// fsType 1 shows the fs icon; fsPay is copied from the contact only for gender 1 users
			// and otherwise keeps its default of 1.
			if (this.contact.fsType == 1) {
				this.fsIcon.setVisibility(0);
				if (this.selfUser != null && this.selfUser.gender == 1) {
					this.fsPay = this.contact.fsPay;
				}
			} else {
				this.fsIcon.setVisibility(8);
			}
			// Contacts 24 and 1 hide this view; every other contact shows it.
			if (this.contact.id != 24L && this.contact.id != 1L) {
				this.findViewById(2131624057).setVisibility(0);
			} else {
				this.findViewById(2131624057).setVisibility(8);
			}
		}
	}

	/**
	 * Resends an existing entry, which goes back to height 1 first. Text, and image or voice
	 * entries without a server id in lastSeenTime, go through sendMessage again and become 2 on a
	 * non-zero result. With a server id, SendMessageTask runs and the method returns 1; other
	 * levels also return 1 with nothing sent.
	 */
	final int repostMessage(final UserProfile message) {
		int result = 1;
		Logger.debug("ChatActivity", "repostMessage msgId:" + message.lastSeenTime + ",msg:" + message.nickname);
		message.height = 1;
		this.adapter.notifyDataSetChanged();
		switch (message.level) {
		case 0:
			result = this.chatManager.sendMessage(message, this.strangerFlag, this);
			Logger.debug("ChatActivity", "repostMessage ret:" + result);
			if (result != 0) {
				message.height = 2;
			}
			break;
		case 1:
		case 2:
			// already uploaded to the server, only resend the record
			if (message.lastSeenTime != 0L) {
				this.sendTask = new SendMessageTask(this, message).execute(new Void[0]);
				break;
			}
			result = this.chatManager.sendMessage(message, this.strangerFlag, this);
			Logger.debug("ChatActivity", "repostMessage ret:" + result);
			if (result != 0) {
				message.height = 2;
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Only for contacts whose isPublic is not 1. The header is counted by getHeaderViewsCount,
	 * which onItemLongClick subtracts, and its tv_system link is handled in onClick; gender 1
	 * users see the greeting prompt and others the membership prompt.
	 */
	private void addHeaderTip() {
		if (this.contact != null && this.contact.isPublic != 1) {
			this.headerView = this.getLayoutInflater().inflate(2130903244, null);
			this.headerText = (TextView) this.headerView.findViewById(R.id.tv_system);
			this.headerText.setOnClickListener(this);
			this.messageList.addHeaderView(this.headerView);
			final String tip = this.selfUser != null && this.selfUser.gender == 1
					? "这样<u><font color='#0086FE'>打招呼</font></u>，更能引起注意哦。"
					: "想要了解TA更多--<u><font color='#FF6600'>成为会员</font></u>";
			this.headerText.setText(Html.fromHtml(tip));
		}
	}

	/**
	 * The LengthFilter also applies to setText, so the remark name or nickname from MatchManager
	 * shows at most 8 chars; a 10-char name keeps its first 8.
	 */
	private void updateTitle() {
		if (this.contact != null) {
			final InputFilter[] filters = { new InputFilter.LengthFilter(8) };
			this.titleText.setFilters(filters);
			this.titleText.setText(this.nameFormatter.resolveRemarkName(this.contact.id, this.contact.nickname));
		}
	}

	/**
	 * saveMessages runs first so messageCount equals the list size, and the decrement after a
	 * successful delete keeps the two equal; on a non-zero result the list is untouched and a
	 * toast reports failure.
	 */
	private void deleteMessage(final UserProfile message) {
		this.saveMessages();
		if (this.chatManager.deleteMessage(message) == 0) {
			synchronized (this.lock) {
				this.messages.remove(message);
				this.messageCount--;
			}
			this.adapter.notifyDataSetChanged();
		} else {
			AppUtil.showToast(this.getApplicationContext(), "删除消息操作失败");
		}
	}

	/**
	 * Replaces the list with ChatModel's page for time 0. For fsType 1 with fewer than 10 entries,
	 * a tip row (level 1000) leads the list and is counted: 6 loaded entries give 7 rows and
	 * messageCount 7. A null result leaves the old list, yet msgNew is zeroed either way.
	 */
	private void loadMessages() {
		final ArrayList<UserProfile> list = this.chatManager.loadMsgs(this.contact, 0L);
		if (list != null) {
			synchronized (this.lock) {
				this.messages.clear();
				if (this.contact.fsType == 1 && list.size() < 10) {
					final UserProfile tip = new UserProfile();
					tip.nickname = "你们已经相互喜欢了";
					tip.level = 1000;
					this.messages.add(tip);
				}
				this.messages.addAll(list);
				this.messageCount = this.messages.size();
				for (final UserProfile message : this.messages) {
					if (message.updateTime == this.contact.id) {
						this.contactReplied = true;
						break;
					}
				}
			}
		}
		this.contact.msgNew = 0;
	}

	/**
	 * findMsgIndex fills album and returns the position of this entry's content; nothing opens
	 * when the album is empty or the position is -1. Request code 3 is used for the result.
	 */
	private void showImageDetail(final UserProfile message) {
		if (this.contact != null && message != null) {
			final ArrayList<String> album = new ArrayList<String>();
			final int position = this.chatManager.findMsgIndex(this.contact, message.nickname, album);
			if (!album.isEmpty() && position != -1) {
				final Intent intent = new Intent(this.getApplicationContext(), ImageDetailActivity.class);
				intent.putExtra("userId", this.contact.attachUserId);
				intent.putExtra("type", 2);
				intent.putExtra("img_type", 1);
				intent.putExtra("contactId", this.contact.id);
				intent.putExtra("album", album);
				intent.putExtra("position", position);
				this.startActivityForResult(intent, 3);
			}
		}
	}

	final void loadMoreMessages() {
		// Transcript mode 1 keeps the list from jumping to the bottom while older rows are
		// inserted above.
		this.messageList.setTranscriptMode(1);
		this.loadMoreProgress.setVisibility(0);
		if (this.messages != null && this.messages.size() > 0) {
			synchronized (this.lock) {
				// The time cursor is the balance of the first real entry, skipping a leading tip
				// row: with [tip, entry with balance 1000, ...] history before 1000 is asked for.
				UserProfile first = this.messages.get(0);
				if (first.level == 1000 && this.messages.size() > 1) {
					first = this.messages.get(1);
				}
				long lastTime;
				if (first != null) {
					lastTime = first.balance;
				} else {
					lastTime = 0L;
				}
				Logger.info("ChatActivity", "------get more lasttime:" + lastTime);
				final ArrayList<UserProfile> list = this.chatManager.loadMsgs(this.contact, lastTime);
				if (list != null && list.size() > 0) {
					// Older entries go to the front and count as stored; selecting index
					// list.size() keeps the former top row where the reader left it. A null or
					// empty page ends paging by clearing hasMoreMessages.
					this.messages.addAll(0, list);
					this.messageCount += list.size();
					if (this.contact.fsType == 1 && list.size() < 10) {
						final UserProfile tip = new UserProfile();
						tip.nickname = "你们已经相互喜欢了";
						tip.level = 1000;
						this.messages.add(0, tip);
					}
					if (this.adapter != null) {
						this.adapter.notifyDataSetChanged();
						this.messageList.setSelection(list.size());
					}
				} else {
					Logger.info("ChatActivity", "------has no more");
					this.hasMoreMessages = false;
				}
			}
			// what 6 is posted after every attempt on a non-empty list, whether or not older
			// history arrived.
			if (this.uiHandler != null) {
				this.uiHandler.sendEmptyMessage(6);
			}
		}
	}

	final void saveMessages() {
		synchronized (this.lock) {
			final int size = this.messages.size();
			// Example: messageCount 20 with 23 rows passes the list and start index 20 to
			// deleteMsgsFrom, then messageCount becomes 23; with no rows past the count nothing is
			// called.
			if (size > this.messageCount) {
				this.chatManager.deleteMsgsFrom(this.contact, this.messages, this.messageCount);
				this.messageCount = size;
			}
		}
	}

	/**
	 * Releases the previous contact's helper and cache before creating new ones bound to the user
	 * id and the contact id. Audio mode 1 is the mode onSensorChanged picks when nothing is near,
	 * and sensor type 8 is TYPE_PROXIMITY.
	 */
	private void initVoice() {
		this.releaseVoice();
		if (this.contact != null) {
			this.audioRecorder = new VoiceHelper(this.contact.attachUserId, this.contact.id);
			this.audioRecorder.setAudioMode(this, 1);
			photoCache = new UserImageCache(this.getApplicationContext(), this.contact.attachUserId, this.contact.id);
			photoCache.enableMemoryCache();
			this.sensorManager = (SensorManager) this.getSystemService("sensor");
			this.proximitySensor = this.sensorManager.getDefaultSensor(8);
			this.initEmotionPanel();
		}
	}

	private void releaseVoice() {
		if (this.audioRecorder != null) {
			this.audioRecorder.releaseAll();
			this.audioRecorder = null;
		}
		if (photoCache != null) {
			photoCache.disableMemoryCache();
			photoCache = null;
		}
	}

	/**
	 * Cached until onStop's dismissDeleteContactDialog clears it; ChatClearHistoryListener handles
	 * the confirmation.
	 */
	private void showDeleteContactDialog() {
		if (this.deleteContactDialog == null) {
			this.deleteContactDialog = this.chatManager.createAlertDialog(this, "确定删除联系人？",
					new ChatClearHistoryListener(this));
		}
		this.deleteContactDialog.show();
	}

	private void dismissDeleteContactDialog() {
		if (this.deleteContactDialog != null) {
			if (this.deleteContactDialog.isShowing()) {
				this.deleteContactDialog.dismiss();
			}
			this.deleteContactDialog = null;
		}
	}

	/**
	 * ChatLoadListener handles the confirmation; like the delete dialog, the cached instance is
	 * cleared in onStop.
	 */
	final void showReportDialog() {
		if (this.reportDialog == null) {
			this.reportDialog = this.chatManager.createAlertDialog(this,
					"举报操作将会提交你们近期的聊天记录作为审核资料？",
					new ChatLoadListener(this));
		}
		this.reportDialog.show();
	}

	private void dismissReportDialog() {
		if (this.reportDialog != null) {
			if (this.reportDialog.isShowing()) {
				this.reportDialog.dismiss();
			}
			this.reportDialog = null;
		}
	}

	private void dismissPayDialog() {
		if (this.payDialog != null) {
			if (this.payDialog.isShowing()) {
				this.payDialog.dismiss();
			}
			this.payDialog = null;
		}
	}

	/**
	 * While inSearchMode is set, chatLimit must already be filled because its counts are read for
	 * the dialog; callers either store or drop their content when this returns true.
	 */
	final boolean checkChatLimit() {
		boolean limited;
		if (this.inSearchMode) {
			this.showFreeChatDialog(this.chatLimit.limitCount, this.chatLimit.limit);
			limited = true;
		} else {
			limited = false;
		}
		return limited;
	}

	private void dismissNoticeDialog() {
		if (this.noticeDialog != null) {
			if (this.noticeDialog.isShowing()) {
				this.noticeDialog.dismiss();
			}
			this.noticeDialog = null;
		}
	}

	/**
	 * Unlike the other dismiss helpers, a dialog that is not showing keeps its reference and is
	 * reused later.
	 */
	private void dismissFreeChatDialog() {
		if (this.freeChatDialog != null && this.freeChatDialog.isShowing()) {
			this.freeChatDialog.dismiss();
			this.freeChatDialog = null;
		}
	}

	/**
	 * After this the field is null again, which lets onCreate's photo_path restore set a new file,
	 * since that restore runs only while the field is null.
	 */
	final void deleteTempPhoto() {
		if (tempPhotoFile != null) {
			tempPhotoFile.delete();
			tempPhotoFile = null;
		}
	}

	private void startRecording() {
		// The recording flag makes repeated down events harmless. Playback is stopped first, the
		// hint is reset from any cancel state onTouch left, then VoiceHelper starts writing to
		// recordFile, a 100 ms vibration follows, and ChatRefreshThread is started.
		if (!this.recording) {
			this.recording = true;
			if (this.audioPlaying) {
				this.audioRecorder.stopPlaying();
				if (this.adapter != null) {
					this.adapter.stopPlayback();
				}
				this.audioPlaying = false;
			}
			this.recordIcon.setImageResource(R.drawable.ic_sound);
			this.recordBar.setVisibility(0);
			this.recordHint.setText(R.string.tips_speak_and_send);
			this.recordHint.setBackgroundResource(0);
			this.cancelHint.setVisibility(0);
			this.recordFile = this.audioRecorder.startRecording();
			this.vibrate(100L);
			this.startVolumeMonitor();
		}
	}

	private void stopRecording() {
		// Does nothing unless a recording is under way.
		if (this.recording) {
			this.recording = false;
			this.audioRecorder.stopRecording();
		}
	}

	private void startVolumeMonitor() {
		new ChatRefreshThread(this).start();
	}

	private void clearStranger() {
		if (this.contact.stranger == 1) {
			this.contact.stranger = 0;
		}
	}

	/**
	 * Flag 2 is HIDE_NOT_ALWAYS; getCurrentFocus() returns null when no view has focus, and the
	 * resulting exception is caught and printed.
	 */
	final void hideKeyboard() {
		if (this.inputMethodManager.isActive()) {
			try {
				this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Uploads an image entry (level 1) whose state is 0 and returns 0 when JsonProtocol.parseUrl
	 * finds a non-empty URL in the reply; every other case, including a null entry, other levels
	 * or states, an empty reply and IO errors, returns 2. All network work runs inside this call.
	 */
	@Override
	public int onUpdate(final int state, final long msgId, final UserProfile userProfile) {
		int result = 2;
		if (userProfile != null && userProfile.level == 1) {
			this.saveMessages();
		}
		if (userProfile == null) {
			Logger.warn("ChatActivity", "onMsgUpload msg null");
		} else if (state == 0 && userProfile.level == 1) {
			// The first progress message is 0 of 1, posted before the body is built.
			if (this.uiHandler != null) {
				this.uiHandler.obtainMessage(4, 0, 1, userProfile)
						.sendToTarget();
			}
			final File userOriginalFile = photoCache
					.getUserOriginalFile(userProfile.nickname);
			photoCache.compressToTemp(userOriginalFile);
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("FID", String.valueOf(1548));
			hashMap.put("FType", String.valueOf(1));
			hashMap.put("msgid", String.valueOf(msgId));
			final HttpPost multipartPost = HttpHelper
					.buildMultipartPost(
							"http://upload.example/upload/LBHttpUploadServlet",
							null, hashMap, userOriginalFile);
			HttpURLConnection connection = null;
			BufferedOutputStream bufferedOutputStream = null;
			InputStream content = null;
			try {
				final HttpEntity entity = multipartPost.getEntity();
				final long contentLength = entity.getContentLength();
				// The whole multipart body is buffered in memory first; the entity must report its
				// length, since that value sizes the buffer and bounds the write loop.
				final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
						(int) entity.getContentLength());
				entity.writeTo(byteArrayOutputStream);
				final byte[] byteArray = byteArrayOutputStream
						.toByteArray();
				final Header contentType = entity.getContentType();
				connection = (HttpURLConnection) new URL(
						"http://upload.example/upload/LBHttpUploadServlet")
						.openConnection();
				// 40 s to connect and 20 s between reads; the session id travels as a JSESSIONID
				// cookie along with the app version header.
				connection.setConnectTimeout(40000);
				connection.setReadTimeout(20000);
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						contentType.getValue());
				connection.setRequestProperty("Cookie", " JSESSIONID="
						+ LvbanApp.getSid());
				connection.setRequestProperty("sz_version",
						LvbanApp.getAppVersion());
				connection.setRequestProperty("Host",
						"upload.example");
				connection.connect();
				bufferedOutputStream = new BufferedOutputStream(
						connection.getOutputStream(), 8192);
				// write in chunks so the upload progress can be shown
				int sent = 0;
				// Chunks of at most 8192 bytes, with progress after each except the last: a
				// 20000-byte body is written as 8192, 8192 and 3616 and reports 8192 and 16384;
				// the full 20000 is reported only after a non-empty reply arrives.
				while (sent < contentLength) {
					final int min = Math.min(8192, (int) (contentLength - sent));
					bufferedOutputStream.write(byteArray, sent, min);
					sent += min;
					if (this.uiHandler != null && sent != contentLength) {
						this.uiHandler.obtainMessage(4, sent, (int) contentLength, userProfile)
								.sendToTarget();
					}
				}
				bufferedOutputStream.flush();
				content = connection.getInputStream();
				final StringBuffer sb = new StringBuffer();
				int read;
				// The reply is read one byte per char until the end of the stream.
				while ((read = content.read()) != -1) {
					sb.append((char) read);
				}
				if (!TextUtils.isEmpty(sb.toString())) {
					Logger.info(
							"ChatActivity",
							"<============recevie ret==============");
					Logger.info("ChatActivity", sb.toString());
					if (!TextUtils.isEmpty(JsonProtocol.parseUrl(sb.toString()))) {
						result = 0;
					} else {
						result = 2;
					}
					if (this.uiHandler != null) {
						this.uiHandler
								.obtainMessage(4, sent,
										(int) contentLength,
										userProfile)
								.sendToTarget();
					}
				}
			} catch (ClientProtocolException ex) {
				ex.printStackTrace();
			} catch (IOException ex2) {
				ex2.printStackTrace();
			} finally {
				// Streams and the connection are closed after success and failure alike; close
				// errors are printed and do not change the result.
				try {
					if (bufferedOutputStream != null) {
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
					}
					if (content != null) {
						content.close();
					}
				} catch (IOException ex3) {
					ex3.printStackTrace();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return result;
	}

	@Override
	public void onComplete() {
		// Counts unread entries for the signed-in user and sends the count as arg1 of what 7;
		// nothing is sent while selfUser is unknown.
		if (this.selfUser != null) {
			final int countUnread = this.chatManager
					.countUnread(this.selfUser.id);
			final Message obtainMessage = this.uiHandler.obtainMessage(7);
			obtainMessage.arg1 = countUnread;
			this.uiHandler.sendMessage(obtainMessage);
		}
	}

	@Override
	public void onStateChanged(final int code, final int state, final long serverId,
			final UserProfile userProfile) {
		// Finds the row by balance and createTime, the pair createMessage sets, and hands it with
		// the new state and server id to uiHandler as what 1; the database is updated even when no
		// row in the list matches.
		if (userProfile != null) {
			boolean exists = false;
			for (final UserProfile item : this.messages) {
				if (item.balance == userProfile.balance
						&& item.createTime == userProfile.createTime) {
					final PendingMessage update = new PendingMessage(
							this, item, state, serverId);
					this.uiHandler.obtainMessage(1, update)
							.sendToTarget();
					exists = true;
					break;
				}
			}
			Logger.info("ChatActivity", "onMsgComplete msgExists:" + exists
					+ ",state:" + state + ",msg:" + userProfile.nickname);
			this.chatManager.updateMsgDb(userProfile, state, serverId);
		} else {
			Logger.error("ChatActivity", "onMsgComplete msg null");
		}
	}

	@Override
	public void onNewMessage(final int result, final long userId, final String message) {
		// With a handler the result goes out as what 3; without one, a result of 0 blocks the
		// contact directly under lock.
		if (this.uiHandler != null) {
			final Message obtainMessage = this.uiHandler.obtainMessage(3,
					Integer.valueOf(result));
			this.uiHandler.sendMessage(obtainMessage);
		} else if (result == 0) {
			synchronized (this.lock) {
				this.chatManager.blockContact(this.contact.id, this.contact.attachUserId);
			}
		}
	}

	@Override
	public void onAvatarClick(final long userId) {
		this.chatManager.openContactPicker(this, userId);
	}

	@Override
	public void onItemClick(final View view, final int index) {
		// Indices come from the popup menu: 0 emoji panel, 1 album, 2 camera, 10 deleteContact
		// plus an empty list, 11 block, 12 delete-contact dialog, 13 report, 14 mutual-follow
		// check.
		switch (index) {
		case 0: {
			this.hideKeyboard();
			this.setInputMode(1);
			this.showEmojiPanel(!this.emojiVisible);
			break;
		}
		case 1: {
			CameraHelper.pickImage(this, 1002);
			break;
		}
		case 2: {
			// Same as the tack_photo button: the file is created first and its Uri handed to the
			// camera as the output target; onSaveInstanceState keeps its path.
			tempPhotoFile = photoCache.newUserImageFile(null);
			if (tempPhotoFile != null) {
				CameraHelper.startCamera(this, 1001,
						Uri.fromFile(tempPhotoFile));
				break;
			}
			AppUtil.showToast(this.getApplicationContext(),
					"无法创建文件，请检查SD卡");
			break;
		}
		case 10: {
			// The list and messageCount are reset together, so the next saveMessages finds nothing
			// to hand over.
			synchronized (this.lock) {
				this.chatManager.deleteContact(this.contact.id,
						this.contact.attachUserId);
				this.messages.clear();
				this.messageCount = 0;
			}
			this.adapter.notifyDataSetChanged();
			break;
		}
		case 11: {
			// 拉黑
			if (this.contact.id == 1L || this.contact.isPublic == 1) {
				AppUtil.showToast(this.getApplicationContext(),
						"对不起，不能对官方账号进行操作");
			} else {
				final long commitBlock = this.chatManager.commitBlock(
						this.contact, this);
				// A non-zero commitBlock result shows the block progress bar; contact 1 and public
				// contacts are refused above.
				if (commitBlock != 0L) {
					this.blockProgress.setVisibility(0);
				}
				a_2.a(this, "set_black_btn_click");
				StatisticsAgent.recordAction(this, "set_black_btn_click");
			}
			break;
		}
		case 12: {
			// 删除
			if (this.contact.id == 1L || this.contact.isPublic == 1) {
				AppUtil.showToast(this.getApplicationContext(),
						"对不起，不能对官方账号进行操作");
			} else {
				this.showDeleteContactDialog();
			}
			break;
		}
		case 13: {
			// Reporting needs at least one loaded message from the contact (contactReplied); the
			// official-account test comes second.
			if (!this.contactReplied) {
				AppUtil.showToast(this.getApplicationContext(),
						"对不起，对方没有对你发送过消息记录，不能进行举报拉黑操作");
			} else if (this.contact.id == 1L || this.contact.isPublic == 1) {
				AppUtil.showToast(this.getApplicationContext(),
						"对不起，不能对官方账号进行操作");
			} else {
				this.showReportDialog();
			}
			break;
		}
		case 14: {
			this.checkMutualFollow();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onImageClick(final UserProfile userProfile) {
		this.showImageDetail(userProfile);
	}

	@Override
	public void onGiftClick(final GiftMessage giftMessage, final int count) {
		this.giftSender.play(giftMessage, count);
	}

	@Override
	public void onTextClick(final String s) {
		// Acts only for contacts 1, 24 and 12. The six profile tags are checked first and open
		// profile editing with a matching report; #修改行程# then does nothing; otherwise the first
		// tag found in the listed order wins, so text with both #城市# and #发现# opens the match
		// screen. Text with no known tag returns.
		if (this.contact.id == 1L || this.contact.id == 24L
				|| this.contact.id == 12L) {
			if (!TextUtils.isEmpty(s)) {
				Logger.info("ChatActivity", "#onclick official text#:" + s);
				if (!s.contains("#编辑资料#") && !s.contains("#完善资料#")
						&& !s.contains("#头像认证#") && !s.contains("#去认证#")
						&& !s.contains("#快去填写吧#") && !s.contains("#快去上传吧#")) {
					if (!s.contains("#修改行程#")) {
						if (s.contains("#城市#")) {
							this.chatManager.openMatch(this);
						} else if (s.contains("#发现#")) {
							this.chatManager.openDiscovery(this);
						} else if (s.contains("#主题约会#")) {
							this.chatManager.openDateList(this);
						} else if (s.contains("#一见钟情#")) {
							this.chatManager.openFs(this);
						} else if (s.contains("#大调查#")) {
							this.chatManager.openSurvey(this);
						} else if (s.contains("#游戏#")) {
							this.chatManager.openGame(this);
						} else if (s.contains("#魅力榜#")) {
							this.chatManager.openTopList(this, 13);
						} else if (s.contains("#土豪榜#")) {
							this.chatManager.openTopList(this, 11);
						} else if (s.contains("#一元夺宝#")) {
							this.startActivity(new Intent(this,
									TreasureActivity.class));
						} else if (s.contains("#我的参与#")) {
							this.startActivity(new Intent(this,
									TreasureMyActivity.class));
						} else if (s.contains("#中奖记录#")) {
							this.startActivity(new Intent(this,
									TreasureMyActivity.class));
						} else if (s.contains("#星级情况#")) {
							this.chatManager.openStar(this);
							StatisticsAgent.recordAction(this,
									"chat_msg_star");
							RegisterEventReporter.reportRegTsXj(this);
						} else if (s.contains("#我的钱袋#")) {
							if (this.selfUser != null) {
								this.chatManager.openIapppay(this,
										this.selfUser.id);
							}
						} else if (s.contains("#会员中心#")) {
							this.chatManager.openVip(this, this.selfUser);
							RegisterEventReporter.reportRegTsHyzx(this);
						} else {
							if (!s.contains("#购买会员#")) {
								return;
							}
							if (this.selfUser != null) {
								VipBuyLauncher.startVipBuy(this,
										this.selfUser.id);
							}
						}
					}
				} else {
					this.chatManager.openUserInfoEdit((Activity) this);
					StatisticsAgent.recordAction(this, "chat_msg_edit");
					if (s.contains("#头像认证#")) {
						RegisterEventReporter.reportRegTsTxrz(this);
					} else if (s.contains("#编辑资料#")) {
						RegisterEventReporter.reportRegTsBjzl(this);
					} else if (s.contains("#快去填写吧#")) {
						RegisterEventReporter.reportRegTsKqtx(this);
					} else if (s.contains("#去认证#")) {
						RegisterEventReporter.reportRegTsQrz(this);
					} else if (s.contains("#完善资料#")) {
						RegisterEventReporter.reportRegTsWszl(this);
					}
				}
			}
		}
	}

	@Override
	public void onResult(final boolean success, final int position, final int duration) {
		// Playback has ended: transcript mode 0 stops the list from auto-scrolling on the refresh,
		// and the playing state is cleared.
		this.messageList.setTranscriptMode(0);
		this.pendingMessage = null;
		this.audioPlaying = false;
		if (this.adapter != null) {
			this.adapter.stopPlayback();
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onOwnAvatarClick(final long userId) {
		this.chatManager.openContactPicker(this, userId);
	}

	@Override
	public void onResendClick(final UserProfile userProfile) {
		// A previous resend prompt is cancelled so at most one is open; the new one is bound to
		// this entry and is not shown once the activity is finishing.
		if (this.pendingDialog != null) {
			this.pendingDialog.cancel();
		}
		(this.pendingDialog = new LbDialog(this))
				.setMessage("是否重新发送该条信息？");
		this.pendingDialog.setButton(-1, "否", null);
		this.pendingDialog.setButton(-2, "是",
				new ChatMessageActionListener(this, userProfile));
		if (!this.isFinishing()) {
			this.pendingDialog.show();
		}
	}

	@Override
	public void onVoiceClick(final String path) {
		// A tap on the path now playing stops it; a tap on another path stops the current one and
		// starts the new one. audioPlaying takes play()'s return value, so a failed start leaves
		// it false.
		if (this.audioPlaying) {
			this.audioRecorder.stopPlaying();
			if (this.playingPath == path) {
				this.audioPlaying = false;
				this.playingPath = null;
			} else {
				this.playingPath = path;
				this.audioPlaying = this.audioRecorder.play(
						this.playingPath, this);
			}
		} else {
			this.audioPlaying = true;
			this.playingPath = path;
			this.audioPlaying = this.audioRecorder.play(this.playingPath,
					this);
		}
	}

	@Override
	public void onSystemMessage(final UserProfile userProfile) {
		// Reports the entry's server id (lastSeenTime) to messageService; MessageReadHandler gets
		// the reply along with the entry.
		if (userProfile != null) {
			this.messageService.msgOpenReport(userProfile.lastSeenTime,
					new MessageReadHandler(this, userProfile),
					this.requestCallback);
		}
	}

	@Override
	public void onDelete(final UserProfile userProfile) {
		// Deletion is posted to uiHandler as what 2 instead of changing the list here.
		final Message obtainMessage = this.uiHandler
				.obtainMessage(2, userProfile);
		this.uiHandler.sendMessage(obtainMessage);
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		// The listener is set again first because onStop cleared it while the picker was in front,
		// and onResume has not run yet. Only RESULT_OK (-1) is handled: camera 1001 loads the
		// captured file directly, gallery 1002 goes through the preview, and 1003 loads the
		// preview's choice without a limit check. While limited, 1001 and 1002 keep the path as
		// pendingType 1 if deferSend is set.
		this.chatManager.setListener((ChatDataCallback) this);
		if (resultCode == -1) {
			if (requestCode == 1001) {
				if (this.checkChatLimit()) {
					if (this.deferSend && tempPhotoFile != null) {
						this.pendingType = 1;
						this.pendingContent = tempPhotoFile
								.getAbsolutePath();
					}
				} else if (tempPhotoFile != null) {
					new ImageLoadTask(this,
							tempPhotoFile.getAbsolutePath())
							.execute(new Void[0]);
				}
			} else if (requestCode == 1002) {
				if (this.checkChatLimit()) {
					if (this.deferSend) {
						this.pendingType = 1;
						this.pendingContent = CameraHelper.getPathFromUri(this,
								intent.getData());
					}
				} else {
					this.previewPhoto(CameraHelper.getPathFromUri(this, intent.getData()));
				}
			} else if (requestCode == 1003) {
				// Only the first selected photo is read, matching the limit of one that
				// previewPhoto sets.
				final String originalPath = ((BeanPhoto) ((ArrayList) intent
						.getSerializableExtra("selected_photos")).get(0))
						.getOriginalPath();
				if (!TextUtils.isEmpty(originalPath)) {
					new ImageLoadTask(this, originalPath)
							.execute(new Void[0]);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the emoji panel first, then the more panel, and only then leaves the screen.
		if (this.emojiVisible) {
			this.showEmojiPanel(false);
		} else if (this.moreMenu.getVisibility() == 0) {
			this.moreMenu.setVisibility(8);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View view) {
		boolean vip = false;
		if (view.getId() == R.id.button_left) {
			StatisticsAgent.recordAction(this, "reg_lt_fh");
			RegisterEventReporter.reportRegLtFh(this);
			this.finish();
		} else if (view.getId() == R.id.imgbtn_left) {
			if (this.pluginMenu != null) {
				this.pluginMenu.show(view);
			}
		} else if (view.getId() == R.id.et_gift) {
			// For gender 1 this toolbar button opens the gift list; for others it toggles between
			// text (1) and voice (2) input.
			if (this.userGender == 1) {
				if (this.contact != null) {
					this.chatManager.openGiftList(this, 1, this.contact,
							1);
					StatisticsAgent.recordAction(this, "reg_lt_lw");
				}
				RegisterEventReporter.reportRegLwLtzs(this);
			} else if (this.inputMode == 1) {
				this.setInputMode(2);
				StatisticsAgent.recordAction(this, "reg_lt_yy");
				RegisterEventReporter.reportRegLtYy(this);
			} else if (this.inputMode == 2) {
				this.setInputMode(1);
			}
		} else if (view.getId() == R.id.plus) {
			// Hides the keyboard and emoji panel, toggles the more panel and returns voice mode to
			// text mode.
			this.hideKeyboard();
			this.showEmojiPanel(false);
			this.emojiButton.setImageResource(R.drawable.emoticon_internal);
			if (this.moreMenu.getVisibility() != 0) {
				this.moreMenu.setVisibility(0);
			} else {
				this.moreMenu.setVisibility(8);
			}
			if (this.inputMode == 2) {
				this.setInputMode(1);
			}
			StatisticsAgent.recordAction(this, "reg_lt_jh");
			RegisterEventReporter.reportRegLtJh(this);
		} else if (view.getId() == R.id.emoji) {
			this.hideKeyboard();
			this.moreMenu.setVisibility(8);
			// For gender 1 in voice mode the emoji button only returns to text mode; otherwise it
			// toggles the panel first.
			if (this.userGender != 1 || this.inputMode != 2) {
				this.showEmojiPanel(!this.emojiVisible);
			}
			this.setInputMode(1);
			StatisticsAgent.recordAction(this, "reg_lt_bq");
			RegisterEventReporter.reportRegLtBq(this);
		} else if (view.getId() == R.id.chat_send) {
			// Sends the trimmed text, and blank input does nothing. While limited, the text is
			// kept only if deferSend is set, and the field is not cleared.
			final String trim = this.inputEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(trim)) {
				if (this.checkChatLimit()) {
					if (this.deferSend) {
						this.pendingType = 0;
						this.pendingContent = trim;
					}
				} else {
					final UserProfile textMessage = this.createMessage(0);
					textMessage.nickname = trim;
					this.postMessage(textMessage);
					this.inputEdit.getText().clear();
				}
			}
		} else if (view.getId() != R.id.chat_mode) {
			if (view.getId() == R.id.tv_system) {
				// Users whose gender is not 2 get the greeting helper; gender 2 goes straight to
				// the VIP purchase screen. vip is true when selfIsVip is 1 or the limit response
				// has limitVip 0, and it picks which quota text is shown once GreetRemindManager
				// reports the limit reached.
				if (this.selfUser == null || this.selfUser.gender != 2) {
					RegisterEventReporter.reportRegLtDzh(this);
					if ((this.selfUser != null && this.selfUser.selfIsVip == 1)
							|| (this.chatLimit != null && this.chatLimit.limitVip == 0)) {
						vip = true;
					}
					if (this.quotaHelper.isRemindLimitReached(vip)) {
						final String s = "您只能使用"
								+ this.quotaHelper.getRemindCount()
								+ "次搭讪秘籍，立即升级会员可无限使用，聊妹纸就靠它了";
						this.showUpgradeDialog(vip ? ("今日你使用搭讪秘籍次数已用完，VIP每天可以使用"
								+ this.quotaHelper.getRemindVipCount() + "次哦")
								: s);
					} else {
						// Otherwise the next greeting fills the field fully selected, so typing
						// replaces it, and the soft keyboard is requested with flag 1
						// (SHOW_IMPLICIT).
						final String nextGreetText = this.quotaHelper
								.nextGreetText();
						if (!TextUtils.isEmpty(nextGreetText)) {
							this.inputEdit.setText(nextGreetText);
							this.inputEdit.selectAll();
							this.inputEdit.requestFocus();
							this.inputMethodManager
									.showSoftInput(this.inputEdit, 1);
						}
					}
				} else {
					RegisterEventReporter.reportRegLtCwhy(this);
					this.openVipBuy();
				}
			} else if (view.getId() == R.id.album) {
				CameraHelper.pickImage(this, 1002);
				StatisticsAgent.recordAction(this, "reg_lt_zp");
				RegisterEventReporter.reportRegLtZp(this);
			} else if (view.getId() == R.id.tack_photo) {
				tempPhotoFile = photoCache.newUserImageFile(null);
				if (tempPhotoFile != null) {
					CameraHelper.startCamera(this, 1001,
							Uri.fromFile(tempPhotoFile));
				} else {
					AppUtil.showToast(this.getApplicationContext(),
							"无法创建文件，请检查SD卡");
				}
				StatisticsAgent.recordAction(this, "reg_lt_pz");
				RegisterEventReporter.reportRegLtPz(this);
			} else if (view.getId() == R.id.pick_gift) {
				// Mirror of et_gift: gender 1 switches to voice input here, and others open the
				// gift list.
				if (this.userGender == 1) {
					this.setInputMode(2);
					StatisticsAgent.recordAction(this, "reg_lt_yy");
					RegisterEventReporter.reportRegLtYy(this);
				} else {
					if (this.contact != null) {
						this.chatManager.openGiftList(this, 1, this.contact,
								1);
						StatisticsAgent.recordAction(this, "reg_lt_lw");
					}
					RegisterEventReporter.reportRegLwLtzs(this);
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem menuItem) {
		// Item ids match onCreateContextMenu: 0 copies text (level 0), 1 saves an image's original
		// (level 1), 2 deletes. The thumbnail suffix _s.jpg is removed to find the original, so
		// "abc_s.jpg" looks up "abc". The method returns true in every case.
		if (this.selectedMessage != null) {
			switch (menuItem.getItemId()) {
			case 0: {
				if (this.selectedMessage.level == 0) {
					((ClipboardManager) this.getSystemService("clipboard"))
							.setText(this.selectedMessage.nickname);
				}
				break;
			}
			case 1: {
				if (this.selectedMessage.level == 1) {
					String substring;
					if (this.selectedMessage.nickname.endsWith("_s.jpg")) {
						substring = this.selectedMessage.nickname.replace(
								"_s.jpg", "");
					} else {
						substring = this.selectedMessage.nickname;
					}
					final File userOriginalFile = photoCache
							.getUserOriginalFile(substring);
					if (userOriginalFile != null && userOriginalFile.exists()) {
						final String saveToGallery = CameraHelper
								.saveToGallery(this.getApplicationContext(),
										userOriginalFile.getAbsolutePath());
						if (!TextUtils.isEmpty(saveToGallery)) {
							AppUtil.showToast(this.getApplicationContext(),
									"保存成功:" + saveToGallery);
						}
					} else {
						AppUtil.showToast(this.getApplicationContext(), "原图不存在");
					}
				}
				break;
			}
			case 2: {
				this.deleteMessage(this.selectedMessage);
				break;
			}
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void onCreate(final Bundle bundle) {
		// Views and listeners come first, then the ChatModel, MatchManager and VolleyApi instances
		// that loadContact uses; a contact restored from the bundle is made current so
		// loadContact's fallback finds it, though an intent cc_id still takes priority. initVoice
		// runs before the adapter and GiftEffectPlayer, which receive photoCache and inputHelper.
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_chat);
		this.initHeader();
		this.messageButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.fsIcon = (ImageView) this.findViewById(R.id.icon_fs);
		this.messageList = (ListView) this.findViewById(R.id.im_list);
		this.voiceButton = (ImageButton) this.findViewById(R.id.et_gift);
		this.moreButton = (ImageButton) this.findViewById(R.id.plus);
		this.emojiButton = (ImageButton) this.findViewById(R.id.emoji);
		this.recordButton = (Button) this.findViewById(2131624060);
		this.sendButton = (Button) this.findViewById(R.id.chat_send);
		this.inputEdit = (EditText) this.findViewById(R.id.chat_input);
		this.moreMenu = this.findViewById(R.id.bottom_more_panel);
		this.albumButton = this.findViewById(R.id.album);
		this.cameraButton = this.findViewById(R.id.tack_photo);
		this.giftButton = this.findViewById(R.id.pick_gift);
		this.voiceGiftLabel = (TextView) this.findViewById(R.id.pick_gift_way);
		this.loadMoreProgress = (ProgressBar) this
				.findViewById(R.id.pb_loadmore);
		this.messageList.setOnItemLongClickListener(this);
		this.messageList.setOnTouchListener(new PullDownTouchListener(this));
		this.cancelHint = this.findViewById(R.id.vocie_view);
		this.recordIcon = (ImageView) this.findViewById(R.id.iv_sound);
		this.recordBar = (ImageView) this.findViewById(R.id.iv_bar);
		this.recordHint = (TextView) this.findViewById(R.id.tv_hint_cancel);
		this.emojiPanel = this.findViewById(R.id.emoji_panel);
		this.inputEdit.setOnTouchListener(new ChatTouchListener(this));
		this.inputEdit.addTextChangedListener(new ChatTextWatcher(this));
		this.voiceButton.setOnClickListener(this);
		this.moreButton.setOnClickListener(this);
		this.emojiButton.setOnClickListener(this);
		this.sendButton.setOnClickListener(this);
		this.recordButton.setOnTouchListener(this);
		this.albumButton.setOnClickListener(this);
		this.cameraButton.setOnClickListener(this);
		this.giftButton.setOnClickListener(this);
		this.vibrator = (Vibrator) this.getSystemService("vibrator");
		this.chatManager = ChatModel.getInstance(this.getApplicationContext());
		this.nameFormatter = MatchManager.getInstance(this
				.getApplicationContext());
		this.messageService = VolleyApi.getInstance(this
				.getApplicationContext());
		this.requestCallback = new ChatRequestErrorListener(this);
		String string;
		if (bundle != null) {
			final long contactId = bundle.getLong("cc_id", 0L);
			final long userId = bundle.getLong("user_id", 0L);
			Logger.info("ChatActivity", "savedInstanceState contactId:"
					+ contactId + ",uid:" + userId);
			if (contactId != 0L) {
				this.contact = this.chatManager.findContactOrMatch(contactId, userId);
				this.chatManager.setCurrentContact(this.contact);
				Logger.info("ChatActivity", "savedInstanceState contact:"
						+ this.contact.toString());
			}
			string = bundle.getString("photo_path");
		} else {
			string = null;
		}
		this.loadContact();
		this.initVoice();
		this.setupToolbarForGender(this.userGender);
		// A saved photo_path is loaded only when no temp file is set and the file still exists.
		if (!TextUtils.isEmpty(string) && tempPhotoFile == null) {
			tempPhotoFile = new File(string);
			if (tempPhotoFile.exists()) {
				new ImageLoadTask(this,
						tempPhotoFile.getAbsolutePath())
						.execute(new Void[0]);
			}
		}
		this.adapter = new ChatMessageAdapter(this, this.messages,
				photoCache, this.inputHelper);
		this.adapter.setListeners(this, this, this);
		if (this.contact != null && this.selfUser != null) {
			this.adapter.setUserInfo(this.contact.id,
					this.contact.photo, this.selfUser.id,
					this.selfUser.photo);
		}
		this.messageList.setAdapter(this.adapter);
		this.powerManager = (PowerManager) this.getSystemService("power");
		this.inputMethodManager = (InputMethodManager) this
				.getSystemService("input_method");
		this.giftSender = new GiftEffectPlayer(this, this.adapter,
				photoCache);
		this.chatManager.showTip();
	}

	@Override
	public void onCreateContextMenu(final ContextMenu contextMenu,
			final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
		// Built only after onItemLongClick has chosen a message. Save is offered only when the
		// original image file exists, while delete is offered for every type.
		if (this.selectedMessage != null) {
			contextMenu.setHeaderTitle("消息操作");
			switch (this.selectedMessage.level) {
			case 0: {
				contextMenu.add(1, 0, 0, "复制内容");
				break;
			}
			case 1: {
				String substring;
				if (this.selectedMessage.nickname.endsWith("_s.jpg")) {
					substring = this.selectedMessage.nickname.replace("_s.jpg",
							"");
				} else {
					substring = this.selectedMessage.nickname;
				}
				final File userOriginalFile = photoCache
						.getUserOriginalFile(substring);
				if (userOriginalFile != null && userOriginalFile.exists()) {
					contextMenu.add(1, 1, 0, "保存图片");
				}
				break;
			}
			default:
				break;
			}
			contextMenu.add(1, 2, 0, "删除消息");
			super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog create = null;
		// Only id 13 yields a dialog, the report-reason list; other ids return null.
		switch (id) {
		case 13: {
			create = new AlertDialog.Builder(this)
					.setTitle("举报该用户")
					.setItems(reportReasons, new ChatOptionsListener(this))
					.create();
			break;
		}
		default:
			break;
		}
		return create;
	}

	@Override
	protected void onDestroy() {
		// Audio mode returns to 1 before the helper is released; listeners are detached, and the
		// resend and upgrade dialogs are cancelled.
		this.audioRecorder.setAudioMode(this, 1);
		this.releaseVoice();
		this.messageList.setOnItemLongClickListener(null);
		this.messageButton.setOnClickListener(null);
		this.backButton.setOnClickListener(null);
		this.voiceButton.setOnClickListener(null);
		this.moreButton.setOnClickListener(null);
		this.sendButton.setOnClickListener(null);
		this.recordButton.setOnTouchListener(null);
		if (this.adapter != null) {
			this.adapter.release();
		}
		this.giftSender = null;
		if (this.pendingDialog != null) {
			this.pendingDialog.cancel();
		}
		if (this.upgradeDialog != null) {
			this.upgradeDialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		this.selectedMessage = null;
		// Header rows come first among list positions and are subtracted: with one header,
		// position 3 is messages[2]. A real message returns false so the list goes on to its
		// context menu; headers and out-of-range positions return true and leave selectedMessage
		// null.
		final int index = position - this.messageList.getHeaderViewsCount();
		boolean b = true;
		if (index >= 0 && index < this.messages.size()) {
			b = false;
			this.selectedMessage = this.messages.get(index);
		}
		return b;
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		// Unsaved rows of the old contact are handed over before the list is cleared; per-contact
		// flags reset, loadContact and initVoice switch to the new contact, and the onResume that
		// follows reloads the history.
		this.saveMessages();
		super.onNewIntent(intent);
		this.setIntent(intent);
		this.hasMoreMessages = true;
		this.inSearchMode = false;
		this.pendingSwitch = false;
		this.hasPendingAction = false;
		this.strangerFlag = 0;
		this.messages.clear();
		this.messageCount = 0;
		this.loadContact();
		this.initVoice();
		if (this.contact != null && this.selfUser != null) {
			this.adapter.setUserInfo(this.contact.id,
					this.contact.photo, this.selfUser.id,
					this.selfUser.photo);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hands over unsaved rows and unregisters the home-key receiver that onResume registered.
		this.saveMessages();
		a_2.b("ChatActivity");
		a_2.a((Context) this);
		StatisticsAgent.startSession(this);
		this.unregisterHomeKeyReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.registerHomeKeyReceiver();
		// Saving must come before loadMessages, which replaces the list, so unsaved rows reach
		// ChatModel first. The screen then stays ChatModel's listener until onStop, gets a new
		// popup menu (released in onStop), scrolls to the end, runs ChatVisibleRangeUpdater 100 ms
		// later and clears the contact's notification.
		this.saveMessages();
		this.loadMessages();
		this.chatManager.setListener((ChatDataCallback) this);
		this.pluginMenu = new PopupDropList(this.getApplicationContext());
		this.pluginMenu.setListener(this);
		this.messageList.setTranscriptMode(2);
		this.messageList.setSelection(this.messages.size());
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
			this.messageList.postDelayed(new ChatVisibleRangeUpdater(this),
					100L);
		}
		this.chatManager.clearNotification((Context) this, this.contact);
		this.updateTitle();
		a_2.a("ChatActivity");
		a_2.b((Context) this);
		StatisticsAgent.sendDeviceInfo(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Writes the keys onCreate reads back: cc_id, user_id and, while a camera file is pending,
		// photo_path; contact must be non-null here.
		bundle.putLong("cc_id", this.contact.id);
		bundle.putLong("user_id", this.contact.attachUserId);
		if (tempPhotoFile != null) {
			bundle.putString("photo_path",
					tempPhotoFile.getAbsolutePath());
		}
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		if (this.audioRecorder != null) {
			// A reading at or above the sensor's maximum range means nothing is near and gives
			// audio mode 1; anything closer selects mode 2.
			if (sensorEvent.values[0] >= this.proximitySensor
					.getMaximumRange()) {
				this.audioRecorder.setAudioMode(this.getApplicationContext(), 1);
			} else {
				this.audioRecorder.setAudioMode(this.getApplicationContext(), 2);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Delay 3 is SENSOR_DELAY_NORMAL and onStop unregisters; LvbanApp.useCompactLayout stays
		// true only while this screen is started.
		this.sensorManager.registerListener(this,
				this.proximitySensor, 3);
		LvbanApp.useCompactLayout = true;
	}

	@Override
	protected void onStop() {
		// Undoes onStart and onResume: sensor and ChatModel listener removed, popup menu released,
		// cached dialogs dismissed, the last task cancelled, queued uiHandler messages removed and
		// requests tagged with requestCallback cancelled.
		this.sensorManager.unregisterListener(this);
		this.chatManager.setListener((ChatDataCallback) null);
		LvbanApp.useCompactLayout = false;
		if (this.pluginMenu != null) {
			this.pluginMenu.setListener((PopupItemListener) null);
			this.pluginMenu.release();
			this.pluginMenu = null;
		}
		this.dismissDeleteContactDialog();
		this.dismissReportDialog();
		this.dismissPayDialog();
		this.dismissNoticeDialog();
		this.dismissFreeChatDialog();
		if (this.paymentTaskA != null) {
			this.paymentTaskA.dismiss();
		}
		if (this.paymentTaskB != null) {
			this.paymentTaskB.dismiss();
		}
		if (this.hintDialog != null) {
			this.hintDialog.cancel();
		}
		if (this.sendTask != null && !this.sendTask.isCancelled()) {
			this.sendTask.cancel(true);
			this.sendTask = null;
		}
		this.uiHandler.removeCallbacksAndMessages(null);
		if (this.messageService != null) {
			this.messageService.cancelRequests(this.requestCallback);
		}
		super.onStop();
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		final boolean b = true;
		// Action 0 (down) starts recording, 2 (move) toggles the cancel hint, and 1 (up) finishes.
		// Y is relative to the record button, so a negative value means the finger is above it.
		// The method returns false so the button still handles the event itself.
		if (motionEvent.getAction() == 0) {
			this.startRecording();
		} else if (motionEvent.getAction() == 2) {
			// sliding above the button cancels the recording
			if (this.recording && motionEvent.getY() < 0.0f) {
				this.updateRecordVolume(0, 100);
				this.recordBar.setVisibility(8);
				this.recordIcon.setImageResource(R.drawable.ic_sound_cancel);
				this.recordHint.setText(R.string.tips_release_cancel_send);
				this.recordHint.setBackgroundResource(R.drawable.im_hint_bg);
			} else if (this.recording) {
				this.recordIcon.setImageResource(R.drawable.ic_sound);
				this.recordBar.setVisibility(0);
				this.recordHint.setText(R.string.tips_speak_and_send);
				this.recordHint.setBackgroundResource(0);
			}
		} else if (motionEvent.getAction() == 1) {
			this.stopRecording();
			this.cancelHint.setVisibility(8);
			Logger.info("ChatActivity", "onTouch y:" + motionEvent.getY());
			// A release above the button discards the file; while limited, the path is kept as
			// pendingType 2 only if deferSend is set.
			if (motionEvent.getY() < 0.0f) {
				if (this.recordFile != null) {
					this.recordFile.delete();
					this.recordFile = null;
				}
			} else if (this.checkChatLimit()) {
				if (this.deferSend && this.recordFile != null
						&& this.recordFile.exists()) {
					this.pendingType = 2;
					this.pendingContent = this.recordFile.getAbsolutePath();
				}
			} else if (this.recordFile != null && this.recordFile.exists()) {
				final UserProfile voiceMessage = this.createMessage(2);
				voiceMessage.nickname = this.recordFile.getAbsolutePath();
				final int duration = this.audioRecorder
						.getDuration(voiceMessage.nickname);
				// Under 800 ms is rejected with a toast; longer recordings store whole seconds
				// rounded down with a minimum of 1: 1500 ms gives 1, 2999 ms gives 2, and 900 ms
				// gives 0, which is raised to 1.
				if (duration < 800) {
					AppUtil.showToast(this.getApplicationContext(), "录音时间太短");
				} else {
					final int age = duration / 1000;
					voiceMessage.age = ((age >= 1) ? age : (b ? 1 : 0));
					a_2.a(this, "audio_record_btn_click");
					StatisticsAgent.recordAction(this,
							"audio_record_btn_click");
					this.postMessage(voiceMessage);
				}
			}
		}
		return false;
	}
}

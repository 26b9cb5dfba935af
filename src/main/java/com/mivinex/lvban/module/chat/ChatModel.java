/*
 * Central chat hub: a lazily created singleton that takes incoming chat notifications from the
 * main model, stores messages and contacts in local databases, caches attachments, raises system
 * notifications and reports send results back to open screens. An incoming message is parsed, then
 * checked for circle and setting types, screened by the word filter, has its attachment
 * downloaded, and finally goes through updateContactFromMsg, which writes the message row and
 * upserts the contact row. Outgoing messages go through sendMessage, which stores each message in
 * pendingMsgs keyed by the timestamp the send call returns. onMessage and onError later find the
 * message by that key and remove it. Screens attach through setListener, setCallback,
 * setForwardListener and setStrangerListener, and setListener also turns reconnection on the main
 * model on or off. The static helpers are shared with onServiceNotify, which handles notifications
 * without going through the instance.
 */
package com.mivinex.lvban.module.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.VipBuyLauncher;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.HttpManager;
import com.mivinex.lvban.common.net.JsonProtocol;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.tcpt.net.MessageListener;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.object.ExceptionMessage;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.tcpt.net.object.ResponseMessage;
import com.mivinex.lvban.common.tcpt.packet.MessageBody;
import com.mivinex.lvban.common.tcpt.packet.SetBlackListBody;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.db.BlackListDbHelper;
import com.mivinex.lvban.db.ContactDbHelper;
import com.mivinex.lvban.db.MatchDao;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.MainModel;
import com.mivinex.lvban.main.ResourceHelper;
import com.mivinex.lvban.module.chat.emoticon.EmotionPanel;
import com.mivinex.lvban.module.circle.CircleModel;
import com.mivinex.lvban.module.circle.CommentBean;
import com.mivinex.lvban.module.date.DateListActivity;
import com.mivinex.lvban.module.fs.FSActivity;
import com.mivinex.lvban.module.fs.FSNotifyInfo;
import com.mivinex.lvban.module.fs.db.FSFriendProvider;
import com.mivinex.lvban.module.fs.db.FSNotifyProvider;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.gift.GiftMessage;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.prefs.AppPrefs;
import com.mivinex.lvban.module.userinfo.StarActivity;
import com.mivinex.lvban.module.userinfo.UserImageCache;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoEditActivity;
import com.mivinex.lvban.module.vip.VipActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in the constructor as the main model's primary listener, so notifications (onResult),
 * send responses (onMessage) and send failures (onError) for this account all arrive here.
 */
public class ChatModel implements MessageListener, ResultCallback {
    private static final String TAG = "ChatModel";
    /**
     * Divisor applied to VoiceHelper.getDuration; for example 3500 becomes 3, and any value under
     * 1000 becomes 0 and is then raised to 1.
     */
    private static final int MSG_VOICE_LENGTH_SCALE = 1000;
    /**
     * Mode passed to the word filter when checking outgoing text in sendMessage.
     */
    private static final int MSG_STATE_LEVEL = 2;
    /**
     * Mode passed to the word filter when checking incoming text in onResult and onServiceNotify.
     */
    private static final int MSG_STATE_NICK = 1;
    /**
     * The single instance, created on first use inside the synchronized getInstance.
     */
    private static ChatModel instance;

    private ContactDbHelper contactDb;
    private MessageDBHelper msgDb;
    private BlackListDbHelper blockDb;
    private MatchDao matchDb;
    ResultCallback forwardListener = null;
    private ResultCallback strangerListener = null;
    /**
     * Static so the static helpers can share it; every user fills it in from
     * NotificationHelper.getInstance when it is still null.
     */
    static NotificationHelper notifier;
    /**
     * Conversation currently open, set by openChat or setCurrentContact; onResult sends messages
     * for this conversation straight to the listener instead of updating the contact table.
     */
    private ChatContact currentContact;
    /**
     * Word filter, created on first use by resolveMsgState.
     */
    private static SensitiveWordFilter msgStateHelper;

    VolleyApi taskSender;

    Context appContext;
    Account account;
    private MainModel userManager;

    private ChatDataCallback listener = null;
    private ChatStateListener callback = null;
    /**
     * Set by onResult from the last contact it updated: true when that contact is public or marked
     * as a stranger.
     */
    public boolean hasPublicOrStranger;

    /**
     * Play mode for the account, loaded from preferences in the constructor; setNotifyMode only
     * accepts 1 or 2.
     */
    private int msgMode = 1;
    public List<Long> idList = new ArrayList<>();
    /**
     * Guard for syncChatList: it is set before the offline request and cleared on an empty
     * response, a parse error or in retryLoad, so a second sync cannot start while one is running.
     */
    public boolean loading = false;
    /**
     * Messages waiting for a server reply, keyed by the timestamp returned from userManager.send;
     * onMessage and onError remove the entry once a reply or error arrives.
     */
    private HashMap<Long, UserProfile> pendingMsgs = new HashMap<Long, UserProfile>();
    /**
     * Number of extra syncs made by retryLoad, capped at three; nothing shown resets it.
     */
    private int retryCount = 0;

    /**
     * Static, so the repeat tracking in sendMessage spans all conversations.
     */
    public static String lastText;//最新的文字发送消息
    public static int sameTextCount = 0;//相同文字发送的次数
    public static boolean pendingFlag = false;//是否标记

    /**
     * The application context is kept instead of the caller's context so the singleton does not
     * hold an activity. The model registers itself as primary listener before it reads the
     * account. The play mode is loaded only when an account exists; otherwise it stays at the
     * default 1.
     */
    private ChatModel(Context ctx) {
        appContext = ctx.getApplicationContext();
        contactDb = new ContactDbHelper(appContext);
        msgDb = new MessageDBHelper(appContext);
        matchDb = new MatchDao(appContext);
        blockDb = new BlackListDbHelper(appContext);
        userManager = MainModel.getInstance(appContext);
        userManager.setPrimaryListener(this);
        notifier = NotificationHelper.getInstance(appContext);
        account = userManager.getAccount();
        if (account != null) {
            msgMode = AppPrefs.getPlay(ctx, account.userId);
        }
        taskSender = VolleyApi.getInstance(appContext);
    }

    /**
     * Uploads a message attachment with fixed form fields plus the message id. Returns 0 when the
     * server sends back a non-empty body and 1 when the body is empty; network and access
     * exceptions go to the caller.
     */
    static int uploadAttachment(File file, long msgId) throws ClientProtocolException, IOException, IllegalAccessException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("FID", String.valueOf(1548));
        params.put("FType", String.valueOf(1));
        params.put("msgid", String.valueOf(msgId));
        String rawData = HttpManager.getInstance()
                .uploadFile(params, file);
        if (TextUtils.isEmpty(rawData)) {
            return 1;
        }
        return 0;
    }

    /**
     * Finds the contact row with id 4 under the given owner. Per the note in updateContactFromMsg,
     * that row collects the people who sent greetings.
     */
    public static ChatContact getSystemContact(Context context, long attachId) {
        ContactDbHelper helper = new ContactDbHelper(context.getApplicationContext());
        return helper.queryContact(4L, attachId);
    }

    /**
     * Synchronized so two threads cannot both see null and build two models, each registering
     * itself as primary listener.
     */
    public static synchronized ChatModel getInstance(Context context) {
        if (instance == null) {
            instance = new ChatModel(context.getApplicationContext());
        }
        return instance;
    }



    /**
     * Builds the folder contact/<attachId>/<id>/ under the external storage root, for example
     * contact/100/7/ for id 7 and attachId 100. Returns null when storage is not mounted, or when
     * the folder can neither be created nor found.
     */
    public static File getContactDir(long id, long attachId) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StringBuilder sb = new StringBuilder();
            sb.append("/mivinex/lvban/")
                    .append("contact/")
                    .append(attachId).append(File.separatorChar)
                    .append(id).append(File.separatorChar);
            dir = new File(Environment.getExternalStorageDirectory() + sb.toString());
            // mkdirs returns false both on failure and when the folder already exists, so exists()
            // is checked before giving up.
            if (dir != null && !dir.mkdirs() && !dir.exists()) {
                return null;
            }
        }
        return dir;
    }

    /**
     * Opens a download stream for a server object key; callers must close it.
     */
    static InputStream openStream(String objectKey) {
        return HttpManager.getInstance().downloadStream(objectKey);
    }

    /**
     * Downloads the gift animation into the user image cache only when no cached copy exists for
     * its URL. The stream is closed in finally even if saving throws, and IOException goes to the
     * caller.
     */
    private static void downloadGiftImage(Context context, long attachId, long id, GiftMessage msg) throws IOException {
        InputStream in = null;
        try {
            UserImageCache imgHelper = new UserImageCache(context.getApplicationContext(), attachId, id);
            if (!imgHelper.hasGif(msg.giftUrl)) {
                in = openStream(msg.giftUrl);
                imgHelper.saveGif(in, msg.giftUrl);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Static version of the notification pipeline for callers without the singleton. Unlike
     * onResult, it never hands a message to an open chat screen, so every ordinary message updates
     * the contact table and raises a notification. It also runs the word check before the
     * attachment download.
     */
    public static void onServiceNotify(NotifyMessage notifyMsg, Context ctx) {
        UserProfile msg = JsonProtocol
                .parseChatMessage(notifyMsg.getObject());
        if (msg != null) {
            // The purchase-period dialog is shown only when both keys are present; a type error in
            // either value is logged and the message is still processed.
            if (notifyMsg.getObject().has("tres_id")
                    && notifyMsg.getObject().has("itemName")) {
                try {
                    VipBuyLauncher.showPeriodDialog(notifyMsg.getObject().getLong("tres_id"), notifyMsg.getObject().getString("itemName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(TAG, "setNtfByService onNotify:" + notifyMsg.toString());
            if (!handleSpecialMsg(msg, ctx)) {
                Context applicationContext = ctx.getApplicationContext();
                // Setting messages (level 8) are only notified and are never stored as chat
                // messages.
                if (handleSettingMsg(msg)) {
                    if (notifier == null) {
                        notifier = NotificationHelper.getInstance(ctx);
                    }
                    notifier.notifyNewMessage(msg.createTime, msg.nickname);
                } else {
                    // Copies the destination id into the field that deleteMessage later matches
                    // against the user_id column, so the stored row belongs to the receiving
                    // account.
                    msg.createTime = msg.expireTime;
                    int state = resolveMsgState(msg, MSG_STATE_NICK, ctx);
                    // A result of 1 from the filter marks the message as blocked through
                    // starCount.
                    if (state == 1) {
                        msg.starCount = 1;
                    }
                    saveMsgAttachment(applicationContext, msg);
                    ChatContact contact = updateContactFromMsg(ctx.getApplicationContext(), msg);
                    if (contact != null) {
                        notifyContact(contact, applicationContext, msg.updateTime, msg.expireTime);
                    }
                }
            }
        }
    }

    /**
     * Returns true only for the fixed ids in this list and false for any other id.
     */
    public static final boolean isSystemId(long id) {
        return id == 1L
                || id == 2L
                || id == 4L
                || id == 8L
                || id == 10L
                || id == 715194L
                || id == 715181L
                || id == 715146L
                || id == 23L
                || id == 24L
                || id == 40L;
    }

    /**
     * Returns 0, meaning no hit, without consulting the filter for senders 1 and 40 and for any
     * message whose level is not 0. Otherwise it returns the filter's verdict on the text in the
     * given mode, and callers treat 1 as a hit.
     */
    static int resolveMsgState(UserProfile msg, int state, Context context) {
        if (msg.updateTime == 1L
                || msg.updateTime == 40L
                || msg == null || msg.level != 0) {
            return 0;
        }
        if (msgStateHelper == null) {
            msgStateHelper = SensitiveWordFilter
                    .getInstance(context);
        }
        return msgStateHelper.checkWord(msg.nickname, state);

    }

    /**
     * Does nothing when the context or the contact is null; otherwise the notification helper is
     * created on demand and asked to show the contact's message.
     */
    static void notifyContact(ChatContact contact, Context context,
                              long receiverId, long senderId) {
        if (context == null || contact == null)
            return;
        if (notifier == null) {
            notifier = NotificationHelper.getInstance(context);
        }
        notifier.notifyMessage(contact, receiverId, senderId);
    }

    /**
     * Level 6 messages carry a circle item as JSON in their text field. The item is saved with the
     * message's expireTime as its timestamp. The method returns true even when parsing fails, so
     * these messages are never stored as chat.
     */
    private static boolean handleSpecialMsg(UserProfile msg, Context ctx) {
        if (msg.level == 6) {
            try {
                JSONObject obj = new JSONObject(msg.nickname);
                CommentBean ci = JsonProtocol.parseCircleItem(obj);
                if (ci != null) {
                    ci.timestamp = msg.expireTime;
                    CircleModel.getInstance(ctx).saveCircle(ci);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the class so the service path and the instance path cannot both insert the
     * same contact row at once. The contact is looked up locally by sender and owner, or fetched
     * from the server. The message row is written, then the contact row is upserted with the
     * latest text, type and time, and its unread count is raised by one. Returns null when the
     * contact cannot be found anywhere.
     */
    static synchronized ChatContact updateContactFromMsg(Context ctx, UserProfile msg) {
        if (ctx == null || msg == null) {
            return null;
        }

        ContactDbHelper contactHelper = new ContactDbHelper(ctx.getApplicationContext());
        MessageDBHelper msgHelper = new MessageDBHelper(ctx.getApplicationContext());

        ChatContact contact = contactHelper.queryContact(msg.updateTime, msg.expireTime);
        if (contact == null) {
            try {
                contact = loadContact(msg.updateTime, msg.expireTime, 0);
                if (contact != null) {
                    contact.stranger = 1;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (contact == null) {
            Logger.warn(TAG, "queryContact can not find ChatContact id:" + msg.updateTime);
            return null;
        }
        // The message's own stranger flag replaces whatever the contact had, so a contact can move
        // in or out of the stranger group with each message.
        contact.stranger = msg.photoCount;
        if (msg.updateTime == 1L || msg.updateTime == 40L) {
            msg.vipLevel = 1;
        }
        contact.attachUserId = msg.expireTime;
        contact.msgContent = buildMsgText(msg);
        contact.msgType = msg.level;
        // Level 4 messages are shown in the contact summary as ordinary text (type 0).
        if (contact.msgType == 4) {
            contact.msgType = 0;
        }
        contact.msgTime = msg.balance;
        // Raised once per stored message; clearNewCount resets it to 0.
        contact.msgNew = contact.msgNew + 1;
        // Notices from sender 2 that parsed as FSNotifyInfo go to the notice provider instead of
        // the message table.
        if (msg.updateTime == 2L
                && msg instanceof FSNotifyInfo) {
            FSNotifyInfo fn = (FSNotifyInfo) msg;
            ContentValues values = fn.toContentValues();
            ContentResolver contentResolver = ctx.getContentResolver();
            contentResolver.insert(FSNotifyProvider.CONTENT_URI, values);
            if (fn.score == 2) {
                //状态为2时更新fs_friends表
                values = new ContentValues();
                values.put("state", 1);
                // Only the friend row matching both the like id and the owner is changed to state
                // 1.
                StringBuilder where = new StringBuilder();
                where.append("like_id").append('=').append(fn.loveId).append(" AND ")
                        .append("attach_user_id").append('=').append(fn.expireTime);
                int ret = contentResolver.update(FSFriendProvider.CONTENT_URI, values, where.toString(), null);
                Logger.debug(TAG, "queryContact fs success update ret:" + ret + ",lid:" + fn.loveId);
            }
        } else {
            msgHelper.insert(msgHelper.toContentValues(msg));
        }
        ContentValues values = contactHelper.toContentValues(contact);
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("=").append(contact.id).append(" AND ")
                .append("attach_user_id").append("=").append(contact.attachUserId);
        // Upsert: the row is updated by user and owner, and inserted only when no row matched.
        if (contactHelper.update(values, where.toString(), null) == 0) {
            contactHelper.insert(values);
        }
        // Any message from a stranger refreshes the aggregate stranger count for the owner.
        if (contact.stranger == 1) {
            // 打招呼的人汇总在 4 号联系人
            contactHelper.countStrangers(contact.attachUserId);
        }
        return contact;
    }

    /**
     * Builds a contact from the server's summary for the given id and owner, with the public order
     * taken from ChatContactManager. Returns null when the server returns no info; network and
     * access errors go to the caller.
     */
    public static ChatContact loadContact(long id, long attachId, int flag) throws ClientProtocolException, IOException, IllegalAccessException {
        ChatContact result = null;
        UserInfo userInfo = HttpManager.getInstance().getSummaryInfoById(id, attachId, flag);
        if (userInfo != null) {
            result = new ChatContact();
            result.id = id;
            result.nickname = userInfo.nickname;
            result.photo = userInfo.photo;
            result.isPublic = userInfo.isPublic;
            result.publicOrder = ChatContactManager.publicOrderOf(id);
            result.attachUserId = attachId;
            result.fsType = userInfo.fsType;
            result.fsPay = userInfo.fsPay;
        }
        return result;
    }

    /**
     * Gift messages (level 7) become the received-gift text with the gift name taken from the
     * JSON, for example {"giftName":"Rose"} gives "[收到#Rose#]". If the text is not JSON, the raw
     * text is used as the name. Other levels return their text unchanged.
     */
    private static String buildMsgText(UserProfile msg) {
        if (msg.level == 7) {
            String gname = msg.nickname;
            try {
                JSONObject obj = new JSONObject(msg.nickname);
                gname = obj.optString("giftName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "[收到#" + gname + "#]";
        }
        return msg.nickname;
    }

    /**
     * Fetches the attachment for the message level: 1 is an image thumbnail, cached once per URL;
     * 2 is a voice file; 5 is an animated emoticon, downloaded only when no bundled resource
     * matches (resIdOf returns 0); 7 is a gift image. Returns true for these levels and for any
     * other level, and false for null input or on any exception. The stream opened here is always
     * closed in finally.
     */
    static boolean saveMsgAttachment(Context context, UserProfile msg) {
        if (context == null || msg == null) {
            return false;
        }
        InputStream in = null;
        String name = null;
        try {
            if (msg.level == 1) {
                UserImageCache imgHelper = new UserImageCache(context.getApplicationContext(), msg.expireTime, msg.updateTime);
                if (!imgHelper.hasUserThumb(msg.nickname)) {
                    in = openStream(msg.nickname);
                    imgHelper.saveUserThumb(in, msg.nickname);
                }
            } else if (msg.level == 2) {
                in = openStream(msg.nickname);
                VoiceHelper helper = new VoiceHelper(msg.expireTime, msg.updateTime);
                // For voice, the message text is replaced by the local cache name, and its age
                // field holds the length in whole seconds.
                name = helper.cacheStream(in, msg.nickname);
                if (name != null) {
                    // For example a reported 3500 gives 3; 400 gives 0 and is raised to 1 below.
                    int duration = helper.getDuration(name)
                            / MSG_VOICE_LENGTH_SCALE;
                    if (duration < 1)
                        duration = 1;
                    msg.age = duration;
                    msg.nickname = name;
                }
                // The voice helper is released even when caching returned no name.
                helper.releaseAll();
            } else if (msg.level == 5) {
                int resId = EmotionPanel.resIdOf(msg.nickname);
                if (resId == 0) {
                    in = openStream(msg.nickname);
                    EmotionPanel.downloadGif(in, msg.nickname);
                }
            } else if (msg.level == 7) {
                GiftMessage gm = JsonProtocol.parseGiftItem(msg.nickname);
                downloadGiftImage(context, msg.expireTime, msg.updateTime, gm);
            }
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return false;
    }

    /** 离线消息是否已经收到过 */
    static boolean isDuplicate(UserProfile msg, Context context) {
        Cursor c = new MessageDBHelper(context.getApplicationContext())
                .queryByColumnWithArg("user_id=" + msg.expireTime + " AND msg_id", msg.lastSeenTime);
        if (c == null) {
            return false;
        }
        c.close();
        return true;
    }

    /**
     * Only level 8 counts as a setting message: it raises the look-me flag and returns true, and
     * any other level returns false.
     */
    static boolean handleSettingMsg(UserProfile msg) {
        if (msg.level == 8) {
            AppPrefs.setLookMePoint(true);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Makes up to three extra sync attempts over the model's lifetime and always clears the
     * loading flag afterwards.
     */
    final void retryLoad() {
        if (this.retryCount < 3) {
            syncChatList();
            this.retryCount += 1;
        }
        this.loading = false;
    }

    /**
     * Returns the send state for an image or voice message: 0 when the upload succeeds and 2
     * otherwise. When rc is not 0, nothing is uploaded and 2 is returned. Images are compressed
     * into a temp copy before upload, and voice is converted to a file. For other levels the file
     * stays null. Upload exceptions are logged and leave the state at 2.
     */
    int onUploadResult(int rc, long msgId, UserProfile msg) {
        int msgState = 2;
        if (msg == null) {
            Logger.warning(TAG, "uploadMsgRes msg null");
            return msgState;
        }
        File file = null;
        if (rc == 0) {
            if (msg.level == 1) {
                UserImageCache imgHelper = new UserImageCache(appContext, msg.updateTime, msg.expireTime);
                file = imgHelper.getUserOriginalFile(msg.nickname);
                imgHelper.compressToTemp(file);
            } else if (msg.level == 2) {
                VoiceHelper vh = new VoiceHelper(msg.updateTime, msg.expireTime);
                file = vh.toFile(msg.nickname);
                vh.releaseAll();
            }
            try {
                if (uploadAttachment(file, msgId) == 0) {
                    msgState = 0;
                } else {
                    msgState = 2;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        Logger.info(TAG, "uploadMsgRes msgState:" + msgState + ",msg:" + msg.nickname);
        return msgState;
    }

    /**
     * Clears findList and fills it with the conversation's message texts, walking the cursor from
     * last row to first. Returns the index counted from the end of the cursor, which matches the
     * text's place in findList when no row is skipped. Example: with 5 rows and a match at
     * position 3 the index is 5-3-1 = 1. When several rows match, the one nearest the first row
     * wins because it is visited last. Returns -1 when nothing matches or an argument is null.
     */
    int findMsgIndex(ChatContact contact, String msgTxt, List<String> findList) {
        if (contact == null || findList == null) {
            return -1;
        }
        findList.clear();
        int index = -1;
        Cursor c = msgDb.queryLastChatMessage(contact.attachUserId, contact.id, contact.attachUserId);
        if (c != null) {
            UserProfile msg;
            for (c.moveToLast(); !c.isBeforeFirst(); c.moveToPrevious()) {
                msg = msgDb.cursorToMessage(c);
                if (msg != null) {
                    if (msg.nickname.equals(msgTxt)) {
                        index = c.getCount() - c.getPosition() - 1;
                    }
                    findList.add(msg.nickname);
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return index;
    }

    /**
     * Returns 1 for a null contact. Otherwise it asks the server to check the given texts for this
     * owner and contact, using the alternate endpoint when fs is true, and returns the server's
     * result code.
     */
    int removeMsgs(ChatContact contact, List<String> msgs, boolean fs) throws IOException, IllegalAccessException {
        if (contact == null) {
            return 1;
        }
        if (fs) {
            return HttpManager.getInstance().verifyChatContentAlt(contact.attachUserId, contact.id, msgs);
        }
        return HttpManager.getInstance()
                .verifyChatContent(contact.attachUserId, contact.id, msgs);
    }

    /**
     * Deletes the single row that matches owner, destination, source and timestamp. Returns 0 when
     * at least one row was deleted and 1 when nothing matched or the message is null.
     */
    int deleteMessage(UserProfile msg) {
        if (msg == null) {
            Logger.error(TAG, "deleteMessage msg is null");
            return 1;
        }
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("=").append(msg.createTime).append(" AND ")
                .append("dest_id").append("=").append(msg.expireTime).append(" AND ")
                .append("src_id").append("=").append(msg.updateTime).append(" AND ")
                .append("timestamp").append("=").append(msg.balance);
        return msgDb.delete(where.toString(), null) == 0 ? 1 : 0;
    }

    /**
     * Returns 1 for null input or when the main model refuses the send (timestamp 0). Returns 0
     * both when the message is queued and when the word check blocks it locally. A blocked message
     * is marked (starCount 1, height 0) and never reaches the server. A queued message waits in
     * pendingMsgs until onMessage or onError.
     */
    int sendMessage(UserProfile msg, int sendStruct, ChatDataCallback listn) {
        if (msg == null) {
            return 1;
        }

        //判断文字消息是否重复发送
        if (msg.nickname != null && msg.nickname.length() >= 20) {
            if (TextUtils.isEmpty(lastText)) {
                lastText = msg.nickname;
                sameTextCount = 1;
            } else if (TextUtils.equals(lastText, msg.nickname)) {
                sameTextCount++;
            } else {
                lastText = msg.nickname;
                sameTextCount = 1;
            }
        }
        //判断已屏蔽的消息不再发送
        int msgState;
        // Sender 1 skips the word check; for everyone else the check runs in send mode and its
        // result is kept in msgState.
        if (msg.updateTime != 1L && (msgState = resolveMsgState(msg, MSG_STATE_LEVEL, appContext)) == 1) {
            msg.starCount = msgState;
            msg.height = 0;
            return 0;
        } else {
            MessageBody body = new MessageBody();
            body.setContent(msg.nickname);
            body.setSrcUid(msg.updateTime);
            body.setDesUid(msg.expireTime);
            body.setType(msg.level);
            body.setUserId(msg.balance);
            body.setReply(sendStruct);
            long tms = userManager.send(body, this);
            if (tms == 0) {
                return 1;
            } else {
                pendingMsgs.put(tms, msg);
            }
            return 0;
        }
    }

    /**
     * Registers the caller as state listener before sending the block request, so onMessage can
     * pass the reply (fid 269) to it. Returns 1 for a null contact, otherwise the value from
     * userManager.send (its timestamp, or 0 on refusal).
     */
    long commitBlock(ChatContact contact, ChatStateListener listner) {
        if (contact == null) {
            Logger.error(TAG, "commitBlock error contact is null");
            return 1;
        }
        SetBlackListBody body = new SetBlackListBody();
        body.setDesUid(contact.id);
        body.setSrcUid(contact.attachUserId);
        body.setType(0);
        setCallback(listner);
        return userManager.send(body, this);
    }

    /**
     * Re-reads the account on each call and returns null when no one is logged in; the rows come
     * from the stranger query.
     */
    Cursor queryContacts(String[] columns) {
        account = userManager.getAccount();
        return account == null ? null : contactDb.queryStrangers(account.userId, columns);
    }

    Cursor queryContactsLimit(String[] columns, int limit) {
        account = userManager.getAccount();
        return account == null ? null : contactDb.queryByPublic(account.userId, columns, limit);
    }

    /**
     * The negative button has no listener, so it only closes the dialog; the caller's listener
     * runs on confirm.
     */
    LbDialog createAlertDialog(Context context, String msg, DialogInterface.OnClickListener confirmClick) {
        LbDialog dialog = new LbDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(msg)
                .setButton(DialogInterface.BUTTON_POSITIVE, "确定", confirmClick)
                .setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
        return dialog;
    }

    /**
     * Returns the assistant contact (id 40) for the cached account: local row first, otherwise
     * fetched from the server and upserted. Returns null with no account, or when both lookups
     * fail.
     */
    public ChatContact getAssistantContact() {
        if (account == null) {
            return null;
        }

        ChatContact contact = new ContactDbHelper(appContext).
                queryContact(40L, account.userId);
        if (contact == null) {
            try {
                contact = loadContact(40L, account.userId, 0);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (contact != null) {
                contact.attachUserId = account.userId;

                ContentValues values = contactDb.toContentValues(contact);
                StringBuilder where = new StringBuilder();
                where.append("user_id").append("=").append(contact.id).append(" AND ")
                        .append("attach_user_id").append("=").append(contact.attachUserId);
                if (contactDb.update(values, where.toString(), null) == 0) {
                    contactDb.insert(values);
                }
            }
        }
        return contact;
    }

    /**
     * Loads the conversation history from fromTime, visiting rows last to first. Returns null for
     * a null contact and an empty list when there are no rows.
     */
    ArrayList<UserProfile> loadMsgs(ChatContact contact, long fromTime) {
        if (contact == null) {
            return null;
        }
        ArrayList<UserProfile> result = new ArrayList<>();
        // Uses the server-corrected clock so it can be compared with the stored message
        // timestamps.
        long systemTime = System.currentTimeMillis() + LvbanApp.getTimeOffset();
        Cursor c = msgDb.queryChatHistory(contact.attachUserId,
                contact.id, contact.attachUserId, fromTime);
        if (c != null) {
            UserProfile msg;
            for (c.moveToLast(); !c.isBeforeFirst(); c.moveToPrevious()) {
                msg = msgDb.cursorToMessage(c);
                if (msg != null) {
                    // 发送中超过一分钟的消息视为发送失败
                    if (msg.height == 1 && systemTime - msg.balance > 60000L) {
                        msg.height = 2;
                    }
                    result.add(msg);
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Lowers the unread state of the aggregate contact 4 for this owner.
     */
    void setSystemState(long attachUserId, int state) {
        contactDb.decreaseUnread(attachUserId, 4L, state);
    }

    void setContactPinned(long id, boolean bTop) {
        account = userManager.getAccount();
        if (account != null) {
            contactDb.setTop(id, account.userId, bTop);
        }
    }

    void openUserInfoEdit(Activity ctx) {
        ctx.startActivity(new Intent(ctx, UserInfoEditActivity.class));
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back the existing main activity on the top-list tab, and the
     * calling screen is finished.
     */
    void openTopList(Activity ctx, int type) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("tab", "toplist");
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
        ctx.finish();
    }

    public void openGiftList(Activity ctx, int requestCode, ChatContact contact, int style) {
        Intent intent = new Intent(ctx, GiftListActivity.class);
        intent.putExtra("module", requestCode);
        intent.putExtra("dest_iid", contact.id);
        intent.putExtra("receiver_name", contact.nickname);
        intent.putExtra("receiver_avatar", contact.photo);
        intent.putExtra("from", style);
        ctx.startActivity(intent);
    }

    void openContactPicker(Activity ctx, long attachId) {
        Intent intent = new Intent(ctx.getApplicationContext(), ContactActivity.class);
        if (account != null) {
            intent.putExtra("userId", this.account.userId);
        }
        intent.putExtra("id", attachId);
        intent.putExtra("type", 2);
        // The picker result comes back to the caller with request code 3.
        ctx.startActivityForResult(intent, 3);
    }

    /**
     * currentContact is stored before the chat screen starts, so the screen can read it through
     * getCurrentContact and onResult can route that conversation's messages to it.
     */
    void openChat(Activity ctx, ChatContact chat, int fromWhere) {
        if (chat != null) {
            this.currentContact = chat;
            Intent intent = new Intent(ctx.getApplicationContext(), ChatActivity.class);
            intent.putExtra("module", fromWhere);
            ctx.startActivity(intent);
        }
    }

    /**
     * Prefers the stored contact row, so unread counts and the pinned flag are kept; otherwise
     * builds a contact from the match record.
     */
    public void openChat(Activity ctx, MatchContact matchContact, int from) {
        ChatContact contact = null;
        if (matchContact != null) {
            contact = getContactById(matchContact.id, matchContact.attachUserId);
        }
        if (contact == null) {
            contact = new ChatContact(matchContact);
        }
        openChat(ctx, contact, from);
    }

    void openVip(Activity ctx, UserInfo user) {
        if (user != null) {
            Intent intent = new Intent(ctx, VipActivity.class);
            intent.putExtra("uid", user.id);
            intent.putExtra("user_name", user.nickname);
            intent.putExtra("gender", user.gender);
            intent.putExtra("head_url", user.photo);
            ctx.startActivity(intent);
        }
    }

    /**
     * Saves the mode per account and mirrors it in msgMode; states other than 1 and 2, or no
     * logged-in account, change nothing.
     */
    void setNotifyMode(Context ctx, int state) {
        account = userManager.getAccount();
        if (account != null) {
            if (state == 1) {
                AppPrefs.setPlay(ctx.getApplicationContext(), account.userId, 1);
                msgMode = 1;
            } else if (state == 2) {
                AppPrefs.setPlay(ctx.getApplicationContext(), account.userId, 2);
                msgMode = 2;
            }
        }
    }

    /**
     * After the argument check, the notification with id 10 is cancelled whatever the contact.
     */
    void clearNotification(Context context, ChatContact contact) {
        if (context == null || contact == null) {
            Logger.error(TAG, "clearNtf illegal arguments");
            return;
        }
        if (notifier == null) {
            notifier = NotificationHelper.getInstance(context);
        }
        notifier.cancelNotification(10);
    }

    void sendNotification(Context context, ChatContact contact, UserProfile msg) {
        if (context == null || contact == null) {
            Logger.error(TAG, "sendNotification illegal arguments");
            return;
        }
        if (notifier == null) {
            notifier = NotificationHelper.getInstance(context);
        }
        // Shows the contact's notification using the contact id and its owner as receiver and
        // sender.
        notifier.notifyMessage(contact, contact.id, contact.attachUserId);
    }

    /**
     * The forward listener is told with a null result whenever a contact summary changes.
     */
    void setForwardListener(ResultCallback msgListener) {
        this.forwardListener = msgListener;
    }

    /**
     * Matches the failed send by timestamp and reports rc 1 with state 2; the message passed on is
     * null when the timestamp is unknown. The pending entry is removed either way.
     */
    @Override
    public void onError(ExceptionMessage e) {
        long ts = e.getTimestamp();
        UserProfile msg = pendingMsgs.get(ts);
        if (listener != null) {
            listener.onStateChanged(1, 2, 0L, msg);
        }
        pendingMsgs.remove(ts);
    }

    /**
     * Same pipeline as onServiceNotify, except the attachment is downloaded before the word check.
     * A message from the open conversation's contact to its owner goes only to the listener
     * through onDelete and leaves the contact table alone. Other messages update the contact,
     * raise a notification and then alert the forward, stranger and data listeners in that order.
     */
    @Override
    public void onResult(NotifyMessage msg) {
        UserProfile msgInfo = JsonProtocol.parseChatMessage(msg.getObject());
        if (msgInfo != null) {
            Logger.info(TAG, "onNotify:" + msg.toString());
            if (msg.getObject().has("tres_id")
                    && msg.getObject().has("itemName")) {
                try {
                    VipBuyLauncher.showPeriodDialog(msg.getObject().getLong("tres_id"), msg.getObject().getString("itemName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!handleSpecialMsg(msgInfo, appContext)) {
                if (handleSettingMsg(msgInfo)) {
                    if (notifier == null) {
                        notifier = NotificationHelper.getInstance(appContext);
                    }
                    notifier.notifyNewMessage(msgInfo.createTime, msgInfo.nickname);
                } else {
                    msgInfo.createTime = msgInfo.expireTime;
                    saveMsgAttachment(appContext, msgInfo);
                    int msgState = resolveMsgState(msgInfo, MSG_STATE_NICK, appContext);
                    if (msgState == 1) {
                        msgInfo.starCount = msgState;
                    }
                    if (listener != null && currentContact != null &&
                            msgInfo.updateTime == currentContact.id && msgInfo.expireTime == currentContact.attachUserId) {
                        listener.onDelete(msgInfo);
                    } else {
                        ChatContact contact = updateContactFromMsg(appContext, msgInfo);
                        if (contact != null) {
                            hasPublicOrStranger = contact.isPublic != 0 || contact.stranger != 0;
                            notifyContact(contact, appContext, msgInfo.updateTime, msgInfo.expireTime);
                            if (forwardListener != null) {
                                forwardListener.onResult(null);
                            }
                            if (contact.stranger == 1
                                    && strangerListener != null) {
                                strangerListener.onResult(null);
                            }
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a server reply to something sent through userManager. Block replies (fid 269) go to
     * the state callback first. The pending message is found by the reply timestamp, and its state
     * becomes 0 for rc 0 and 2 otherwise. When the reply has a body, image and voice messages are
     * first written to the database with their current height. An image with a listener is then
     * passed to listener.onUpdate; otherwise onUploadResult uploads the file here. Without a
     * listener the final state goes to the database; with one, the listener gets it. The pending
     * entry is removed either way.
     */
    @Override
    public void onMessage(ResponseMessage response) {
        int pMsgState;
        long tms = response.getTimestamp();
        int rc = response.getResultCode();
        if (response.getFid() == 269 && callback != null) {
            callback.onNewMessage(rc, tms, null);
        }
        UserProfile msg = pendingMsgs.get(tms);
        if (msg == null) {
            Logger.warning(TAG, "onResult msg null");
            return;
        }
        JSONObject object = response.getObject();
        int msgId = JsonProtocol.parseMsgId(object);
        Logger.info(TAG, "onResult rc:" + rc + ",msgId:" + msgId + ",msg:" + msg.nickname);
        pMsgState = rc == 0 ? 0 : 2;
        if (msg.level == 1
                || msg.level == 2) {
            if (object != null) {
                updateMsgDb(msg, msg.height, msgId);
                if (msg.level == 1 && listener != null) {
                    pMsgState = listener.onUpdate(rc, msgId, msg);
                } else {
                    pMsgState = onUploadResult(rc, msgId, msg);
                }
            }
        }
        if (listener == null) {
            updateMsgDb(msg, pMsgState, msgId);
            pendingMsgs.remove(tms);
        } else {
            listener.onStateChanged(rc, pMsgState, msgId, msg);
            pendingMsgs.remove(tms);
        }
    }

    /**
     * Update only: a contact that has no row yet is not inserted.
     */
    public void updateContact(ChatContact contact) {
        ContentValues values = contactDb.toContentValues(contact);
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("=").append(contact.id).append(" AND ")
                .append("attach_user_id").append("=").append(contact.attachUserId);
        contactDb.update(values, where.toString(), null);
    }

    /**
     * Stores the messages from startFrom onward and makes the last stored one the contact summary,
     * then upserts the contact and alerts the forward listener. Items of level 1000 are skipped
     * and keep the previous message as the last one. Example: [a, b, x(1000)] from 0 stores a and
     * b, and b becomes the summary. Does nothing when startFrom is at or past the end, or when
     * every item has level 1000.
     */
    void deleteMsgsFrom(ChatContact contact, ArrayList<UserProfile> msgs, int startFrom) {
        if (contact == null || msgs == null || msgs.size() <= startFrom) {
            return;
        }
        ArrayList vList = new ArrayList();
        UserProfile lastMsg = null;
        UserProfile msg = null;
        for (int i = startFrom; i < msgs.size(); i++) {
            msg = msgs.get(i);
            if (msg.level == 1000) {
                msg = lastMsg;
            } else {
                vList.add(msgDb.toContentValues(msg));
            }
            lastMsg = msg;
        }
        msg = lastMsg;
        if (msg == null) {
            return;
        }
        msgDb.insertList(vList);
        contact.msgContent = buildMsgText(msg);
        contact.msgType = msg.level;
        contact.msgTime = msg.balance;
        ContentValues values = contactDb.toContentValues(contact);
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("=").append(contact.id).append(" AND ")
                .append("attach_user_id").append("=").append(contact.attachUserId);
        if (contactDb.update(values, where.toString(), null) == 0) {
            contactDb.insert(values);
        }
        if (forwardListener != null) {
            forwardListener.onResult(null);
        }
    }

    void setCallback(ChatStateListener callback) {
        this.callback = callback;
    }

    /**
     * Reconnection on the main model stays on only while a data listener is attached.
     */
    void setListener(ChatDataCallback listner) {
        this.listener = listner;
        if (listner != null) {
            userManager.setReconnect(true);
        } else {
            userManager.setReconnect(false);
        }
    }

    /**
     * Does nothing for a null message; otherwise the message's report state is set.
     */
    void updateMsgState(UserProfile msg, int state) {
        if (msg != null) {
            msgDb.updateMsgReport(msg, state);
        }
    }

    /**
     * Writes the send state and server message id for the message's row.
     */
    void updateMsgDb(UserProfile msg, int state, long msgId) {
        if (msg == null) {
            Logger.warning(TAG, "updateMsgDb msg null");
            return;
        }
        msgDb.updateMsg(msg, state, msgId);
    }

    /**
     * Looks up the contact with the given id under the current account; returns null when logged
     * out.
     */
    public ChatContact getContact(long attachId) {
        account = userManager.getAccount();
        return account == null ? null : contactDb.queryContact(attachId, account.userId);
    }

    public ChatContact getContactById(long id, long attachId) {
        return contactDb.queryContact(id, attachId);
    }

    /**
     * Builds the greeting summary: the number of rows from the first-contact query, a count line,
     * and the latest sender's remark name with the content. Images, voice and animated emoticons
     * show a placeholder instead of their stored content. With no account only the count line is
     * filled.
     */
    ChatMessageInfo buildSummary() {
        account = userManager.getAccount();
        ChatMessageInfo msg = new ChatMessageInfo();
        msg.name = String.format(Locale.getDefault(), "有%d人和你打招呼", msg.state);
        if (account != null) {
            Cursor c = contactDb.queryFirst(account.userId);
            if (c != null) {
                msg.state = c.getCount();
                msg.name = String.format(Locale.getDefault(), "有%d人和你打招呼", msg.state);
                msg.kind = c.getInt(c.getColumnIndex("msg_type"));
                msg.time = c.getLong(c.getColumnIndex("msg_time"));
                String senderName = c.getString(c
                        .getColumnIndex("name"));
                String content = c.getString(c
                        .getColumnIndex("msg_content"));
                long id = c.getLong(c.getColumnIndex("user_id"));
                senderName = MatchManager.getInstance(appContext).resolveRemarkName(id, senderName);
                switch (msg.kind) {
                    case 1:
                        msg.content = String.format(Locale.getDefault(), "%s:%s", senderName, "[图片]");
                        break;
                    case 2:
                        msg.content = String.format(Locale.getDefault(), "%s:%s", senderName, "[语音]");
                        break;
                    case 5:
                        msg.content = String.format(Locale.getDefault(), "%s:%s", senderName, "[动画表情]");
                        break;
                    default:
                        msg.content = String.format(Locale.getDefault(), "%s:%s", senderName, content);
                        break;
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
        }
        return msg;
    }

    /**
     * Sets the unread state of the aggregate contact 4 for the given owner.
     */
    void clearSystemState(long contactId, int newMsgState) {
        contactDb.setUnread(contactId, 4L, newMsgState);
    }

    void openMatch(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", "match");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Cancels the notification with id 12.
     */
    void sendIdleNotify(Context context) {
        if (notifier == null) {
            notifier = NotificationHelper.getInstance(context);
        }
        notifier.cancelNotification(12);
    }

    public void openIapppay(Context context, long uid) {
        Intent intent = new Intent(context.getApplicationContext(), IapppayActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    void setStrangerListener(ResultCallback strangerListener) {
        this.strangerListener = strangerListener;
    }

    public void setCurrentContact(ChatContact contact) {
        this.currentContact = contact;
    }

    /**
     * Marks one gift message as played, or every gift message when msg is null.
     */
    void deleteMsg(UserProfile msg) {
        if (msg != null) {
            msgDb.markGiftPlayed(msg);
        } else {
            msgDb.markAllGiftPlayed();
        }
    }

    public int getMsgMode() {
        return this.msgMode;
    }

    /**
     * Sums the unread counts of both contact categories (0 and 1) for the owner.
     */
    int countUnread(long attachId) {
        return contactDb.getUnreadSum(attachId, 0) + contactDb.getUnreadSum(attachId, 1);
    }

    /**
     * Falls back to the match table and builds a contact from the match record; returns null when
     * neither table has the pair.
     */
    ChatContact findContactOrMatch(long id, long attachId) {
        ChatContact contact = contactDb.queryContact(id, attachId);
        if (contact == null) {
            MatchContact m = matchDb.findByUserAndAttach(id, attachId);
            if (m != null) {
                contact = new ChatContact(m);
            }
        }
        return contact;
    }

    void openDiscovery(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", "discovery");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }

    public boolean hasMsgs(long contactId, int contactType) {
        return contactDb.hasUnread(contactId, contactType);
    }

    /**
     * Returns whatever clearUnread reports for this contact and type.
     */
    int getStateCount(long contactId, int contactType) {
        return contactDb.clearUnread(contactId, contactType);
    }

    /**
     * Deletes the messages and files of every contact the stranger query returns for the current
     * account. Then it fully removes contact 4 and recounts the strangers so the summary matches.
     */
    void clearAll() {
        account = userManager.getAccount();
        if (account != null) {
            Cursor cursor = queryContacts(new String[]{"user_id", "msg_time",
                    "top_time", "publicOrder"});
            if (cursor != null) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    deleteContact(cursor.getLong(cursor.getColumnIndex("user_id")), account.userId);
                }
            }
            removeContact(4L, account.userId);
            contactDb.countStrangers(account.userId);
        }
    }

    /**
     * Deletes the conversation's messages, clears the message fields on the contact row and
     * removes its file folder contact/<id>/<attachId>/; the contact row itself stays
     * (removeContact also drops it).
     */
    void deleteContact(long attachId, long id) {
        msgDb.deleteChatMessages(attachId, id, id);
        contactDb.clearMessage(attachId, id);

        File dir = getContactDir(attachId, id);
        if (dir != null && dir.exists()) {
            AppUtil.deleteRecursively(dir);
        }
    }

    void openDateList(Activity ctx) {
        ctx.startActivity(new Intent(ctx, DateListActivity.class));
    }

    Account getAccount() {
        return account;
    }

    /**
     * Clears messages and files first, then deletes the contact row.
     */
    void removeContact(long uid, long attachUserId) {
        deleteContact(uid, attachUserId);
        contactDb.deleteContact(uid, attachUserId);
    }

    void openFs(Activity ctx) {
        ctx.startActivity(new Intent(ctx, FSActivity.class));
        ctx.finish();
    }

    ChatContact getCurrentContact() {
        return this.currentContact;
    }

    /**
     * A stored contact gets its block flag set and is copied into the blacklist with the
     * server-corrected time; a contact known only from matches is copied into the blacklist
     * without setting any flag. Unknown pairs are ignored.
     */
    public void blockContact(long attachId, long uid) {
        ChatContact c = contactDb.queryContact(attachId, uid);
        if (c != null) {
            BlockContact b = new BlockContact(c);
            b.blockTime = System.currentTimeMillis() + LvbanApp.getTimeOffset();
            contactDb.setBlock(attachId, uid, 1);
            blockDb.saveContact(b);
        } else {
            MatchContact mc = matchDb.findByUserAndAttach(attachId, uid);
            if (mc != null) {
                BlockContact bc = new BlockContact(mc);
                bc.blockTime = System.currentTimeMillis() + LvbanApp.getTimeOffset();
                blockDb.saveContact(bc);
            }
        }
    }

    void openSurvey(Activity ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("tab", "discovery");
        intent.putExtra("to_survey", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
        ctx.finish();
    }

    UserInfo getUserInfo() {
        return userManager.getUserInfo();
    }

    /**
     * Resets the unread counter that updateContactFromMsg raises, without touching other columns.
     */
    public void clearNewCount(long attachId, long id) {
        ContentValues values = new ContentValues();
        values.put("msg_new", 0);
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("=").append(attachId).append(" AND ")
                .append("attach_user_id").append("=").append(id);
        contactDb.update(values, where.toString(), null);
    }

    void openGame(Activity ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("tab", "discovery");
        intent.putExtra("to_game", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
        ctx.finish();
    }

    /**
     * Requests offline messages using the two saved timestamps for the account and passes the JSON
     * to SyncResponseCallback. Does nothing while a sync is running or when logged out. The
     * loading flag is cleared here only on an empty response or an exception; after a successful
     * parse this method leaves it set.
     */
    public void syncChatList() {
        if (!loading && account != null) {
            long lastMsgTns = AppPrefs.getNoticeTms(appContext, account.userId);
            long cmdTns = AppPrefs.getOfflineMsgTms(appContext, account.userId);
            loading = true;
            String responseStr = HttpManager.getInstance().getOfflineMessages(cmdTns, lastMsgTns);
            SyncResponseCallback callback = new SyncResponseCallback(this);
            try {
                if (!TextUtils.isEmpty(responseStr)) {
                    callback.onResponse(new JSONObject(responseStr));
                } else {
                    loading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loading = false;
            }
        }
    }

    void openStar(Activity ctx) {
        ctx.startActivity(new Intent(ctx, StarActivity.class));
    }

    /**
     * Requests resource type 2 with the current warning version, only when isChatWarningToday
     * returns false.
     */
    void showTip() {
        int wordVersion = ResourceHelper.getWordWarningVersion();
        if (!ResourceHelper.isChatWarningToday()) {
            taskSender.getResourceInfo(2, wordVersion,
                    new ContactsSyncCallback(this), new ChatErrorListener(this, LvbanApp.getApplicationInstance()));
        }
    }
}

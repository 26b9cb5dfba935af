/*
 * Shows the chat contact list from a ChatModel cursor and routes taps, long presses, context-menu
 * picks and slide buttons to chat screens, pinning, blocking, clearing or deleting. Loads run
 * through TaskManager tagged with this fragment's hashCode, and while the requesting flag is set a
 * call to loadContacts only sets reloadPending instead of queuing another load. onResume makes the
 * fragment ChatModel's forward listener and reloads, and onPause removes it. onResult and
 * onNewMessage post to the handler instead of touching views directly. Context-menu handling
 * depends on onItemLongClick first setting longPressContact, which both onCreateContextMenu and
 * onContextItemSelected read.
 */
package com.mivinex.lvban.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.toolbox.RequestFuture;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.Account;
import com.mivinex.lvban.common.frame.BaseFragment;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.task.TaskManager;
import com.mivinex.lvban.common.tcpt.net.ResultCallback;
import com.mivinex.lvban.common.tcpt.net.object.NotifyMessage;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.common.widget.ListViewCompat;
import com.mivinex.lvban.common.widget.SlideButtonClickListener;
import com.mivinex.lvban.common.widget.SlideDeleteLayout;
import com.mivinex.lvban.common.widget.SlideStateListener;
import com.mivinex.lvban.common.widget.TipPopup;
import com.mivinex.lvban.module.date.DateMsgActivity;
import com.mivinex.lvban.module.discovery.RewardActivity;
import com.mivinex.lvban.module.fs.FSNotifyActivity;
import com.mivinex.lvban.module.fs.db.FSNotifyProvider;
import com.mivinex.lvban.module.gift.GiftRecordActivity;
import com.mivinex.lvban.module.guard.GuardMsgActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, SlideButtonClickListener, SlideStateListener, ChatStateListener, ResultCallback {

    static final String[] PROJECTION = new String[]{"name"};
    static final int[] ICON_RES = new int[]{2131624190};
    private static final int MESSAGE_NOTIFY = 2;

    Activity hostActivity;
    ChatModel chatManager;
    ChatCursorAdapter adapter;
    private TipPopup requestLoader;
    private VolleyApi requestQueue;
    /**
     * True while a contact load is in flight; loadContacts checks it and onDestroy resets it.
     */
    boolean requesting;
    /** 加载中又有新消息: 加载完后再加载一次 */
    boolean reloadPending;
    ListViewCompat listView;
    /**
     * Row whose slide buttons are currently open, kept so that opening or clicking another row can
     * close it.
     */
    private SlideDeleteLayout openSlideView;
    /**
     * Receives what 1 from onResult and MESSAGE_NOTIFY from onNewMessage, and is handed to
     * chatDeleter.startSync with code 1.
     */
    private Handler handler = new ChatMessageHandler(this);
    /**
     * Read from the "type" argument; only type 1 creates chatDeleter.
     */
    int type;
    /**
     * Contact rows shown in the list; click handlers move it to the adapter position and read
     * user_id, so its rows must match the adapter's. Closed in onDestroy.
     */
    Cursor cursor;

    /* 长按列表项的index */
    private int longPressPosition;
    /* 长按列表项的对象 */
    private ChatContact longPressContact;
    /**
     * Null unless type is 1, so the default-message resets in onContextItemSelected are skipped
     * for other types.
     */
    private ChatContactManager chatDeleter;
    private LbDialog dialog;

    UserInfo currentUser;
    ChatMessageInfo summary;
    /**
     * Maps each nonzero request id returned by commitBlock to the contact being blocked; an id of
     * 0 is not stored.
     */
    HashMap<Long, ChatContact> blacklistRequests = new HashMap<Long, ChatContact>();
    /**
     * Inflated once and reused by later onCreateView calls.
     */
    private View rootView;

    /**
     * Passes type through arguments so it survives fragment recreation; without arguments onCreate
     * leaves type at 0.
     */
    public static ChatListFragment newInstance(int type) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        chatManager = ChatModel.getInstance(activity.getApplicationContext());
        requestQueue = VolleyApi.getInstance(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
    }

    /**
     * Hides the loader popup and any delete dialog; both fields are nulled so later calls start
     * fresh.
     */
    @Override
    public void onStop() {
        if (requestLoader != null) {
            requestLoader.hide();
            requestLoader = null;
        }
        dismissDialog();
        super.onStop();
    }

    /**
     * Nulling the field matters: showDeleteDialog builds a new dialog only when it is null.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listeners and the type-1 sync run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(2130903158, container, false);
            rootView.findViewById(R.id.chatlayout).setVisibility(View.GONE);
            applyMode(chatManager.getMsgMode());
            listView = (ListViewCompat) rootView.findViewById(R.id.chat_contact_list);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            // With this listener, a long press that onItemLongClick does not consume opens
            // onCreateContextMenu.
            listView.setOnCreateContextMenuListener(this);

            if (type == 1) {
                chatDeleter = new ChatContactManager(getActivity());
                chatDeleter.startSync(handler, 1);
            }
        }
        // A reused rootView may still sit in the old container; detaching it avoids the error
        // raised when adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Re-read on every call; its id is used by avatar clicks, unread clearing and remote
        // deletion.
        currentUser = UserInfoModel.getInstance(hostActivity).getCurrentUserInfo();
        return rootView;
    }

    /**
     * Only modes 1 and 2 reach setNotifyMode; any other mode does nothing.
     */
    private void applyMode(int mode) {
        if (mode == 1) {
            chatManager.setNotifyMode(getActivity(), mode);
        } else if (mode == 2) {
            chatManager.setNotifyMode(getActivity(), mode);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position maps straight to the cursor row; the contact is looked up by user_id,
        // and a missing contact makes the tap do nothing.
        cursor.moveToPosition(position);
        long contactId = cursor.getLong(cursor.getColumnIndex("user_id"));
        ChatContact contact = chatManager.getContact(contactId);
        if (contact != null) {

            if (handleSpecialContact(contact.id, contact)) return;

            chatManager.openChat(getActivity(), contact, 0);
        }
    }

    /**
     * 处理特殊联系人，已处理时返回 true。
     */
    private boolean handleSpecialContact(long cid, ChatContact contact) {
        // A true return means the tap was handled here; false, as for 715146 and unknown ids, lets
        // the caller open a chat or ContactActivity.
        if (cid == 2) {
            startActivity(new Intent(getActivity(), FSNotifyActivity.class));
            return true;
        }

        if (cid == 4) {
            startActivity(new Intent(getActivity(), StrangersActivity.class));
            return true;
        }

        if (cid == 715194) {
            UserInfo info = chatManager.getUserInfo();
            // With no user info nothing opens, but the tap still counts as handled.
            if (info != null) {
                Intent intent = new Intent(getActivity(), DateMsgActivity.class);
                intent.putExtra("uid", info.id);
                startActivity(intent);
            }
            return true;
        }

        if (cid == 715181) {
            FriendsActivity.start(getActivity(), 3);
            return true;
        }

        if (cid == 715146) {
            return false;
        }

        if (cid == 8) {
            UserInfo info = chatManager.getUserInfo();
            if (info != null) {
                Intent intent = new Intent(getActivity(), GiftRecordActivity.class);
                intent.putExtra("dest_iid", info.id);
                intent.putExtra("receiver_name", contact.nickname);
                intent.putExtra("receiver_avatar", contact.photo);
                intent.putExtra("module", 1);
                intent.putExtra("gift_type", 1);
                startActivity(intent);
            }
            return true;
        }

        if (cid == 10) {
            startActivity(new Intent(getActivity(), GuardMsgActivity.class));
            return true;
        }

        // Ids 23, 24, 1 and 40 open the chat here, so clicking their avatar opens the chat rather
        // than ContactActivity.
        if (cid == 23) {
            chatManager.openChat(getActivity(), contact, 0);
            return true;
        }

        if (cid == 24) {
            chatManager.openChat(getActivity(), contact, 0);
            return true;
        }

        if (cid == 14) {
            // Clears the unread count of contact 14 for the current user before opening.
            chatManager.clearNewCount(14L, currentUser.id);
            startActivity(new Intent(getActivity(), RewardActivity.class));
            return true;
        }

        if (cid == 1 || cid == 40) {
            chatManager.openChat(getActivity(), contact, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept for onCreateContextMenu and onContextItemSelected, which run after this method
        // returns false.
        longPressPosition = position;
        cursor.moveToPosition(longPressPosition);
        long rid = cursor.getLong(cursor.getColumnIndex("user_id"));
        longPressContact = chatManager.getContact(rid);
        // Returning true consumes the long press, so no menu opens when the contact is missing;
        // false lets the list open it.
        if (longPressContact == null)
            return true;
        return false;
    }

    /**
     * Used as the log tag and as the analytics page name.
     */
    static final String TAG = "ChatListFragment";

    /**
     * 关闭正在滑动的view，除非和准备打开的是同一个view
     */
    @Override
    public void onSlideButtonClick(View v, int clickType) {
        // The tag holds the row's user id as a Long. Type 2 pins and type 1 unpins, each followed
        // by a reload; type 4 finds the contact under the current account and asks to delete it.
        // With no account, type 4 returns before the open row is reset.
        Logger.debug(TAG, "onSlideBtnClick which:" + clickType + ",uid:" + v.getTag());
        if (clickType == 2) {
            chatManager.setContactPinned((Long) v.getTag(), true);
            loadContacts();
        } else if (clickType == 1) {
            chatManager.setContactPinned((Long) v.getTag(), false);
            loadContacts();
        } else if (clickType == 4) {
            Account a = chatManager.getAccount();
            if (a == null) return;
            longPressContact = chatManager.getContactById((Long) v.getTag(), a.userId);
            if (longPressContact != null) {
                showDeleteDialog(longPressContact);
            }
        }
        // Closes any other open row; the clicked row keeps its state.
        if (openSlideView != null && openSlideView != v) {
            openSlideView.resetSlide();
        }

    }

    @Override
    public void onSlideStateChanged(View v, int state) {
        // Resets a different open row first; then state 2 records v as the open row, and any other
        // state clears the record.
        if (openSlideView != null && openSlideView != v) {
            openSlideView.resetSlide();
        }

        if (state == 2) {
            openSlideView = (SlideDeleteLayout) v;
        } else {
            openSlideView = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Only avatar clicks are handled; tag_contact holds the row position as an Integer, and
        // other tag types are ignored.
        int id = view.getId();
        if (id == R.id.iv_avatar) {
            Object o = view.getTag(R.id.tag_contact);
            if (o instanceof Integer) {
                cursor.moveToPosition((Integer) o);
                long rid = cursor.getLong(cursor.getColumnIndex("user_id"));
                ChatContact item = chatManager.getContact(rid);
                if (item != null) {
                    if (!handleSpecialContact(item.id, item)) {
                        openContactActivity(item.id, currentUser.id, item.photo, item.gender);
                    }
                }
            }
        }
    }

    private void openContactActivity(long cid, long uid, String photo, int gender) {
        // Negative ids and ids 2 and 4 open nothing; the screen is started for a result with
        // request code 3.
        if (cid < 0) return;
        if (cid == 2) return;
        if (cid == 4) return;
        Intent intent = ContactActivity.createIntent(getActivity(), cid, uid, 2, photo, gender);
        startActivityForResult(intent, 3);
    }

    /**
     * Collects every contact's user_id from a fresh query into a JSONArray; a null or empty cursor
     * gives an empty array.
     */
    public JSONArray collectUserIds() {
        JSONArray json = new JSONArray();
        String[] names = new String[]{"user_id"};
        Cursor c = chatManager.queryContacts(names);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                json.put(c.getInt(c.getColumnIndex("user_id")));
                c.moveToNext();
            }
        }
        return json;
    }

    /**
     * Sums msg_new over all contacts, e.g. rows of 2, 0 and 5 give 7; a null or empty cursor gives
     * 0.
     */
    public int countUnread() {
        int result = 0;
        String[] names = new String[]{"msg_new"};
        Cursor c = chatManager.queryContacts(names);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                result += c.getInt(c.getColumnIndex("msg_new"));
                c.moveToNext();
            }
        }
        return result;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false when no long-pressed contact is set; otherwise handles the item and clears
        // longPressContact, so the next pick needs a new long press.
        if (longPressContact != null) {
            switch (item.getItemId()) {
                // 加入黑名单
                case 1:
                    // Public contacts cannot be blocked; this path returns early and leaves
                    // longPressContact set.
                    if (longPressContact.isPublic == 1) {
                        AppUtil.showToast(getActivity().getApplicationContext(), "对不起，不能对官方账号进行操作");
                        return true;
                    }
                    long requestID = chatManager.commitBlock(longPressContact, this);
                    // A nonzero id is kept with its contact so the block result can be matched to
                    // it later.
                    if (requestID != 0) {
                        blacklistRequests.put(requestID, longPressContact);
                    }
                    break;
                // 删除联系人
                case 2:
                    showDeleteDialog(longPressContact);
                    break;
                // 清空聊天记录
                case 0:
                    // Contact 2 also deletes all FSNotify provider rows; it and the other fixed
                    // ids only reset their default message, which needs chatDeleter. Id 4 calls
                    // clearAll, and any other contact is deleted.
                    if (longPressContact.id == 2) {
                        getActivity().getContentResolver().delete(
                                FSNotifyProvider.CONTENT_URI, null, null);
                        if (chatDeleter != null) {
                            chatDeleter.updateDefaultMessage(longPressContact.id, longPressContact.attachUserId);
                        }
                    } else if (longPressContact.id == 1 || longPressContact.id == 10 || longPressContact.id == 715194 ||
                            longPressContact.id == 14 || longPressContact.id == 40) {
                        if (chatDeleter != null) {
                            chatDeleter.updateDefaultMessage(longPressContact.id, longPressContact.attachUserId);
                        }
                    } else {
                        if (longPressContact.id == 4) {
                            chatManager.clearAll();
                        } else {
                            chatManager.deleteContact(longPressContact.id, longPressContact.attachUserId);
                        }
                    }
                    loadContacts();
                    break;
                case 3: {
                    // A topTime above 0 counts as pinned, so this flips the pin.
                    if (longPressContact.topTime > 0) {
                        chatManager.setContactPinned(longPressContact.id, false);
                    } else {
                        chatManager.setContactPinned(longPressContact.id, true);
                    }
                    loadContacts();
                    break;
                }
            }
            longPressContact = null;
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        // Seven fixed ids get only the clear item (id 0); other contacts also get block (1),
        // delete (2) and pin or unpin (3), matching the switch in onContextItemSelected.
        // longPressContact must already be set by onItemLongClick.
        menu.setHeaderTitle("联系人操作");
        if (longPressContact.id == 1 || longPressContact.id == 40) {
            menu.add(0, 0, 0, "清空消息");
        } else if (longPressContact.id == 2) {
            menu.add(0, 0, 0, "清空消息");
        } else if (longPressContact.id == 10) {
            menu.add(0, 0, 0, "清空消息");
        } else if (longPressContact.id == 715194) {
            menu.add(0, 0, 0, "清空消息");
        } else if (longPressContact.id == 14) {
            menu.add(0, 0, 0, "清空消息");
        } else if (longPressContact.id == 4) {
            menu.add(0, 0, 0, "清空消息");
        } else {
            menu.add(0, 0, 0, "清空消息");
            menu.add(0, 1, 0, "加入黑名单");
            menu.add(0, 2, 0, "删除联系人");
            menu.add(0, 3, 0, longPressContact.topTime > 0 ? "取消置顶" : "置顶");
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public void loadContacts() {
        // During a load, calls collapse into the single reloadPending flag, e.g. three mid-load
        // calls set it once. The task is tagged with hashCode so onDestroy can cancel it.
        if (!requesting) {
            TaskManager.getInstance().enqueueTagged(hashCode(), new ChatCursorProvider(this), new ChatCursorCallback(this), new ChatErrorCallback(this));
        } else {
            reloadPending = true;
        }
    }

    final ChatMessageInfo loadSummary() {
        // Stores the summary in the field as well as returning it; a state of 0 or less triggers
        // chatManager.clearAll().
        summary = chatManager.buildSummary();
        if (summary.state <= 0) {
            chatManager.clearAll();
        }
        return summary;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the forward listener while paused; the analytics page end pairs with the
        // page start in onResume.
        chatManager.setForwardListener(null);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers and reloads on every resume, so changes made while paused appear in the
        // list.
        chatManager.setForwardListener(this);
        loadContacts();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onDestroy() {
        // Closes the cursor, cancels tasks queued under the tag used in loadContacts, and resets
        // requesting.
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        TaskManager.getInstance().cancel(hashCode());
        requesting = false;
        super.onDestroy();
    }


    /** 新消息已存入联系人: 重新加载列表 */
    @Override
    public void onResult(NotifyMessage msg) {
        // Posted instead of handled inline, so ChatMessageHandler does the work on the handler's
        // thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onNewMessage(int type, long userId, String body) {
        // type goes in arg1 and the boxed userId in obj; body is not passed on.
        Message msg = this.handler.obtainMessage(MESSAGE_NOTIFY, type, 0, userId);
        this.handler.sendMessage(msg);
    }

    private void showDeleteDialog(final ChatContact contact) {
        // Dismissing first leaves dialog null, so each call builds a new dialog bound to this
        // contact.
        dismissDialog();
        if (dialog == null) {
            dialog = chatManager.createAlertDialog(getActivity(), "确定删除联系人？", new ChatDeleteListener(this, contact));
        }
        dialog.show();
    }

    void deleteRemoteUids(JSONArray data) {
        if (data == null || data.length() <= 0) {
            return;
        }
        // future.get() blocks until Volley delivers the response, so this method must run off the
        // main thread; null or empty input has already returned without a request.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        requestQueue.clearSealUserChat(data, future, future);
        try {
            JSONObject response = future.get();
            if (response != null) {
                Logger.debug("data", response.toString());
                // A missing RC counts as 1, so only an explicit 0 removes contacts; each uid in
                // Uids is removed for the current user.
                int rc = response.optInt("RC", 1);
                if (rc == 0) {
                    try {
                        JSONArray uids = response.getJSONArray("Uids");
                        for (int i = 0; i < uids.length(); i++) {
                            chatManager.removeContact(uids.getLong(i), currentUser.id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


}

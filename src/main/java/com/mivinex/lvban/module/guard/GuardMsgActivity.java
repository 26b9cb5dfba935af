/*
 * Shows the current user's guard notices in a pull-to-refresh list. A pull down (onOpen) reloads
 * from lastId 0. A pull up, or reaching the bottom while idle, goes through onClose and loads more
 * from the id held in lastIdCursor. While either loading flag is set, a new pull only stops the
 * widget's indicator, so one request runs at a time. GuardMsgCallback and GuardMsgErrorHandler
 * receive each reply. Taps on rows, buttons and avatars are routed by entry type and the user's
 * gender to contact, chat or gift screens.
 */
package com.mivinex.lvban.module.guard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.NotificationHelper;
import com.mivinex.lvban.module.gift.GiftListActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.MatchContact;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class GuardMsgActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ScrollStateListener {

  private TextView titleView;
  private ImageButton backButton;
  private ProgressBar progressBar;

  LayoutInflater inflater;
  OverListView listView;
  private ListView list;
  private GuardMsgAdapter adapter;
  MatchManager matchManager;
  List<GuardData> records = new ArrayList();

  VolleyApi dataSource;
  private long userId;

  /**
   * A one-element array whose element is changed in place; onClose reads it as the lastId for the
   * next page.
   */
  long[] lastIdCursor = new long[1];
  /**
   * Set when a reload or load-more starts; while either is true, further pulls are turned away.
   */
  boolean loading = false;
  boolean loadingMore = false;

  private void loadRecords(long lastId) {
    // Only a full reload shows the progress bar.
    if (loading) {
      showProgress();
    }
    // onOpen passes 0 here, and onClose passes the cursor.
    dataSource.getContendList(userId, lastId, new GuardMsgCallback(this), new GuardMsgErrorHandler(this));
  }

  /**
   * Opens ContactActivity for contactId with the current user's id and type 5.
   */
  private void openContact(long contactId, int type) {
    Intent intent = new Intent(this, ContactActivity.class);
    intent.putExtra("id", contactId);
    intent.putExtra("userId", userId);
    intent.putExtra("type", 5);
    startActivity(intent);
  }

  private void openChat(long id, String nickname, String photo) {
    // Chat opens only with a positive id and a non-empty nickname and photo; otherwise the tap
    // does nothing.
    if (id > 0 && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(photo)) {
      ChatModel cm = ChatModel.getInstance(getApplicationContext());
      MatchContact match = new MatchContact();
      match.id = id;
      match.attachUserId = userId;
      match.nickname = nickname;
      match.photo = photo;
      cm.openChat(this, match, 1);
    }
  }

  private void openGift(GuardData data) {
    Intent intent = new Intent(this, GiftListActivity.class);
    // The entry's count is passed as the module extra, together with the guard's id, nickname and
    // avatar.
    intent.putExtra("module", data.count);
    intent.putExtra("dest_iid", data.guardInfo.uid);
    intent.putExtra("receiver_name", data.guardInfo.nickname);
    intent.putExtra("receiver_avatar", data.guardInfo.avatar);
    startActivity(intent);
  }

  private void initTitleBar(String title) {
    titleView = (TextView) findViewById(R.id.title_tv);
    titleView.setText(title);
    backButton = (ImageButton) findViewById(R.id.back_btn);
    backButton.setImageResource(R.drawable.btn_back);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(this);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  final void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Taken from the current user in onCreate. For type-0 entries, gender 1 and gender 2 pick
   * different actions. Any other value, including 0 when there is no user, picks none.
   */
  int gender;

  final void refreshAdapter() {
    // Created on the first call and only notified after that.
    if (adapter == null) {
      adapter = new GuardMsgAdapter(this);
      list.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private void requestGuardRecords() {
    // Clears the chat model's new-item count under key 10 for this user; no records are loaded
    // here.
    ChatModel chatModel = ChatModel.getInstance(getApplicationContext());
    chatModel.clearNewCount(10L, userId);
  }

  @Override
  public void onOpen() {
    // A pull during a load just stops the refresh header, stamped with the current time, instead
    // of starting a second request.
    if (loading || loadingMore) {
      listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
    } else {
      loading = true;
      loadRecords(0);
    }
  }

  @Override
  public void onClose() {
    // Likewise, a load-more during a load is ended at once.
    if (loading || loadingMore) {
      listView.stopLoadMore(true);
    } else {
      loadingMore = true;
      loadRecords(lastIdCursor[0]);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back_btn) {
      finish();
    } else if (v.getId() == R.id.action) {
      // Row buttons carry their GuardData as the view tag.
      GuardData data = (GuardData) v.getTag();
      if (data != null) {
        // Type 0 opens gifts for gender 1 and a chat with the guard for gender 2. Types 1 and 3
        // open the entry's contact, and type 2 opens gifts. Types 4 and 5 need guardInfo but chat
        // with the entry's own uid, nickname and avatar.
        if (data.type == 0) {
          if (gender == 1) {
            if (data.guardInfo != null) {
              openGift(data);
              StatisticsAgent.recordAction(this, "guard_record_thanks");
            }
          } else if (gender == 2) {
            if (data.guardInfo != null) {
              openChat(data.guardInfo.uid, data.guardInfo.nickname, data.guardInfo.avatar);
            }
          }
        } else if (data.type == 1 || data.type == 3) {
          openContact(data.uid, data.count);
        } else if (data.type == 2) {
          if (data.guardInfo != null) {
            openGift(data);
          }
        } else if (data.type == 4 || data.type == 5) {
          if (data.guardInfo != null) {
            openChat(data.uid, data.nickname, data.avatarUrl);
          }
        }
      }
    } else if (v.getId() == R.id.action2) {
      GuardData data = (GuardData) v.getTag();
      // The second button chats with the entry's previous guard, kept in lastGuardInfo.
      if (data != null && data.lastGuardInfo != null) {
        openChat(data.lastGuardInfo.uid, data.lastGuardInfo.nickname, data.lastGuardInfo.avatar);
        StatisticsAgent.recordAction(this, "guard_record_chat");
      }
    } else if (v.getId() == R.id.avatar) {
      GuardData data = (GuardData) v.getTag();
      if (data != null) {
        // For types 3 and 4 the avatar stands for the entry's own user; for other types it stands
        // for the guard.
        if (data.type == 3 || data.type == 4) {
          openContact(data.uid, data.count);
        } else  {
          if (data.guardInfo != null) {
            openContact(data.guardInfo.uid, data.count);
          }
        }
      }
    } else if (v.getId() == R.id.avatar2) {
      GuardData data = (GuardData) v.getTag();
      if (data != null && data.lastGuardInfo != null) {
        openContact(data.lastGuardInfo.uid, data.count);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guard_msg);
    inflater = LayoutInflater.from(this);
    matchManager = MatchManager.getInstance(getApplicationContext());
    UserInfo user = UserInfoModel.getInstance(getApplicationContext()).getCurrentUserInfo();
    if (user != null) {
      userId = user.id;
      gender = user.gender;
    }
    initTitleBar("守护通告");
    listView = (OverListView) findViewById(R.id.overListView);
    listView.setOnOverListListener(this);
    list = listView.getListView();
    list.setDivider(getResources().getDrawable(2131558488));
    list.setOnItemClickListener(this);
    list.setOnScrollListener(this);
    dataSource = VolleyApi.getInstance(getApplicationContext());
    // Starts the first page load, which also sets loading, before clearing the new count and
    // cancelling notification 10.
    onOpen();
    requestGuardRecords();
    NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (adapter == null) {
      return;
    }
    GuardData data = adapter.getEntry(position);
    if (data == null) {
      return;
    }
    // Row taps act only on type 0 with gender 1 and on type 1; other types respond only to their
    // buttons.
    if (data.type == 0) {
      if (gender == 1) {
        if (data.guardInfo != null) {
          openContact(data.guardInfo.uid, data.count);
        }
      }
    } else if (data.type == 1) {
      openContact(data.uid, data.count);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent pointing at the latest launch; the screen then clears counts,
    // cancels the notification and reloads, much as onCreate does.
    setIntent(intent);
    requestGuardRecords();
    NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);
    onOpen();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (scrollState == SCROLL_STATE_IDLE) {
      // For example, with 20 entries, settling idle with position 19 visible starts a load-more.
      if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
        listView.startLoadMore();
      }
    }
  }
}

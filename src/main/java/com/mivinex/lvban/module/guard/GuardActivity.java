/*
 * Screen for the user's guard relationship: a single guard avatar plus a grid of guarded users.
 * onCreate binds the views and starts a GuardLoadTask, and refreshViews draws whatever user,
 * guardInfo and guards currently hold. Tapping the placeholder image toggles edit mode, which
 * shows remove buttons in the grid. While editing, the back button or back key only leaves edit
 * mode. Taps on the avatar or a grid entry open contact screens.
 */
package com.mivinex.lvban.module.guard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.match.GuardAdapter;
import com.mivinex.lvban.module.match.GuardListListener;
import com.mivinex.lvban.module.match.MatchManager;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class GuardActivity extends BaseActivity implements View.OnClickListener,
  AdapterView.OnItemClickListener, GuardListListener {

  private TextView titleView;
  private ImageButton backButton;
  ProgressBar progressBar;
  private TextView guardTitleView;
  private TextView guardCountView;
  private SimpleDraweeView avatarView;
  private GridView guardGrid;
  private ImageView emptyAvatarView;
  private ImageView emptyListView;
  private ImageView avatarPlaceholderView;

  private LayoutInflater inflater;
  private Activity self;

  UserInfoModel userInfoManager;
  UserInfo user;

  /**
   * Starts out empty rather than null; refreshViews treats uid 0 or an empty avatar as no guard.
   */
  GuardInfo guardInfo = new GuardInfo();
  List<GuardInfo> guards = new ArrayList();

  /**
   * Mirrors the adapter's remove-button flag, and toggleEditMode keeps the two in step.
   */
  private boolean editMode = false;
  private GuardAdapter guardAdapter;

  private void initTitleBar(String title) {
    titleView = (TextView) findViewById(R.id.title_tv);
    titleView.setText(title);
    backButton = (ImageButton) findViewById(R.id.back_btn);
    backButton.setImageResource(R.drawable.btn_back);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(this);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
  }

  private void toggleEditMode() {
    editMode = !editMode;
    // If no adapter exists yet, only the flag changes.
    if (guardAdapter != null) {
      guardAdapter.setShowRemove(editMode);
      guardAdapter.notifyDataSetChanged();
    }
  }

  final void refreshViews() {
    // Gender defaults to 1 when no user is loaded, and it chooses the avatar placeholder and the
    // adapter style.
    int gender = 1;
    if (user != null) {
      gender = user.gender;
      guardTitleView.setText("守护我的");
      guardCountView.setText("我守护的(" + guards.size() + ")");
    }
    if (guardInfo != null && guardInfo.uid > 0 && !TextUtils.isEmpty(guardInfo.avatar)) {
      // The suffix is appended at most once, so repeated refreshes don't stack it; for example,
      // "a.jpg" becomes "a.jpg_s.jpg" and then stays that way.
      if (!guardInfo.avatar.endsWith("_s.jpg")) {
        guardInfo.avatar += "_s.jpg";
      }
      emptyAvatarView.setVisibility(View.GONE);
      avatarView.setVisibility(View.VISIBLE);
      ImageLoader.loadUrlWithPlaceholder(self, guardInfo.avatar, gender, avatarView);
    } else {
      avatarView.setVisibility(View.GONE);
      emptyAvatarView.setVisibility(View.VISIBLE);
    }
    if (guards != null && !guards.isEmpty()) {
      // The adapter is created once over the same guards list and configured with type 2 and
      // toggleExpanded before it is attached; later refreshes only notify it.
      if (guardAdapter == null) {
        guardAdapter = new GuardAdapter(guards, inflater, gender);
        guardAdapter.setType(2);
        guardAdapter.toggleExpanded();
        guardGrid.setAdapter(guardAdapter);
        guardAdapter.setListener(this);
      } else {
        guardAdapter.notifyDataSetChanged();
      }
      emptyListView.setVisibility(View.GONE);
    } else {
      guardGrid.setVisibility(View.GONE);
      emptyListView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onListChanged() {
    if (user.gender == 1) {
      guardCountView.setText("我守护的(" + guards.size() + ")");
    } else if (user.gender == 2) {
      guardCountView.setText("我的男佣(" + guards.size() + ")");
    }
    if (guards.isEmpty()) {
      emptyListView.setVisibility(View.VISIBLE);
      guardGrid.setVisibility(View.GONE);
    }
  }

  /**
   * Opens ContactActivity for id with the current user's id; position -1 and type 1 are fixed
   * extras.
   */
  public void openContact(long id, long userId) {
    Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("userId", userId);
    intent.putExtra("position", -1);
    intent.putExtra("type", 1);
    startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back_btn) {
      // Back leaves edit mode first and closes the screen only when not editing; onKeyDown applies
      // the same rule to the hardware key.
      if (editMode) {
        toggleEditMode();
      } else {
        finish();
      }
    } else if (v.getId() == R.id.avatar_placeholder_iv) {
      toggleEditMode();
    } else if (v.getId() == R.id.guard_avatar_iv) {
      // Both objects are checked because loading may not have finished yet.
      if (user != null && guardInfo != null) {
        openContact(guardInfo.uid, user.id);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guard);
    self = this;
    initTitleBar("守护关系");
    guardTitleView = (TextView) findViewById(R.id.guard_title_tv);
    guardCountView = (TextView) findViewById(R.id.guard_count_tv);
    avatarView = (SimpleDraweeView) findViewById(R.id.guard_avatar_iv);
    guardGrid = (GridView) findViewById(R.id.guard_grid);
    emptyAvatarView = (ImageView) findViewById(R.id.guard_avatar_empty_iv);
    emptyListView = (ImageView) findViewById(R.id.guard_list_empty_iv);
    avatarPlaceholderView = (ImageView) findViewById(R.id.avatar_placeholder_iv);
    inflater = LayoutInflater.from(this);
    userInfoManager = UserInfoModel.getInstance(getApplicationContext());
    guardGrid.setOnItemClickListener(this);
    avatarPlaceholderView.setOnClickListener(this);
    avatarView.setOnClickListener(this);
    // The task starts last, after every view that refreshViews touches has been bound.
    new GuardLoadTask(this).execute();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes guards directly, so the grid has to show guards in list order.
    MatchManager.getInstance(self).startContactActivity(self, guards.get(position).uid, user.id);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning without calling super keeps the back key from finishing the activity while
    // editing.
    if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
      toggleEditMode();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
}

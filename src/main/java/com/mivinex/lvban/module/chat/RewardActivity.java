/*
 * Reward center screen that lists reward messages stored in the local message database together
 * with fixed one-time task entries. From it the user can claim a reward or jump to the place where
 * a task is done. loadData reads the uid, rebuilds the list, clears the unread count and asks the
 * server for task states through VolleyApi, whose listeners receive this activity. refreshList
 * puts both kinds of row into UserProfile objects: lastSeenTime holds the message id, score the
 * subtype, height the state, nickname the text and balance the timestamp. The claiming flag blocks
 * a second claim while a request is running.
 */
package com.mivinex.lvban.module.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.db.MessageDBHelper;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The index order (date, love, survey, pay) matches rewardStates and the score switch in
     * refreshList.
     */
    private static final String[] rewardTitles = {
            "首次发布主题约会奖励#5颗钻石",
            "首次发起一见钟情奖励#5颗钻石",
            "首次完成失身大调查奖励#5颗钻石",
            "首次充值奖励#15颗钻石",
    };
    static final int[] guideIcons = {
            R.drawable.guide_icon_date,
            R.drawable.guide_icon_love,
            R.drawable.guide_icon_survey,
            R.drawable.guide_icon_pay,
            R.drawable.guide_icon_treasure,
            R.drawable.guide_icon_live_reg,
            R.drawable.guide_icon_date,
            R.drawable.guide_icon_love,
            R.drawable.guide_icon_active,
    };

    private ImageButton backButton;

    private TextView titleView;
    private ListView listView;
    private long userId;
    private VolleyApi requestManager;
    LayoutInflater inflater;
    /**
     * Backs the adapter; positions in this list are the Integer tags that onClick reads.
     */
    List<UserProfile> rewards = new ArrayList<UserProfile>();
    /**
     * Kept open until the next refresh or onDestroy.
     */
    private Cursor cursor;
    private MessageDBHelper dbHelper;
    private RewardAdapter rewardAdapter;
    /** cannot claim reward again **/
    boolean claiming;
    /** per task: 0 - not done yet, 1 - reward can be claimed, 2 - hidden **/
    int[] rewardStates = {2, 2, 2, 2};
    Map<Long, RewardDetail> rewardMap = new HashMap<Long, RewardDetail>();

    /**
     * Shows the count in a custom layout as a centered toast.
     */
    void showRewardToast(int count) {
        View layout = inflater.inflate(R.layout.toast_reward_reply,
                (ViewGroup) findViewById(R.id.reward_reply_ll));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(getString(R.string.task_reward_tip, count));
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Deletes the row for this message id and the current user, then rebuilds the list so the
     * screen matches the database.
     */
    private void deleteReward(long now) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("msg_id").append("=").append(now)
                .append(" AND ").append("user_id").append("=").append(userId);
        dbHelper.delete(selectionBuilder.toString(), null);
        // refresh db
        refreshList();
    }

    /**
     * Writes the new state into the row for this message id and user, then rebuilds the list from
     * a fresh query.
     */
    final void updateReward(long now, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("msg_id").append("=").append(now)
                .append(" AND ").append("user_id").append("=").append(userId);
        dbHelper.update(cv, selectionBuilder.toString(), null);
        // refresh
        refreshList();
    }

    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.btn_back_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    /**
     * userId must be read first because refreshList and markRewardsRead both filter by it;
     * onNewIntent calls this again for a new uid.
     */
    private void loadData() {
        // init data
        userId = getIntent().getLongExtra("uid", 0);
        refreshList();
        // mark read
        markRewardsRead();
        // notification related
        NotificationHelper.getInstance(getApplicationContext())
                .cancelNotification(10);
        // get status
        requestManager.getTaskAwards(userId, new RewardLoadListener(this), new RewardErrorHandler(this));
    }

    final void refreshList() {
        // A new list is built and then swapped into rewards, so the adapter never sees a
        // half-built list.
        List<UserProfile> viewRewards = new ArrayList<UserProfile>();
        // The previous cursor is closed before it is replaced by a new query.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // 715146 is the id of the reward message thread
        cursor = dbHelper.queryLastMessage(715146L, userId);
        if (cursor != null) {
            int[] indexes = {
                    cursor.getColumnIndex("msg_id"),
                    cursor.getColumnIndex("subtype"),
                    cursor.getColumnIndex("state"),
                    cursor.getColumnIndex("content"),
                    cursor.getColumnIndex("timestamp"),
            };
            // On an empty cursor isAfterLast is true, so the loop is skipped and only task rows
            // are added.
            cursor.moveToFirst();
            boolean hasRedeemed = false;
            while (!cursor.isAfterLast()) {
                final UserProfile reward = new UserProfile();
                reward.lastSeenTime = cursor.getLong(indexes[0]);
                reward.score = cursor.getInt(indexes[1]);
                reward.height = cursor.getInt(indexes[2]);
                reward.nickname = cursor.getString(indexes[3]);
                reward.balance = cursor.getLong(indexes[4]);
                if (reward.score == 21) {
                    if (!hasRedeemed) {
                        // only the first entry of subtype 21 is shown
                        hasRedeemed = true;
                        viewRewards.add(reward);
                    }
                } else {
                    viewRewards.add(reward);
                }
                cursor.moveToNext();
            }
        }
        // add normal tasks
        final String[] rewardDescs = RewardActivity.rewardTitles;
        int size = rewardStates.length;
        // Example: with rewardStates {0,1,2,1}, index 0 becomes a "not done" row with score 22,
        // index 1 is always skipped, index 2 is hidden and index 3 becomes a claimable row with
        // score 24.
        for (int i = 0; i < size; ++i) {
            // hidden task, or love reward
            if (rewardStates[i] == 2
                    || i == 1) {
                continue;
            }
            final UserProfile reward = new UserProfile();
            // 12 leads onClick to the task's screen and 0 leads it to claim the reward.
            int rewardStatus = 12; /* default for others */
            if (rewardStates[i] == 0) {
                // not done yet
                rewardStatus = 12;
            } else if (rewardStates[i] == 1) {
                // can be claimed
                rewardStatus = 0;
            }
            reward.nickname = rewardDescs[i];
            reward.height = rewardStatus;
            switch (i) {
                case 0:
                    reward.score = 22; /* date reward score */
                    break;
                case 1:
                    reward.score = 28; /* love reward score */
                    break;
                case 2:
                    reward.score = 23; /* survey reward score */
                    break;
                case 3:
                    reward.score = 24; /* pay reward score */
                    break;
            }
            viewRewards.add(reward);
        }
        rewards.clear();
        rewards.addAll(viewRewards);
        // The adapter is created on the first refresh; later calls only notify it of changes.
        if (rewardAdapter == null) {
            rewardAdapter = new RewardAdapter(this);
            listView.setAdapter(rewardAdapter);
        } else {
            rewardAdapter.notifyDataSetChanged();
        }
    }

    private void markRewardsRead() {
        ChatModel.getInstance(getApplicationContext()).clearNewCount(715146L, userId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.reward_action_view) {
            // Ignores views whose tag is not an Integer position and any click while a claim is in
            // progress.
            if (!(view.getTag() instanceof Integer)
                    || claiming) {
                return;
            }
            // On the server-claim path this stays true here; only the navigation branch clears it
            // within this method.
            claiming = true;
            UserProfile reward = rewards.get((Integer) view.getTag());
            // Task entries built in refreshList never set lastSeenTime, so a value here marks a
            // database message claimed by its id.
            if (reward.lastSeenTime != 0) {
                // submit reward
                requestManager.requestAwards(userId, reward.lastSeenTime,
                        new RewardClaimListener(this, reward.lastSeenTime, reward.score), new RewardErrorHandler(this));

                com.umeng.a.a_2.a(this,"daily_reward_get");
                StatisticsAgent.recordAction(this, "daily_reward_get");
            } else {
                Logger.log("RewardActivity", "get reward:" + reward.nickname);
                // Opens MainActivity on the discovery tab with a guide type by score: 24→13,
                // 22→10, 28→11, 23→12. Other scores leave tab null and nothing opens.
                if (reward.height == 12) {
                    String tab = null;
                    int type = 0;
                    if (reward.score == 24) {
                        tab = "discovery";
                        type = 13;

                        com.umeng.a.a_2.a(this, "recharge_reward_start");
                        StatisticsAgent.recordAction(this,"recharge_reward_start");
                    } else if (reward.score == 22) {
                        tab = "discovery";
                        type = 10;

                        com.umeng.a.a_2.a(this, "date_reward_start");
                        StatisticsAgent.recordAction(this,"date_reward_start");
                    } else if (reward.score == 28) {
                        tab = "discovery";
                        type = 11;
                    } else if (reward.score == 23) {

                        com.umeng.a.a_2.a(this, "survey_reward_start");
                        StatisticsAgent.recordAction(this, "survey_reward_start");
                        tab = "discovery";
                        type = 12;
                    }
                    if (!TextUtils.isEmpty(tab)) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("tab", tab);
                        intent.putExtra("guide_type", type);
                        startActivity(intent);
                        finish();
                    }
                    claiming = false;
                } else if (reward.height == 0) {
                    // get award
                    int type = -1;
                    if (reward.score == 22) {
                        type = 0; /*date*/

                        com.umeng.a.a_2.a(this,"date_reward_get");
                        StatisticsAgent.recordAction(this, "date_reward_get");
                    } else if (reward.score == 28) {
                        type = 1; /*love*/
                    } else if (reward.score == 23) {
                        type = 2; /*survey*/

                        com.umeng.a.a_2.a(this,"survey_reward_get");
                        StatisticsAgent.recordAction(this, "survey_reward_get");
                    } else if (reward.score == 24) {
                        type = 3; /*pay*/

                        com.umeng.a.a_2.a(this,"recharge_reward_get");
                        StatisticsAgent.recordAction(this, "recharge_reward_get");
                    }
                    if (type != -1) {
                        requestManager.requestTaskAwards(userId, type,
                                new RewardStatusListener(this, type), new RewardErrorHandler(this));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_single);
        initTitleBar("支付中心");
        listView = (ListView) findViewById(R.id.listView1);
        inflater = LayoutInflater.from(this);
        // requestManager and dbHelper must exist before loadData, which uses both.
        requestManager = VolleyApi.getInstance(getApplicationContext());
        dbHelper = new MessageDBHelper(getApplicationContext());
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Closes the last cursor opened by refreshList.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent lets loadData read the new intent's uid.
        setIntent(intent);
        loadData();
    }
}

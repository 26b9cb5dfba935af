package com.mivinex.lvban.module.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.imagefetcher.ImageLoader;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.view.MyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励中心：任务列表、领取奖励
 */
public class RewardActivity extends MyActivity {

    /** 任务图标，按任务类型 */
    static final int[] iconResIds = {
            R.drawable.guide_icon_active, R.drawable.guide_icon_date, R.drawable.guide_icon_love,
            R.drawable.guide_icon_survey, R.drawable.guide_icon_pay, R.drawable.guide_icon_treasure,
            R.drawable.guide_icon_live_reg, R.drawable.guide_icon_active, R.drawable.guide_icon_active,
            R.drawable.guide_icon_active, R.drawable.guide_icon_active};

    /** 任务类型对应发现页的引导：1 约会，2 一见钟情，3 大调查，4 充值，5 动态 */
    private static final int[] guideTypes = {0, 10, 11, 12, 13, 14};

    Activity hostActivity = this;
    List<RewardItem> itemList = new ArrayList<RewardItem>();
    List<RewardUser> rewardList;
    RewardAdapter rankAdapter;
    VolleyApi dataLoader;
    UserInfo currentUser;
    TextView subtitleView;
    String strategyUrl;
    boolean timerStarted;
    /** 在线时长已满，可以领取 */
    boolean loaded;
    int minutes;
    int seconds;
    private long countdownEnd;
    private View photosView;
    private SimpleDraweeView[] photoViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.activity_reward_center);
    }

    @Override
    protected void initData() {
        setTitleBar("奖励中心", true);
        currentUser = UserInfoModel.getInstance(self).getCurrentUserInfo();
        strategyUrl = String.format("http://www.app.example/v2/doc/wap/member/listStrategy.vm?uid=%d", currentUser.id);
        dataLoader = VolleyApi.getInstance(getApplicationContext());
        subtitleView = (TextView) findViewById(R.id.reward_balance);
        subtitleView.setText("0");
        photosView = findViewById(R.id.reward_photos);
        photoViews = new SimpleDraweeView[] {(SimpleDraweeView) findViewById(R.id.reward_photo_1),
                (SimpleDraweeView) findViewById(R.id.reward_photo_2), (SimpleDraweeView) findViewById(R.id.reward_photo_3)};
        setPhotosVisible(false);
        rankAdapter = new RewardAdapter(this);
        ((ListView) findViewById(R.id.reward_list)).setAdapter(rankAdapter);
    }

    @Override
    protected void initListener() {
        dataLoader.getAwardsList(new RewardInfoCallback(this), new RewardErrorListener(this));
    }

    /** 在线时长任务的倒计时 */
    final void startCountdown(long remainSeconds) {
        timerStarted = true;
        countdownEnd = System.currentTimeMillis() + remainSeconds * 1000;
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 1) {
            long left = (countdownEnd - System.currentTimeMillis() + 999) / 1000;
            if (left <= 0) {
                loaded = true;
            } else {
                minutes = (int) (left / 60);
                seconds = (int) (left % 60);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            rankAdapter.notifyDataSetChanged();
        }
    }

    /** 去完成任务：回到发现页并提示对应入口 */
    final void openRewardAction(int type) {
        if (type > 0 && type < guideTypes.length) {
            startActivity(new Intent(self, MainActivity.class)
                    .putExtra("tab", "discovery")
                    .putExtra("guide_type", guideTypes[type]));
            finish();
        }
    }

    final void setPhotosVisible(boolean visible) {
        photosView.setVisibility(visible ? View.VISIBLE : View.GONE);
        for (int i = 0; visible && i < photoViews.length; i++) {
            if (i < rewardList.size()) {
                ImageLoader.loadCircleUrlDefaultSize(photoViews[i], rewardList.get(i).headImg);
            }
        }
    }

    @Override
    protected void onPause() {
        handler.removeMessages(1);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timerStarted && !loaded) {
            handler.sendEmptyMessage(1);
        }
    }
}

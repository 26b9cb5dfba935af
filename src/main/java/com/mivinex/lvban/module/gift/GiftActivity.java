/*
 * Shows the current user's received gifts in a grid, with an empty-state image and text and a
 * wealth caption. onCreate binds the views, gets the UserInfoModel and starts a GiftLoadTask that
 * is given this activity. refreshView then draws the screen from the giftRecords and userInfo
 * fields, so those fields must hold the wanted data before it is called.
 */
package com.mivinex.lvban.module.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.module.match.GiftAdapter;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageButton backButton;

    ProgressBar progressBar;

    private ImageView emptyImage;

    private TextView emptyText;

    private TextView wealthText;
    private GridView gridView;

    private GiftAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Read by refreshView; a null or empty list switches the screen to the empty-state image and
     * text.
     */
    List<GiftRecord> giftRecords = new ArrayList<GiftRecord>();

    UserInfoModel userInfoManager;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        initTitleBar("我的礼物");
        emptyImage = (ImageView) findViewById(R.id.list_empty);
        emptyText = (TextView) findViewById(R.id.empty_text);
        wealthText = (TextView) findViewById(R.id.wealth_text);
        gridView = (GridView) findViewById(R.id.gift_grid);
        inflater = LayoutInflater.from(this);
        userInfoManager = UserInfoModel.getInstance(getApplicationContext());
        // The task starts last, after every view and userInfoManager has been assigned, because it
        // receives this activity.
        new GiftLoadTask(this).execute();
    }

    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.navigate_back);
        backButton.setImageResource(R.drawable.selector_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.navigate_back) {
            finish();
        }
    }

    /**
     * The adapter is created on the first non-empty call and only notified on later calls, so the
     * grid keeps one adapter for the life of the activity. With a null or empty list the grid is
     * hidden and the empty image and text are shown instead.
     */
    final void refreshView() {
        if (giftRecords != null && giftRecords.size() > 0) {
            if (adapter == null) {
                adapter = new GiftAdapter(giftRecords, inflater);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }

        // The caption is written only when userInfo has been set; otherwise the text from the
        // layout stays.
        if (userInfo != null) {
            wealthText.setText("收到的礼物（财富值: " + userInfo.wealth + "）");
        }

    }
}

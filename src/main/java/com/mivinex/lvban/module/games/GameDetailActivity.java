/*
 * Shows one game's details and an action button that downloads or opens it. onCreate wires the
 * views, reads uid, gender and the game id from the intent, optionally takes a cached GameInfo
 * from the GameManager list by position, requests fresh details, and binds whatever it already
 * has. When the response arrives, DetailSuccessListener writes into the shared game field and
 * calls bindGame again. bindGame also sets the installed flag, which decides whether the button
 * launches or downloads.
 */
package com.mivinex.lvban.module.games;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener {

    private NetworkImageView logoView;
    private TextView titleText;
    private TextView countText;
    private Button actionButton;
    private HorizontalListView screenshotList;
    private ScreenshotAdapter screenshotAdapter;
    private TextView developerText;
    private TextView versionText;
    private TextView sizeText;
    private TextView systemText;
    private TextView updateTimeText;

    private long uid;
    private int gender;
    private long gameId;

    /**
     * Shared with DetailSuccessListener, which fills it in; null until a cached entry or a parsed
     * response provides one.
     */
    GameInfo game;
    /**
     * Package-private so ScreenshotAdapter can inflate its items; the api field likewise supplies
     * its image loader.
     */
    LayoutInflater inflater;
    private GameManager gameManager;
    VolleyApi api;

    /**
     * Set on each bindGame call and read by onClick to choose between launching and downloading.
     */
    private boolean installed;

    private TextView titleView;
    private ImageButton backButton;
    private ProgressBar progressBar;

    /**
     * Can be called repeatedly: it does nothing while game is null and reuses the screenshot
     * adapter after the first bind.
     */
    final void bindGame() {
        if (game != null) {
            logoView.setImageUrl(game.logoUrl, api.getImageLoader());
            titleText.setText(game.title);
            countText.setText(getString(R.string.games_people, game.num));

            // The install check runs only here, so a game installed after the last bind is
            // detected only when bindGame runs again.
            if (GameManager.isInstalled(getApplicationContext(), game.pkg)) {
                installed = true;
                actionButton.setText("打开");
            } else {
                installed = false;
                actionButton.setText("下载");
            }

            // imageUrl is a comma-separated list, e.g. 'a.png,b.png' gives two screenshots; the
            // split result is copied into an ArrayList, which, unlike the Arrays.asList view, is
            // resizable.
            if (!TextUtils.isEmpty(game.imageUrl)) {
                List<String> urls = new ArrayList<String>(Arrays.asList(game.imageUrl.split(",")));
                if (screenshotAdapter == null) {
                    screenshotAdapter = new ScreenshotAdapter(this, urls);
                    screenshotList.setAdapter(screenshotAdapter);
                } else {
                    screenshotAdapter.setUrls(urls);
                }
            }
            developerText.setText(getString(R.string.games_developer, game.developer));
            versionText.setText(getString(R.string.games_version, game.version));
            // size is divided by 1024 as a long first, then by 1024.0F: 5,767,168 becomes 5632,
            // then 5.5, shown as 5.50MB; any value below 1024 becomes 0.00MB.
            sizeText.setText(getString(R.string.games_size,
                    String.format(Locale.getDefault(), "%.2fMB", game.size / 1024L / 1024.0F)));

            systemText.setText(getString(R.string.games_system, game.system));
            updateTimeText.setText(getString(R.string.games_update_time,
                    AppUtil.formatTime(game.updateTime, "yyyy-MM-dd HH:mm")));
        }
    }

    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.title_bar_text_view);
        titleView.setText(title);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImageResource(R.drawable.btn_nav_back_selector);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            finish();
        } else if (view.getId() == R.id.download_button) {
            // installed reflects the last bindGame; before any bind with a game it is false, so
            // the click goes to downloadGame, which does nothing for a null game.
            if (installed) {
                gameManager.launchGame(getApplicationContext(), game);
            } else {
                gameManager.downloadGame(getApplicationContext(), game, uid, gender);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        initTitleBar("游戏详情");
        logoView = (NetworkImageView) findViewById(R.id.icon_image_view);
        titleText = (TextView) findViewById(R.id.title_text_view);
        countText = (TextView) findViewById(R.id.count_text_view);
        actionButton = (Button) findViewById(R.id.download_button);
        screenshotList = (HorizontalListView) findViewById(R.id.screenshot_view);
        actionButton.setOnClickListener(this);

        developerText = (TextView) findViewById(R.id.developer_text_view);
        versionText = (TextView) findViewById(R.id.version_text_view);
        sizeText = (TextView) findViewById(R.id.size_text_view);
        systemText = (TextView) findViewById(R.id.system_text_view);
        updateTimeText = (TextView) findViewById(R.id.update_time_text_view);

        inflater = LayoutInflater.from(this);
        gameManager = GameManager.getInstance();
        api = VolleyApi.getInstance(getApplicationContext());

        uid = getIntent().getLongExtra("uid", 0);
        gender = getIntent().getIntExtra("gender", 0);
        gameId = getIntent().getLongExtra("game_id", 0);

        // game_position comes from GameListActivity and indexes the GameManager list; -1 means no
        // position was passed and the intent's game_id is used as is.
        int position = getIntent().getIntExtra("game_position", -1);
        if (position != -1) {
            game = gameManager.getGame(position);
            if (game != null) {
                // The cached entry's id replaces the intent's game_id so the request fetches the
                // same game that is already shown.
                gameId = game.id;
            }
        }

        // The request is sent before the first bind; cached data, if any, is shown at once and
        // replaced when the response arrives.
        api.getGameInfo(uid, gameId, new DetailSuccessListener(this), new DetailErrorListener(this));
        bindGame();
    }
}

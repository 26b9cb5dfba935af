/*
 * Lists games from the GameManager singleton and routes taps to downloads, launches or the detail
 * screen. The list is rebound in onResume, so coming back to this screen refreshes it, and the
 * adapter created on first use is reused afterwards. Row buttons carry their position as a tag,
 * which onClick uses to look up the GameInfo in the same manager list that the adapter shows.
 */
package com.mivinex.lvban.module.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;

import java.util.List;

public class GameListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;

    private GameListAdapter adapter;

    private GameManager gameManager;

    private long uid;

    private int gender;

    private LayoutInflater inflater;

    private TextView titleText;
    private ImageButton backButton;
    private ProgressBar progressBar;

    private void initTitleBar(String title) {
        titleText = (TextView) findViewById(R.id.title_bar_text_view);
        titleText.setText(title);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImageResource(R.drawable.btn_nav_back_selector);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * Does nothing for a null or empty list, leaving any earlier adapter and rows in place.
     */
    private void showGames(List<GameInfo> games) {
        if (games == null || games.isEmpty()) {
            return;
        }
        if (adapter == null) {
            adapter = new GameListAdapter(games, inflater, VolleyApi.getInstance(getApplicationContext()).getImageLoader());
            adapter.setItemClickListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.setGames(games);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_button) {
            finish();
        } else if (view.getId() == R.id.download_button) {
            // The tag is the row position set in GameListAdapter.getView; it matches the manager
            // list because the adapter was given that very list.
            GameInfo game = gameManager.getGame((Integer) view.getTag());
            gameManager.downloadGame(getApplicationContext(), game, uid, gender);
        } else if (view.getId() == R.id.open_button) {
            GameInfo game = gameManager.getGame((Integer) view.getTag());
            gameManager.launchGame(getApplicationContext(), game);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        inflater = LayoutInflater.from(this);
        initTitleBar("游戏中心");
        listView = (ListView) findViewById(R.id.game_list_view);
        listView.setOnItemClickListener(this);
        // uid and gender default to 0 and are forwarded to downloads and to the detail screen.
        uid = getIntent().getLongExtra("uid", 0);
        gender = getIntent().getIntExtra("gender", 0);
        gameManager = GameManager.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GameDetailActivity.class);
        // Only the position is passed; GameDetailActivity resolves it against the same GameManager
        // list, so the list order must not change between the tap and the detail screen's
        // onCreate.
        intent.putExtra("game_position", position);
        intent.putExtra("uid", uid);
        intent.putExtra("gender", gender);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGames(gameManager.getGames());
    }
}

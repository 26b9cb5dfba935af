/*
 * Hosts a two-page screen: page 0 lists items to buy and page 1 lists records, each in its own
 * pull-to-refresh list inside a ViewPager. switchTab marks the chosen tab, creates its adapter
 * once and starts a refresh only while that tab's loaded flag is false; onResume clears both
 * flags. Two self-repeating handler messages run while resumed: 0 rotates a winner banner every
 * 1.6 seconds and 1 redraws the record list every 100 ms, and onPause removes both. Buying runs
 * from onClickEnter into the shared TreasureBuyDialog, back through onClickBuy, then to
 * TreasureApi.buyTreasure with response and error listeners.
 */
package com.mivinex.lvban.module.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.chat.FriendsActivity;
import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.view.ViewListPagerAdapter;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class TreasureActivity extends MyActivity implements TreasureItemActionListener {

    private View winnerView;
    private TextView tabBuy;
    private TextView tabRecord;
    private View tabBuyIndicator;
    private View tabRecordIndicator;
    private ViewPager viewPager;
    View winnerPanel;
    TextView winnerName;
    TextView winnerDesc;
    View hintView;
    TextView hintText;
    /**
     * Index 0 is the buy list and index 1 the record list, matching the ViewPager pages and the
     * loaded flags.
     */
    XListView[] lists;
    
    List<TreasureDetail> recordItems;
    TreasureBuyDialog buyDialog;
    List<TreasureDetail> items;
    
    /**
     * loaded[i] true means page i has started a refresh since the last onResume.
     */
    boolean[] loaded;
    TreasureGridAdapter buyAdapter;
    TreasureSimpleAdapter recordAdapter;
    
    List<TreasureLink> winners;
    /**
     * winnerIndex is the next winners entry the banner shows; onMessage wraps it to 0 after the
     * last one.
     */
    int winnerIndex;
    
    /**
     * onClickGive does nothing while treasureId is 0 or below.
     */
    long treasureId;
    String treasureName;
    int treasurePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.treasure_activity);
    }

    @Override
    protected void initData() {
        setTitleBar("一元夺宝", true);
        winnerView = findViewById(R.id.treasure_winner);
        winnerPanel = findViewById(R.id.treasure_winner_panel);
        winnerPanel.setVisibility(View.INVISIBLE);
        winnerName = (TextView) findViewById(R.id.treasure_winner_name);
        winnerDesc = (TextView) findViewById(R.id.treasure_winner_desc);
        hintView = findViewById(R.id.treasure_hint);
        hintView.setVisibility(View.GONE);
        hintText = (TextView) findViewById(R.id.treasure_hint_text);
        tabBuy = (TextView) findViewById(R.id.tab_buy);
        tabRecord = (TextView) findViewById(R.id.tab_record);
        tabBuyIndicator = findViewById(R.id.tab_buy_indicator);
        tabRecordIndicator = findViewById(R.id.tab_record_indicator);
        viewPager = (ViewPager) findViewById(R.id.gallery);
        List<View> views = new ArrayList<View>();
        lists = new XListView[2];
        // Both lists refresh by pull, with load-more turned off.
        for (int i = 0; i < 2; i++) {
            lists[i] = new XListView(this);
            lists[i].setLayoutParams(new ViewPager.LayoutParams());
            lists[i].setPullRefreshEnable(true);
            lists[i].setPullLoadEnable(false);
            views.add(lists[i]);
        }
        viewPager.setAdapter(new ViewListPagerAdapter(views));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        lists[0].setXListViewListener(new TreasureListListener(this));
        lists[1].setXListViewListener(new WinListListener(this));
        lists[1].setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * loaded is allocated here, and onResume writes into it, so it must exist before the first
     * resume.
     */
    @Override
    protected void initListener() {
        // 初始化加载标志
        loaded = new boolean[2];
    }

    @Override
    protected void onResume() {
        // Clearing both flags makes switchTab refresh the visible page on every resume; the other
        // page refreshes only when switchTab is later called for it.
        super.onResume();

        // 重置加载标志
        loaded[0] = false;
        loaded[1] = false;

        // 加载选中的标签内容
        switchTab(viewPager.getCurrentItem());

        // Each message reposts itself from onMessage, so these two calls start the two loops;
        // onPause removes them, so each resume starts one fresh chain of each.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onPause() {
        hideProgress();
        handler.removeMessages(0);
        handler.removeMessages(1);
        super.onPause();
    }

    @Override
    protected void onMessage(Message message) {
        // With the panel visible it fades out over 300 ms and TitleFadeListener is handed the
        // link; otherwise both texts are set and the views shown at once. The index then advances,
        // e.g. with three winners 0, 1, 2, 0.
        switch (message.what) {
            case 0:
                if (winners != null && winners.size() > 0) {
                    TreasureLink link = winners.get(winnerIndex);
                    if (winnerPanel.getVisibility() == View.VISIBLE) {
                        AlphaAnimation alpha = new AlphaAnimation(1, 0);
                        alpha.setDuration(300);
                        alpha.setFillAfter(true);
                        alpha.setAnimationListener(new TitleFadeListener(this, link));
                        winnerPanel.startAnimation(alpha);
                    } else {
                        winnerName.setText(link.title);
                        winnerDesc.setText(link.url);
                        winnerPanel.setVisibility(View.VISIBLE);
                        winnerView.setVisibility(View.VISIBLE);
                    }
                    winnerIndex =
                            winnerIndex == winners.size() - 1 ? 0 : winnerIndex + 1;
                }
                // Reposted after 1600 ms even when winners is empty, so the banner starts once the
                // list is filled.
                handler.sendEmptyMessageDelayed(0, 16 * 100);
                break;
            // Redraws the record list about ten times a second while resumed.
            case 1:
                if (recordAdapter != null) {
                    recordAdapter.notifyDataSetChanged();
                }
                handler.sendEmptyMessageDelayed(1, 100);
                break;
        }
    }

    /**
     * The progress message is shown before the request; the response listener gets both the count
     * and the item.
     */
    private void buyTreasure(TreasureDetail item, int count) {
        showProgress(null, "正在购买，请稍候...", false);
        TreasureApi.buyTreasure(item.treasureId, count, 0L,
                null, new BuyResponseListener(this, count, item),
                new BuyErrorListener(this));
    }

    public void onClickMenuLeft(View v) {
        viewPager.setCurrentItem(0);
    }

    public void onClickMenuRight(View v) {
        viewPager.setCurrentItem(1);
    }

    public void onClickMyRecord(View v) {
        openActivity(TreasureMyActivity.class);
    }

    public void onClickGive(View view) {
        if (treasureId > 0) {
            com.umeng.a.a_2.a(this, "reg_fx_yydb_zs");
            startActivity(new Intent(self, FriendsActivity.class)
                    .putExtra("treasure_id", treasureId)
                    .putExtra("treasure_name", treasureName)
                    .putExtra("treasure_price", treasurePrice));
        }
    }

    /**
     * sel 0 selects the buy page and any other value the record page. The chosen tab's text is
     * disabled and its indicator set to opaque orange 0xffea5a2a, the other to transparent.
     * Adapters are made once and kept across resumes, and startRefresh runs only when the page's
     * flag was false.
     */
    final synchronized void switchTab(int sel) {
        if (sel == 0) {
            tabBuy.setEnabled(false);
            tabRecord.setEnabled(true);
            tabBuyIndicator.setBackgroundColor(0xffea5a2a);
            tabRecordIndicator.setBackgroundColor(0x00000000);
            if (!loaded[0]) {
                loaded[0] = true;
                if (buyAdapter == null) {
                    buyAdapter = new TreasureGridAdapter(this, this);
                    lists[0].setAdapter(buyAdapter);
                }
                lists[0].startRefresh();
            }
        } else {
            tabBuy.setEnabled(true);
            tabRecord.setEnabled(false);
            tabBuyIndicator.setBackgroundColor(0x00000000);
            tabRecordIndicator.setBackgroundColor(0xffea5a2a);
            if (!loaded[1]) {
                loaded[1] = true;
                if (recordAdapter == null) {
                    recordAdapter = new TreasureSimpleAdapter(this, this);
                    lists[1].setAdapter(recordAdapter);
                }
                lists[1].startRefresh();
            }
        }
    }

    @Override
    public void onClickDetail(TreasureDetail item) {
        startActivity(new Intent(self, TreasureInfoActivity.class)
                .putExtra("id", item.treasureId));
    }

    /**
     * The dialog is built on first use and reused for later items.
     */
    @Override
    public void onClickEnter(TreasureDetail item) {
        if (buyDialog == null) {
            buyDialog = new TreasureBuyDialog(this, this);
        }
        buyDialog.showItem(item);
    }

    @Override
    public void onClickBuy(TreasureDetail item, int count) {
        buyTreasure(item, count);
    }

    @Override
    public void onClickWin(TreasureDetail detail) {}
}

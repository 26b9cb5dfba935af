package com.mivinex.lvban.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.frame.BaseFragmentActivity;
import com.mivinex.lvban.module.fs.FSFriend;
import com.mivinex.lvban.module.qk.QkToast;
import com.mivinex.lvban.module.treasure.TreasureApi;
import com.mivinex.lvban.module.userinfo.BlackListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// 联系人
public class FriendsActivity extends BaseFragmentActivity
        implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener, TreasureCountListener {

    private ViewPager mPager;

    /** treasure relative **/
    public static List<FSFriend> selectedFriends;
    /**
     * Set to -1 each time treasure mode starts.
     */
    public static int selectedIndex;
    /**
     * Diamonds per recipient; defaults to 10 when the intent has no treasure_price.
     */
    public static int treasurePrice;
    public static boolean isTreasure;
    private long treasureId;
    private String treasureName;
    private View treasureBar;
    private TextView treasureCountView;
    private TextView treasurePriceView;
    /**
     * Points at the current activity in treasure mode, so updateTreasureCount can be reached
     * through the static field.
     */
    public static TreasureCountListener treasureListener;

    /** tabs **/
    private TextView tabLikeView;
    private TextView tabLikedMeView;
    private TextView tabMutualView;

    private TextView titleView;
    private ImageView indicatorLike;
    private ImageView indicatorLikedMe;
    private ImageView indicatorMutual;
    private Button blacklistButton;
    private ImageButton backButton;

    private FriendsPagerAdapter adapter;

    /**
     * The fs_type extra is read by initViews to choose the first page.
     */
    public static void start(Context context, int fsType) {
        Intent intent = new Intent(context, FriendsActivity.class);
        intent.putExtra("fs_type", fsType);
        context.startActivity(intent);
    }

    private void selectTab(int type){
        if (type == 1){
            mPager.setCurrentItem(2);
        }
        else if (type == 2){
            mPager.setCurrentItem(0);
        }
        else if (type == 3){
            mPager.setCurrentItem(1);
        }
    }

    private void initViews() {
        int fs_type = getIntent().getIntExtra("fs_type", 0);

        // Must run before titleView is used below, because titleView is assigned inside
        // initTitleBar.
        initTitleBar();

        tabLikeView = (TextView) findViewById(R.id.maileme_tv); // select
        tabLikedMeView = (TextView) findViewById(R.id.androiddate_tv);
        tabMutualView = (TextView) findViewById(R.id.other_tv);

        tabLikeView.setOnClickListener(this);
        tabMutualView.setOnClickListener(this);
        tabLikedMeView.setOnClickListener(this);

        indicatorLike = (ImageView) findViewById(R.id.maileme_iv); // select
        indicatorLikedMe = (ImageView) findViewById(R.id.androiddate_iv);
        indicatorMutual = (ImageView) findViewById(R.id.other_iv);

        mPager = (ViewPager) findViewById(R.id.pager);
        adapter = new FriendsPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        // The listener is registered before selectTab, so a page change made there also updates
        // the indicators and the selected tab.
        mPager.setOnPageChangeListener(this);

        // set texts, tab colors
        tabLikeView.setSelected(true);
        indicatorLikedMe.setVisibility(View.GONE);
        indicatorMutual.setVisibility(View.GONE);
        selectTab(fs_type);
        titleView.setText("联系人");
        tabLikeView.setText("我喜欢的");
        tabLikedMeView.setText("喜欢我的");
        tabMutualView.setText("互相喜欢");
        tabLikeView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
        tabLikedMeView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
        tabMutualView.setTextColor(getResources().getColorStateList(R.color.tab_text_color));
        indicatorLike.setBackgroundResource(R.drawable.actionbar_indicator_bg);
        indicatorLikedMe.setBackgroundResource(R.drawable.actionbar_indicator_bg);
        indicatorMutual.setBackgroundResource(R.drawable.actionbar_indicator_bg);

        // treasure?
        treasureBar = findViewById(R.id.treasure_bar);
        treasureBar.setVisibility(isTreasure ? View.VISIBLE : View.GONE);
        // The count and price views are looked up only in treasure mode, so updateTreasureCount
        // depends on that mode.
        if (isTreasure) {
            treasureCountView = (TextView) findViewById(R.id.treasure_count);
            treasurePriceView = (TextView) findViewById(R.id.treasure_price);
            // For example, a price of 10 shows "(10钻/人)".
            treasurePriceView.setText("(" + treasurePrice + "钻/人)");
        }
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("联系人");
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setImageResource(R.drawable.btn_back_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        blacklistButton = (Button) findViewById(R.id.btn_edit);
        blacklistButton.setText("黑名单");
        // The blacklist button is hidden while picking treasure recipients.
        blacklistButton.setVisibility(isTreasure ? View.GONE : View.VISIBLE);
        blacklistButton.setOnClickListener(this);
    }

    @Override
    public void updateTreasureCount() {
        if (selectedFriends != null) {
            // Total cost is the number of selected friends times the price; for example, 3 friends
            // at 10 shows "30钻".
            treasureCountView.setText(selectedFriends.size() * treasurePrice + "钻");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the returned activity set no result; a true "refresh" extra makes the
        // adapter reload its pages.
        if (data!=null){
        	boolean bNeedRefresh = data.getBooleanExtra("refresh", false);
        	if(bNeedRefresh){
        		//refresh data
        		adapter.requestRefresh();
        	}
        }
    	
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        // Tab clicks map straight to pages 0, 1 and 2, unlike the launch-type mapping in
        // selectTab.
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_edit) {
            startActivity(new Intent(FriendsActivity.this, BlackListActivity.class));
        } else if (v.getId() == R.id.maileme_tv) {
            mPager.setCurrentItem(0);
        } else if (v.getId() == R.id.androiddate_tv) {
            mPager.setCurrentItem(1);
        } else if (v.getId() == R.id.other_tv) {
            mPager.setCurrentItem(2);
        }
    }

    // treasure give
    public void onClickTreasureGive(View v) {
        // Stops with a prompt when nobody is selected, so the request below always carries at
        // least one id.
        if (selectedFriends == null || selectedFriends.size() == 0) {
            QkToast.showLong("请选择要赠送的人");
            return;
        }
        JSONArray friendIds = new JSONArray();
        int size = selectedFriends.size();
        if (size > 0) {
            for (int i = 0; i < size; ++i) {
                friendIds.put(selectedFriends.get(i).id);
            }
            com.umeng.a.a_2.a(this, "reg_fx_yydb_qrzs");
            // Sends the treasure id and the selected ids; the outcome goes to the success and
            // error listeners, which are given this activity.
            TreasureApi.buyTreasure(treasureId, 1L, 0L, friendIds,
                    new TreasureBuySuccessListener(this), new TreasureBuyErrorListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_friend_layout);

        // treasure?
        treasureId = getIntent().getLongExtra("treasure_id", 0);
        if (treasureId > 0) {
            treasureListener = this;
            treasureName = getIntent().getStringExtra("treasure_name");
            treasurePrice = getIntent().getIntExtra("treasure_price", 10);
            isTreasure = true;
            // A fresh empty list on each treasure-mode launch drops any selection left from an
            // earlier instance.
            selectedFriends = new ArrayList<FSFriend>();
            selectedIndex = -1;
        } else {
            isTreasure = false;
        }

        initViews();

        NotificationHelper.getInstance(getApplicationContext())
                .cancelNotification(10);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps exactly one indicator visible and one tab selected to match the page; positions
        // outside 0–2 change nothing.
        if (position == 0) {
            indicatorLike.setVisibility(View.VISIBLE);
            indicatorLikedMe.setVisibility(View.GONE);
            indicatorMutual.setVisibility(View.GONE);
            tabLikeView.setSelected(true);
            tabLikedMeView.setSelected(false);
            tabMutualView.setSelected(false);
        } else if (position == 1) {
            indicatorLike.setVisibility(View.GONE);
            indicatorLikedMe.setVisibility(View.VISIBLE);
            indicatorMutual.setVisibility(View.GONE);
            tabLikeView.setSelected(false);
            tabLikedMeView.setSelected(true);
            tabMutualView.setSelected(false);
        } else if (position == 2) {
            indicatorLike.setVisibility(View.GONE);
            indicatorLikedMe.setVisibility(View.GONE);
            indicatorMutual.setVisibility(View.VISIBLE);
            tabLikeView.setSelected(false);
            tabLikedMeView.setSelected(false);
            tabMutualView.setSelected(true);
        }
        
    }
}

/*
 * Shows the visitors of the user whose id comes in the uid intent extra. onCreate loads the first
 * page. The OverListView pull callbacks either reload from cursor 0 or load more from
 * loadMoreCursor, and the loading and loadingMore flags block a second pull while either is set.
 * Each reply goes to VisitorsResponseListener or VisitorsErrorHandler, which receive this
 * activity. refreshView then shows either the visitor list or a panel whose button opens
 * IapppayActivity to buy VIP.
 */
package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.OverListView;
import com.mivinex.lvban.common.widget.ScrollStateListener;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

public class VisitorsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ScrollStateListener {

    private ImageButton backButton;
    private TextView titleView;
    private ProgressBar loadingBar;
    private VolleyApi visitorRequest;

    private View emptyPanel;
    private TextView emptyTitle;
    private TextView emptyHint;
    private TextView vipButton;

    OverListView listView;
    private ListView contentListView;
    private View emptyListHint;

    private long userId;
    UserInfoAdapter visitorAdapter;
    /**
     * A one-element array holding the cursor for the next page; onClose passes its value to
     * loadVisitors.
     */
    long[] loadMoreCursor = new long[1];
    /**
     * refreshView reads index 0 to choose the view, where 1 or 2 shows the list. Index 2 holds the
     * visitor count used in the title and the empty panel. Index 1 is not read in this class.
     */
    int[] visitorStats = new int[3];

    List<UserInfo> visitors = new ArrayList<UserInfo>();
    boolean loading = false;
    boolean loadingMore = false;

    private void loadVisitors(long cursor) {
        // A uid of 0 or less, including a missing extra, sends no request.
        if(userId <=0) return;

        // The progress bar appears only when loading is already set, so a load-more request shows
        // none.
        if(loading){
            showLoading();
        }

        // Each request goes through the shared VolleyApi instance, and both reply listeners get
        // this activity.
        visitorRequest = VolleyApi.getInstance(getApplicationContext());
        visitorRequest.getVisitorList(userId, cursor,
                new VisitorsResponseListener(this), new VisitorsErrorHandler(this));
    }

    private void bindTitle(String title) {
        titleView = (TextView) this.findViewById(R.id.id_title_text);
        titleView.setText(title);
        backButton = (ImageButton) this.findViewById(R.id.id_title_back_btn);
        backButton.setImageResource(R.drawable.icon_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        loadingBar = (ProgressBar) findViewById(R.id.id_loading_progress);
    }

    private void showLoading(){
        loadingBar.setVisibility(View.VISIBLE);
    }

    final void hideLoading(){
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * The adapter is created on the first refresh that has visitors and wraps the visitors list
     * itself, so later refreshes only call notifyDataSetChanged.
     */
    final void refreshView(){
        if(visitorStats[0] == 1 || visitorStats[0] == 2){  //VIP users see the visitor list
            emptyPanel.setVisibility(View.GONE);
            if(visitors.size() > 0){
                listView.setVisibility(View.VISIBLE);
                emptyListHint.setVisibility(View.GONE);
                if(visitorAdapter == null){
                    visitorAdapter = new UserInfoAdapter(this, visitors);
                    contentListView.setAdapter(visitorAdapter);
                }else{
                    visitorAdapter.notifyDataSetChanged();
                }
            }else{
                listView.setVisibility(View.GONE);
                emptyListHint.setVisibility(View.VISIBLE);
            }

            // For example, a count of 5 gives the title 访客记录(5); a count of zero or less shows the
            // plain title.
            if(visitorStats[2] > 0){
                titleView.setText("访客记录("+visitorStats[2]+")");
            }else{
                titleView.setText("访客记录");
            }
        }else{
            listView.setVisibility(View.GONE);
            emptyListHint.setVisibility(View.GONE);
            emptyPanel.setVisibility(View.VISIBLE);
            // Without VIP only the count is shown, set in a font tag inside HTML text, e.g. 3
            // gives 已经有 3 人查看过你的资料. With no visitors the hint is shown instead.
            if(visitorStats[2] > 0){
                emptyTitle.setText(Html.fromHtml(
                        String.format("已经有 <span><font color=\"#F38218\">%d</span> 人查看过你的资料",
                                visitorStats[2])));
                emptyHint.setVisibility(View.GONE);

            }else{
                emptyTitle.setText("还没有人查看过你的资料");
                emptyHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A pull to refresh reloads from cursor 0. If a load is already running, the refresh header is
     * closed and stamped with the current time.
     */
    @Override
    public void onOpen() {
        if(!loading && !loadingMore){  //保证没有正在读取数据
            loading = true;
            loadVisitors(0);
        }else{
            listView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
        }
    }

    /**
     * Pulling past the end loads the next page from loadMoreCursor[0]. If a load is already
     * running, the load-more footer is stopped instead.
     */
    @Override
    public void onClose() {
        if(!loading && !loadingMore){  //保证没有正在读取数据
            loadingMore = true;
            loadVisitors(loadMoreCursor[0]);
        }else{
            listView.stopLoadMore(true);
        }
    }

    /**
     * id is the visitor's id and userId is the viewer's, while position -1 and type 1 are passed
     * as fixed extras.
     */
    public void openContact(long id, long userId) {
        Intent intent = new Intent(this.getApplicationContext(), ContactActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("position", -1);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.id_title_back_btn)
            this.finish();
        else if(v.getId() == R.id.vip_but){
            // The VIP purchase screen receives this page's uid, and the tap is recorded under
            // visitors_buy_vip.
            Intent intent = new Intent(this, IapppayActivity.class);
            intent.putExtra("is_buy_vip", true);
            intent.putExtra("uid",userId);
            startActivity(intent);
            StatisticsAgent.recordAction(this, "visitors_buy_vip");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors);

        bindTitle("访客记录");

        emptyPanel = findViewById(R.id.id_empty_panel);
        emptyTitle = (TextView) findViewById(R.id.id_empty_title);
        emptyHint = (TextView) findViewById(R.id.id_empty_hint);
        vipButton = (TextView) findViewById(R.id.vip_but);
        vipButton.setOnClickListener(this);

        listView = (OverListView) findViewById(R.id.id_listview);
        listView.setOnOverListListener(this);
        contentListView = listView.getListView();
        contentListView.setOnItemClickListener(this);

        emptyListHint = findViewById(R.id.id_nodata_hint);

        userId = this.getIntent().getLongExtra("uid", 0);
        // loading is set only after loadVisitors returns, so the first request shows no progress
        // bar, but pulls are still blocked while the flag stays set.
        loadVisitors(0);
        loading = true;
    }

    /**
     * Clicks made before the adapter exists, such as on an empty list, are ignored; otherwise the
     * tapped visitor's contact page opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(visitorAdapter != null){
            UserInfo user = (UserInfo) visitorAdapter.getItem(position);
            if(user != null){
                openContact(user.id, userId);
            }
        }
    }

}

/*
 * Lists the DateMember rows for one message type, taking the user id, message type, title and
 * manager flag from intent extras. Pages come from VolleyApi.sendDatingMessage, called with max 0
 * for the first page and cursor[0] for later pages; the load and error listener classes receive
 * this activity. The loading and noMore flags decide whether OverListView's onOpen and onClose
 * callbacks start a request or just stop the widget. Managers get a pass button in each row.
 * Tapping a row opens a contact screen for type 2 and the date's detail screen for other types.
 */
package com.mivinex.lvban.module.date;

import android.content.Intent;
import android.os.Bundle;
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
import com.mivinex.lvban.module.match.ContactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动成员列表界面
 */
public class DateMemberActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ScrollStateListener {

    private DateModel dateManager;

    private TextView titleView;
    private ImageButton backButton;

    private ListView listView;
    DateMemberAdapter adapter;
    List<DateMember> members = new ArrayList<>();
    /**
     * One-element holder for the paging cursor; its value is sent as max when more rows are
     * loaded.
     */
    long[] cursor = new long[1];

    //view
    ProgressBar progressBar;
    OverListView overListView;

    //请求api
    private VolleyApi dateApi;

    //参数
    private long userId;//登录用户id
    private int msgType;//消息类型，1报名被通过，2有人报名，3有人邀请，4约会被取消
    private String title;//标题
    private boolean isManager;//是否为管理者

    boolean loading = false;//加载中
    boolean noMore = false;
    private boolean autoLoad = true;

    /**
     * Shows the title-bar spinner after queuing the request, so progressBar must already have been
     * found by initTitleBar.
     */
    private void loadDates(long max) {
        dateApi.sendDatingMessage(userId, msgType, max, new DateMemberLoadListener(this), new DateMemberErrorListener(this));
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示标题
     */
    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.normal_title);
        titleView.setText(title);

        backButton = (ImageButton) findViewById(R.id.normal_back_btn);
        backButton.setImageResource(R.drawable.xbutton_left);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.normal_loader);
    }

    @Override
    public void onOpen() {
        // A refresh starts only when nothing is loading and noMore is unset; otherwise the refresh
        // indicator is stopped and stamped with the current time.
        if (!loading && !noMore) {
            loading = true;
            loadDates(0);
        } else
            overListView.stopRefresh(AppUtil.formatTime(System.currentTimeMillis()));
    }

    @Override
    public void onClose() {
        // This path sets noMore before requesting with cursor[0], so later onOpen and onClose
        // calls take their else branch until noMore is cleared.
        if (!loading && !noMore) {
            noMore = true;
            loadDates(cursor[0]);
        } else
            overListView.stopLoadMore(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_back_btn) {
            finish();
        } else if (v.getId() == R.id.btn_pass) {
            // The row position comes from the button's tag; if getMember returns null for it,
            // nothing is sent.
            int position = (Integer) v.getTag();
            DateMember member = adapter.getMember(position);
            if (member != null) {
                dateApi.datingPass(userId, member.id, new DateMemberPassListener(this, position), new DateMemberErrorListener(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_member_activity);

        overListView = (OverListView) findViewById(R.id.over_list);
        overListView.setOnOverListListener(this);
        listView = overListView.getListView();
        listView.setDivider(getResources().getDrawable(R.color.list_line));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        dateManager = DateModel.getInstance(getApplicationContext());

        dateApi = VolleyApi.getInstance(getApplicationContext());
        userId = getIntent().getLongExtra("user_id", 0L);
        msgType = getIntent().getIntExtra("msg_type", 0);
        title = getIntent().getStringExtra("title");
        isManager = getIntent().getBooleanExtra("is_manager", false);

        initTitleBar(title);

        adapter = new DateMemberAdapter(this, members, msgType);
        // Only managers get the pass button, and its clicks come back to onClick here.
        adapter.setShowPass(isManager);
        adapter.setPassClickListener(this);
        listView.setAdapter(adapter);

        // Setting loading before the first request makes a refresh started in the meantime stop
        // instead of sending a second request. initTitleBar has already run, so progressBar exists
        // for loadDates.
        loading = true;
        loadDates(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DateMember member = members.get(position);
        if (member != null) {
            // Type 2 opens ContactActivity with the member id, the user id and type 5. Other types
            // open DateDetailActivity for the member's dateId.
            if (msgType == 2) {
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("id", member.id);
                intent.putExtra("userId", userId);
                intent.putExtra("type", 5);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DateDetailActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("date_id", member.dateId);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reaching the last row while the list is idle starts a load-more, e.g. with 20 rows, once
        // position 19 is the last visible one.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            overListView.startLoadMore();
        }
    }
}

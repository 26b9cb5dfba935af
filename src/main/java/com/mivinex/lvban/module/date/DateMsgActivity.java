/*
 * Shows the date-message categories and loads their counts with VolleyApi.getDatingMessages. Each
 * load also clears the chat new-message count and cancels notification 10. Tapping row i opens
 * DateMemberActivity with message type i + 1 and titles[i], marks type 2 as the manager view, and
 * zeroes unreadCounts[i]. onNewIntent swaps in the new intent and reloads, so the uid extra is
 * read again.
 */
package com.mivinex.lvban.module.date;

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
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.chat.NotificationHelper;

import java.util.Arrays;

/**
 * 约会消息列表
 */
public class DateMsgActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //约会消息类型
    public static final Integer MSG_TYPE_PASSED = 11;
    public static final Integer MSG_TYPE_APPLIED = 12;
    public static final Integer MSG_TYPE_INVITED = 13;
    public static final Integer MSG_TYPE_CANCELED = 14;

    private DateModel dateManager;

    private TextView titleView;
    private ImageButton backButton;
    LayoutInflater inflater;

    private ListView listView;
    DateMsgAdapter adapter;

    //view
    ProgressBar progressBar;

    static final int[] icons = new int[]{R.drawable.msg_red, R.drawable.msg_yellow, R.drawable.msg_green, R.drawable.msg_blue};
    /**
     * Indexed by list position in onItemClick, e.g. position 1 gives the second title and message
     * type 2.
     */
    static final String[] titles = new String[]{"报名被通过", "有人报名", "有人邀请", "约会被取消"};

    //请求api
    private VolleyApi dateApi;

    //参数
    private long userId;//登录用户id

    /**
     * One unread counter per category, four slots in the same order as titles; tapping a row
     * zeroes its slot.
     */
    int[] unreadCounts = new int[4];

    /**
     * 显示标题
     */
    private void initTitleBar(String title) {
        titleView = (TextView) findViewById(R.id.normal_title);
        titleView.setText(title);

        backButton = (ImageButton) findViewById(R.id.normal_back_btn);
        backButton.setImageResource(R.drawable.xbutton_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.normal_loader);

    }

    private void loadMessages() {
        // userId is read from the current intent on every load, before markRead sends it, so after
        // onNewIntent the new uid is used for both the request and the clear.
        userId = getIntent().getLongExtra("uid", 0L);
        // progressBar comes from initTitleBar, which onCreate calls before this method.
        progressBar.setVisibility(View.VISIBLE);
        dateApi.getDatingMessages(userId, new DateMsgCountListener(this), new DateMsgErrorListener(this));

        markRead();
        NotificationHelper.getInstance(getApplicationContext()).cancelNotification(10);
    }

    /**
     * 清除消息未读数
     */
    private void markRead() {
        ChatModel.getInstance(getApplicationContext()).clearNewCount(715194L, userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returning screen only triggers a redraw from the current data; request and result
        // codes are ignored.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.normal_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_msg_activity);

        inflater = LayoutInflater.from(this);

        initTitleBar("活动动态");

        listView = (ListView) findViewById(R.id.msg_list);
        listView.setOnItemClickListener(this);

        dateManager = DateModel.getInstance(getApplicationContext());

        dateApi = VolleyApi.getInstance(getApplicationContext());

        adapter = new DateMsgAdapter(this);
        listView.setAdapter(adapter);

        loadMessages();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DateMsgActivity.this, DateMemberActivity.class);
        intent.putExtra("user_id", userId);
        int msgType = position + 1;//消息类型，1报名被通过，2有人报名，3有人邀请，4约会被取消
        intent.putExtra("msg_type", msgType);
        intent.putExtra("title", titles[position]);
        // Only type 2, at position 1, opens the member list as manager, which turns on the pass
        // button there.
        intent.putExtra("is_manager", msgType == 2);
        startActivity(intent);
        Logger.debug("DateMsgActivity","onItemClick position"+position);
        // The tapped category's count is cleared locally and the list is redrawn at once, without
        // a server call.
        unreadCounts[position] = 0;
        Logger.debug("DateMsgActivity","onItemClick counts:"+Arrays.toString(unreadCounts));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because loadMessages reads getIntent(); without it the old uid would
        // be reused.
        setIntent(intent);
        loadMessages();
    }
}

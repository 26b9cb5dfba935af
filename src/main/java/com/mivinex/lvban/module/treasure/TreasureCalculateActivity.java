/*
 * Shows the calculation details of one period. isIntentValid rejects a missing period id, initData
 * builds a list with a header of user and result text views, and initListener shows a progress
 * message and calls TreasureApi.getCalculateDetail, handing this activity to the response and
 * error listeners.
 */
package com.mivinex.lvban.module.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.ToastUtil;
import com.mivinex.lvban.module.view.MyActivity;
import com.mivinex.lvban.module.xlist.XListView;

import java.util.List;

public class TreasureCalculateActivity extends MyActivity {

    private XListView listView;
    String winNum;
    long startNum;
    long valueA;
    int totalNum;
    private long periodId;
    List<TreasureItem> records;
    TextView nameText;
    TextView periodText;
    TextView totalText;
    TextView rateText;
    TextView resultText;
    TextView countText;
    TreasureListAdapter adapter;

    @Override
    protected boolean isIntentValid(Intent intent) {
        // A missing "id" extra reads as 0 and is rejected like an explicit 0: a toast, finish, and
        // false.
        periodId = intent.getLongExtra("id", 0);
        if (periodId == 0) {
            ToastUtil.showToast("期号错误");
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.treasure_calculateactivity);
    }

    @Override
    protected void initData() {
        setTitleBar("计算详情", true);
        // The header is inflated with no parent and attached before setAdapter, the order ListView
        // requires on older Android versions.
        View head = View.inflate(self, R.layout.treasure_my_user, null);
        nameText = (TextView) head.findViewById(R.id.user_name);
        periodText = (TextView) head.findViewById(R.id.user_winner);
        totalText = (TextView) head.findViewById(R.id.user_shares);
        rateText = (TextView) head.findViewById(R.id.user_percent);
        countText = (TextView) head.findViewById(R.id.user_total);
        resultText = (TextView) head.findViewById(R.id.result);
        listView = (XListView) findViewById(R.id.list);
        // Both pull gestures are off, so the list shows only what the single request returns.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.addHeaderView(head);
        adapter = new TreasureListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        showProgress(null, "正在获取数据...", false);
        TreasureApi.getCalculateDetail(periodId,
                new CalculateResponseListener(this),
                new CalculateErrorListener(this));
    }

}

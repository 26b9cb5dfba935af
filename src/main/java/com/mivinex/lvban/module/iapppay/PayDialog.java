/*
 * Prompt dialog with a cancel button and a recharge button; it shows payMessage or a default text
 * about running out of diamonds. A click on either button closes the dialog and records a
 * statistics action. Recharge also opens IapppayActivity for the given uid with
 * startActivityForResult, so the result returns under requestCode to the activity behind context.
 * Each show() records a recharge_activity action.
 */
package com.mivinex.lvban.module.iapppay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.plugin.statistics.StatisticsAgent;

public class PayDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;

    private TextView titleView;
    private TextView messageView;

    private Button cancelButton;
    private Button rechargeButton;
    private Button vipButton;

    private int requestCode;
    private long uid;

    private String payMessage;

    /**
     * context must be an Activity, because openIapppayActivity casts it to start the payment
     * screen for a result.
     */
    public PayDialog(Context context, int requestCode, long uid, String payMessage) {
        super(context, R.style.permission_dialog);
        this.context = context;
        this.requestCode = requestCode;
        this.uid = uid;
        this.payMessage = payMessage;
    }

    private void setupViews() {
        titleView.setText("提示");

        // An empty or null payMessage falls back to the built-in message.
        if (!TextUtils.isEmpty(payMessage)) {
            messageView.setText(payMessage);
        } else {
            messageView.setText("OH no!钱袋空了，需要钻石才能向女神打招呼哦！");
        }

        cancelButton.setText("取消");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);

        rechargeButton.setText("获取钻石");
        rechargeButton.setVisibility(View.VISIBLE);
        rechargeButton.setOnClickListener(this);

    }

    private void openIapppayActivity() {
        Intent intent = new Intent(context, IapppayActivity.class);
        intent.putExtra("uid", uid);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * cancel() runs first, so the dialog is gone before any other screen opens.
     */
    @Override
    public void onClick(View v) {
        cancel();

        if(v.getId() == R.id.cancel) {
            //未点击充值统计
            com.umeng.a.a_2.a(context, "recharge_no_click");
            StatisticsAgent.recordAction(context, "recharge_no_click");

        } else if(v.getId() == R.id.recharge) {
            //点击充值钻石统计
            com.umeng.a.a_2.a(context, "recharge_yes_click");
            StatisticsAgent.recordAction(context, "recharge_yes_click");

            openIapppayActivity();

        } else if(v.getId() == R.id.vip_center) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up here, so setupViews must not run before onCreate or the view
        // fields would still be null.
        setContentView(R.layout.pay_dialog);

        titleView = (TextView)findViewById(R.id.title);
        messageView = (TextView)findViewById(R.id.message);

        // The close icon has its own listener and does not go through this onClick.
        View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        cancelButton = (Button)findViewById(R.id.cancel);
        rechargeButton = (Button)findViewById(R.id.recharge);
        vipButton = (Button)findViewById(R.id.vip_center);

        setupViews();

    }

    @Override
    public void show() {
        super.show();

        com.umeng.a.a_2.a(context, "recharge_activity");
        StatisticsAgent.recordAction(context, "recharge_activity");
    }

}

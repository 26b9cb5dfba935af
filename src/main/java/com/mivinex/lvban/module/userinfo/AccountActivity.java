/*
 * Shows the current user's account page: points, VIP expiry, a money figure, a charm level and
 * identity text, with buttons that lead to recharge, VIP purchase, exchange and web pages.
 * onCreate builds the views, shows the progress bar, asks VolleyApi for the account with handlers
 * built on this activity, and loads the local user record. bindAccount then fills the views from
 * an AccountInfo. Each screen launched for a result has its own request code, and onActivityResult
 * re-queries the account when one of them returns successfully, so the page can show fresh values
 * after a purchase or exchange.
 */
package com.mivinex.lvban.module.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.DateFormatUtil;
import com.mivinex.lvban.R;
import com.mivinex.lvban.RegisterEventReporter;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.net.VolleyApi;
import com.mivinex.lvban.common.widget.WebActivity;
import com.mivinex.lvban.module.discovery.ExchangeActivity;
import com.mivinex.lvban.module.gift.MGiftActivity;
import com.mivinex.lvban.module.iapppay.IapppayActivity;
import com.mivinex.plugin.statistics.StatisticsAgent;

/**
 * “我的账户”界面
 */

public class AccountActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView titleText;
    private ImageButton backButton;
    private View contentView;

    private TextView pointsText;
    private TextView vipExpireText;
    private TextView moneyText;
    private TextView identityText;
    private TextView actionText;
    private Button rechargeButton;
    private Button vipButton;
    private Button exchangeButton;
    private TextView exchangeHintText;

    private TextView levelText;
    private TextView rankText;
    private View giftView;

    ProgressBar progressBar;

    /**
     * Starts as an empty AccountInfo so the field holds an object before any account reply
     * arrives.
     */
    AccountInfo accountInfo = new AccountInfo();
    private UserInfo userInfo;
    private UserInfoModel userManager;
    private VolleyApi requestManager;
    /**
     * Built in onCreate from the local user's id and opened in a WebActivity when the action text
     * is tapped.
     */
    private String userCenterUrl;

    /**
     * 初始化界面
     */
    private void initViews() {
        contentView = findViewById(R.id.layout_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的账户");

        backButton = (ImageButton) findViewById(R.id.button_back);
        backButton.setImageResource(R.drawable.z_back_btn_selector);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        pointsText = (TextView) findViewById(R.id.tv_points_remaining);
        vipExpireText = (TextView) findViewById(R.id.tv_expire);
        moneyText = (TextView) findViewById(R.id.tv_money);
        levelText = (TextView) findViewById(R.id.tv_level);
        rankText = (TextView) findViewById(R.id.tv_level_desc);
        exchangeHintText = (TextView) findViewById(R.id.tv_tip);
        identityText = (TextView) findViewById(R.id.tv_identity);
        actionText = (TextView) findViewById(R.id.tv_action);

        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        vipButton = (Button) findViewById(R.id.btn_vip);
        exchangeButton = (Button) findViewById(R.id.btn_gift);
        giftView = findViewById(R.id.ll_level);

        // Every clickable view routes to onClick, which dispatches on the view id.
        rechargeButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        giftView.setOnClickListener(this);
        actionText.setOnClickListener(this);

    }

    /**
     * 绑定账户数据到界面
     */
    final void bindAccount(AccountInfo account) {
        // Reads userInfo.gender in several places, so userInfo must already be loaded when this
        // runs.
        contentView.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the numeric icon count into text; charm is converted the
        // same way below.
        pointsText.setText("" + account.icon);

        // vipType 0 hides the expiry line and, further down, labels the VIP button 开通 instead of
        // 续费.
        if (account.vipType == 0) {
            vipExpireText.setVisibility(View.GONE);
        } else {
            // The time left is expireTms minus the current time, where the device clock is shifted
            // by LvbanApp.getTimeOffset(). DateFormatUtil.toEpochDay turns that millisecond span
            // into the day count shown.
            long remainingDays = DateFormatUtil.toEpochDay(account.expireTms - (System.currentTimeMillis() + LvbanApp.getTimeOffset()));
            // remainingDaysFormat wraps the count in a coloured font tag and Html.fromHtml renders
            // it; a count of 12 reads 剩余12天, with "12天" in colour.
            vipExpireText.setText(Html.fromHtml(String.format(remainingDaysFormat, remainingDays)));
        }

        levelText.setText("" + account.charm);
        // A positive charm shows the formatted level string. Otherwise gender 1 or 2 picks a title
        // string, and any other gender leaves the previous text in place.
        if (account.charm > 0) {
            rankText.setText(getResources().getString(R.string.format_level, account.charm));
        } else {
            if (userInfo.gender == 1) {
                rankText.setText(R.string.title_king);
            } else if (userInfo.gender == 2) {
                rankText.setText(R.string.title_big_beauty);
            }
        }
        moneyText.setText(AppUtil.formatWan(account.price));
        // When exchange is 1, the exchange button is made invisible but keeps its space and the
        // hint disappears. The action link then shows only for users whose gender is not 1. Any
        // other exchange value shows all three.
        if (account.exchange == 1) {
            exchangeButton.setVisibility(View.INVISIBLE);
            exchangeHintText.setVisibility(View.GONE);
            if (userInfo.gender == 1) {
                actionText.setVisibility(View.GONE);
            } else {
                actionText.setVisibility(View.VISIBLE);
            }
        } else {
            exchangeButton.setVisibility(View.VISIBLE);
            exchangeHintText.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
        }

        // Every gender other than 1, including unknown values, gets the princess prompt.
        if (userInfo.gender == 1) {
            identityText.setText(R.string.prompt_prince);
        } else {
            identityText.setText(R.string.prompt_princess);
        }
        if (account.vipType == 0) {
            vipButton.setText("开通");
        } else {
            vipButton.setText("续费");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results refresh; a cancelled child screen leaves the page as it was
        // bound.
        if (resultCode == RESULT_OK) {
            // Codes 100 and 101 are the VIP and recharge launches from onClick. They refresh only
            // when the payment screen reports pay_result as true.
            if (requestCode == 100
                    || requestCode == 101) {
                boolean paySuccess = data.getBooleanExtra(
                        "pay_result", false);
                if (paySuccess) {
                    requestManager.getMyAccount(new AccountQueryHandler(this),
                            new AccountErrorHandler(this));
                }
            } else if (requestCode == 102) {
                // Code 102 is the exchange screen, which sends no pay flag, so any OK result
                // re-queries the account.
                requestManager.getMyAccount(new AccountQueryHandler(
                        this), new AccountErrorHandler(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_back) {
            finish();
        } else if (id == R.id.btn_recharge) {
            // Launches are skipped when no local user is loaded, but the click is still reported
            // to the statistics calls below.
            if (userInfo != null) {
                Intent intent = new Intent(this, IapppayActivity.class);
                intent.putExtra("uid", userInfo.id);
                startActivityForResult(intent, 101);
            }
            StatisticsAgent.recordAction(this, "reg_czzs_wdzh");
            RegisterEventReporter.reportRegCzzsWdzh(this);
        } else if (id == R.id.btn_vip) {
            if (userInfo != null) {
                Intent intent = new Intent(this, IapppayActivity.class);
                intent.putExtra("is_buy_vip", true);
                intent.putExtra("uid", userInfo.id);
                startActivityForResult(intent, 100);
            }
            RegisterEventReporter.reportRegGmhyWdzh(this);
        } else if (id == R.id.btn_gift) {
            if (userInfo != null) {
                Intent intent = new Intent(this, ExchangeActivity.class);
                // The exchange page URL carries the user id and the current session id from
                // LvbanApp.
                intent.putExtra("url", String.format("http://server.example/v2/doc/wap/item/get_item_list.htm?uid=%s&sid=%s", userInfo.id, LvbanApp.getSid()));
                intent.putExtra("uid", userInfo.id);
                startActivityForResult(intent, 102);
            }
            RegisterEventReporter.reportRegWoMlzdh(this);
        } else if (id == R.id.tv_action) {
            startActivity(WebActivity.newIntent(this, userCenterUrl));
        } else if (id == R.id.ll_level) {
            startActivity(new Intent(this, MGiftActivity.class));
        }
    }

    /**
     * Format for the remaining-days line; %s receives the day count and the font tag colours it.
     */
    private String remainingDaysFormat = "剩余<font color=\"#FF4C23\">%s天</font>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initViews();

        progressBar.setVisibility(View.VISIBLE);
        requestManager = VolleyApi.getInstance(this);
        requestManager.getMyAccount(new AccountQueryHandler(this), new AccountErrorHandler(this));
        // userInfo comes from the local UserInfoModel singleton, not from the account reply, and
        // supplies the gender and id used on this page.
        userManager = UserInfoModel.getInstance(getApplicationContext());
        userInfo = userManager.getCurrentUserInfo();
        // %d formats the numeric user id into the user-centre page address.
        userCenterUrl = String.format("http://server.example/doc/wap/member/usercp.htm?uid=%d", userInfo.id);
    }
}

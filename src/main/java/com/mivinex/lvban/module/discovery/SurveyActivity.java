package com.mivinex.lvban.module.discovery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.module.iapppay.PayDialog;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.view.MyActivity;

/**
 * 失身大调查：网页和它调用的充值、查看资料
 */
public class SurveyActivity extends MyActivity {

    long userId;
    ProgressBar progressBar;
    TextView titleView;
    private String url;
    private PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.activity_survey);
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        userId = intent.getLongExtra("uid", 0);
        url = intent.getStringExtra("survey_url");
        return true;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initData() {
        setTitleBar("失身大调查", true);
        titleView = (TextView) findViewById(R.id.txv_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SurveyWebViewClient(this));
        webView.addJavascriptInterface(new SurveyJsInterface(this), "clientInterface");
        webView.loadUrl(url);
    }

    final void openContact(long id, long uid) {
        startActivity(ContactActivity.newIntent(self, id, uid, 5));
    }

    final void showPayDialog(long id, String from) {
        if (payDialog == null) {
            payDialog = new PayDialog(self, 12, id, from);
        }
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    final void showTipDialog(long id, String msg) {
        LbDialog dialog = new LbDialog(self);
        dialog.setMessage(msg).setButton(-2, "取消", null);
        dialog.setButton(-1, "去看看", new SurveyDialogListener(this, id));
        dialog.show();
    }
}

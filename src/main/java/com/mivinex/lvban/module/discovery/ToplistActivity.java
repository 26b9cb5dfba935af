package com.mivinex.lvban.module.discovery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.match.ContactActivity;
import com.mivinex.lvban.module.userinfo.UserInfoModel;
import com.mivinex.lvban.module.view.MyActivity;

/**
 * 网页版排行榜，地址由 url 传入
 */
public class ToplistActivity extends MyActivity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(R.layout.activity_survey);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initData() {
        setTitleBar("排行榜", true);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ToplistWebViewClient(this));
        webView.addJavascriptInterface(new ContactJsInterface(this), "clientInterface");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** 打开榜上用户的资料 */
    final void openContact(long id, int inlove, int pay, int gender) {
        startActivity(ContactActivity.createIntent(self, id,
                UserInfoModel.getInstance(self).getCurrentUserInfo().id, 5, null, gender));
    }
}

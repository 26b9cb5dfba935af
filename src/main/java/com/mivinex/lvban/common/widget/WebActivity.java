/*
 * Shows a web page in a WebView under a title bar with a back button and an optional feedback
 * button. onCreate reads the url and feedback extras that newIntent writes. It wires the views,
 * enables JavaScript and attaches the page, alert and download handlers. It also exposes a
 * JsBridge to scripts as clientInterface, then loads the URL. Back press and the back button step
 * through page history before leaving. Feedback runs ChatContactLoadTask.
 */
package com.mivinex.lvban.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinex.lvban.common.frame.BaseActivity;
import com.mivinex.lvban.common.log.Logger;
import com.mivinex.lvban.module.chat.ChatModel;
import com.mivinex.lvban.module.userinfo.UserInfo;
import com.mivinex.lvban.module.userinfo.UserInfoModel;

/**
 * 网页浏览界面
 */
public class WebActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Read by ChatContactLoadTask and WebPageViewClient before they show or hide feedbackButton.
   */
  boolean feedback;
  private ChatModel chatManager;
  protected WebPageListener pageListener;
  protected ProgressBar progressBar;
  protected String url;
  private UserInfo userInfo;
  protected WebView webView;
  public Button feedbackButton;
  protected ImageButton backButton;
  protected TextView titleView;

  public static Intent newIntent(Context paramContext, String paramString)
  {
    return newIntent(paramContext, paramString, false);
  }

  /**
   * onCreate reads the extras back under the same keys; the two-argument form passes false.
   */
  public static Intent newIntent(Context paramContext, String paramString, boolean paramBoolean)
  {
    Intent localIntent = new Intent(paramContext, WebActivity.class);
    localIntent.putExtra("url", paramString);
    localIntent.putExtra("feedback", paramBoolean);
    return localIntent;
  }

  /**
   * Opens the URL through an ACTION_VIEW intent, handing it to another app.
   */
  final void openInBrowser(String paramString)
  {
    Uri localUri = Uri.parse(paramString);
    startActivity(new Intent("android.intent.action.VIEW", localUri));
  }

  private void initViews()
  {
    this.titleView = ((TextView)findViewById(2131624995));
    this.backButton = ((ImageButton)findViewById(2131624302));
    this.backButton.setImageResource(2130838474);
    this.backButton.setVisibility(0);
    this.feedbackButton = ((Button)findViewById(2131624999));
    this.progressBar = ((ProgressBar)findViewById(2131625000));
  }

  /**
   * True only when the WebView had history to go back through; callers then leave the screen on
   * false.
   */
  protected boolean goBackIfPossible()
  {
    boolean bool = false;
    if (this.webView.canGoBack())
    {
      this.webView.goBack();
      bool = true;
    }
    return bool;
  }

  @Override
  public void onBackPressed()
  {
    if (!goBackIfPossible())
      super.onBackPressed();
  }

  @Override
  public void onClick(View paramView)
  {
    // The back button steps back in page history or finishes the activity. The feedback branch
    // also needs the flag, so a click does nothing when feedback is off.
    if (paramView.getId() == 2131624302)
    {
      if (!goBackIfPossible())
        finish();
    }
    else if ((paramView.getId() == 2131624999) && (this.feedback))
      new ChatContactLoadTask(this).execute(new Void[0]);
  }

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130903143);
    this.userInfo = UserInfoModel.getInstance(this).getCurrentUserInfo();
    this.chatManager = ChatModel.getInstance(this);
    // Missing extras give false and null.
    this.feedback = getIntent().getBooleanExtra("feedback", false);
    this.url = getIntent().getStringExtra("url");
    Logger.log("WebView", "onCreate url:" + this.url);
    initViews();
    this.backButton.setOnClickListener(this);
    if (this.feedback)
    {
      this.feedbackButton.setText("反馈");
      this.feedbackButton.setVisibility(0);
      this.feedbackButton.setOnClickListener(this);
    }
    // Looked up after initViews, so the page handlers find titleView, progressBar and
    // feedbackButton already set.
    this.webView = ((WebView)findViewById(2131624537));
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setWebViewClient(new WebPageViewClient(this));
    this.webView.setWebChromeClient(new WebAlertChromeClient(this));
    this.webView.setDownloadListener(new WebDownloadListener(this));
    this.webView.addJavascriptInterface(new JsBridge(this), "clientInterface");
    this.webView.loadUrl(this.url);
  }
}

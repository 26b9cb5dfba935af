/*
 * Ties a WebActivity's screen to WebView page events: a load start shows the progress bar and
 * hides the feedback button, and a finish sets the title, hides the bar and shows feedback when
 * enabled. Both events are then passed to any page listener, errors appear as toasts, and links
 * stay in the view only for the activity's own host.
 */
package com.mivinex.lvban.common.widget;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lvban.AppUtil;

class WebPageViewClient extends WebViewClient
{
  final WebActivity activity;
  private long lastLoadTime = 0L;

  WebPageViewClient(WebActivity paramWebActivity)
  {
    this.activity = paramWebActivity;
  }

  @Override
  public void onPageFinished(WebView paramWebView, String url)
  {
    this.activity.titleView.setText(paramWebView.getTitle());
    this.activity.progressBar.setVisibility(View.GONE);
    if (this.activity.feedback)
    {
      this.activity.feedbackButton.setVisibility(View.VISIBLE);
    }
    if (this.activity.pageListener != null)
      this.activity.pageListener.onPageFinished(paramWebView, url);
  }

  @Override
  public void onPageStarted(WebView webView, String url, Bitmap bitmap)
  {
    if (this.activity.feedback)
    {
      this.activity.feedbackButton.setVisibility(View.GONE);
    }
    this.activity.progressBar.setVisibility(View.VISIBLE);
    if (this.activity.pageListener != null)
      this.activity.pageListener.onPageStarted(webView, url, bitmap);
  }

  @Override
  public void onReceivedError(WebView paramWebView, int paramInt, String description, String url)
  {
    AppUtil.showToast(this.activity, description);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // a page of another site leaves the app's bridge for the browser
    String host = Uri.parse(paramString).getHost();
    if ((host != null) && (!host.equals(Uri.parse(this.activity.url).getHost())))
      this.activity.openInBrowser(paramString);
    else if ((!paramString.startsWith("mailto:")) && (!paramString.startsWith("geo:")) && (!paramString.startsWith("tel:")))
      paramWebView.loadUrl(paramString);
    // Returning true keeps the WebView from loading anything itself, so mailto:, geo: and tel:
    // links that reach this point are neither loaded nor opened.
    return true;
  }
}

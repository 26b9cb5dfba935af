/*
 * Shows JavaScript alert messages from WebActivity's page as toasts instead of dialogs.
 */
package com.mivinex.lvban.common.widget;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivinex.lvban.AppUtil;

class WebAlertChromeClient extends WebChromeClient
{
  final WebActivity activity;

  WebAlertChromeClient(WebActivity paramWebActivity)
  {
    this.activity = paramWebActivity;
  }

  @Override
  public boolean onJsAlert(WebView paramWebView, String url, String message, JsResult result)
  {
    AppUtil.showToast(this.activity, message);
    // Confirming the result and returning true marks the alert handled, so the script continues
    // without the default dialog.
    result.confirm();
    return true;
  }
}

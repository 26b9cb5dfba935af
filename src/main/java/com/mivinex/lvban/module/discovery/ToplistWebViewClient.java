/*
 * WebView client for the toplist activity. It shows the activity's progress bar when a page
 * starts, logging the URL, and hides the bar when the page finishes. It also keeps ordinary link
 * navigation inside the same WebView.
 */
package com.mivinex.lvban.module.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lvban.common.log.Logger;

class ToplistWebViewClient extends WebViewClient{
    final ToplistActivity activity;
    ToplistWebViewClient(ToplistActivity activity)   { this.activity = activity; }
    public void onPageFinished(WebView paramWebView, String paramString) {
        activity.progressBar.setVisibility(View.GONE);
    }
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        Logger.debug("ToplistActivity", "onPageStarted:" + paramString);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        paramWebView.loadUrl("");
    }
    // mailto:, geo: and tel: links are swallowed; everything else loads in place
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        if ((!paramString.startsWith("mailto:")) && (!paramString.startsWith("geo:")) && (!paramString.startsWith("tel:")))
            paramWebView.loadUrl(paramString);
        // Returning true in every case stops the WebView's default handling, so navigation happens
        // only through the explicit loadUrl above.
        return true;
    }
}

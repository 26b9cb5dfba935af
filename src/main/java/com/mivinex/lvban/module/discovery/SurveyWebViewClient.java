/*
 * Keeps the survey page's progress bar and title in step with WebView load events. Every
 * navigation loads inside the same web view, except mail, map and phone links, which are consumed
 * without loading anything.
 */
package com.mivinex.lvban.module.discovery;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lvban.common.log.Logger;

class SurveyWebViewClient extends WebViewClient {

    final SurveyActivity activity;
    private long startTime = 0;

    SurveyWebViewClient(SurveyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        // A title that the URL already contains, such as one equal to the URL, clears the title
        // bar instead of being shown.
        if (!url.contains(view.getTitle())) {
            activity.titleView.setText(view.getTitle());
        } else {
            activity.titleView.setText("");
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("SurveyActivity", "onPageStarted:" + url);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        view.loadUrl("");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Mail, map and phone links are not loaded in the web view.
        if (url.startsWith("mailto:")
                || url.startsWith("geo:")
                || url.startsWith("tel:")) {
        } else {
            view.loadUrl(url);
        }
        // Returning true marks every URL as handled here, so the WebView never follows a link on
        // its own.
        return true;
    }
};

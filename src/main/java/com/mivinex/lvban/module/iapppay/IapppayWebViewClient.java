/*
 * Drives the payment page's title, progress bar and share button from WebView callbacks. The share
 * button appears only after a finished load, and only when activity.showShare is set. This class
 * handles all link navigation; the first link followed while payStep is 1 also advances payStep
 * and sets a display height in LvbanApp.
 */
package com.mivinex.lvban.module.iapppay;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.app.LvbanApp;
import com.mivinex.lvban.common.log.Logger;

/**
 * 处理WebView相关的回调事件
 *
 *
 */
class IapppayWebViewClient extends WebViewClient {

    final IapppayActivity activity;

    private long lastTime = 0;

    IapppayWebViewClient(IapppayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.titleView.setText(view.getTitle());
        activity.progressBar.setVisibility(View.GONE);
        if(activity.showShare) {
            activity.shareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("IapppayActivity", "onPageStarted:" + url);
        activity.titleView.setText(view.getTitle());
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.shareButton.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        view.loadUrl("");

        AppUtil.showToast(activity, "请检查网络，稍后再试");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("IapppayActivity", "shouldOverrideUrlLoading url:" + url);

        // shouldOverrideUrlLoading always returns true, so the WebView never navigates on its own.
        // These three schemes are therefore dropped, and every other URL is loaded by the explicit
        // loadUrl call below.
        if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:")) {
            // mailto, geo and tel links are not loaded
        } else {

            // Only the first link counts: payStep moves from 1 to 2, so later links skip this
            // block. An ad source sets height 3; otherwise an active page sets 5.
            if (activity.isAdSource) {
                if (activity.payStep == 1) {
                    activity.payStep++;
                    LvbanApp.setDisplayHeight(3);
                }
            } else if (activity.isActive) {
                if (activity.payStep == 1) {
                    activity.payStep++;
                    LvbanApp.setDisplayHeight(5);
                }
            }

            view.loadUrl(url);
        }
        return true;
    }

}

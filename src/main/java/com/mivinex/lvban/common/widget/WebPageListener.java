/*
 * Callbacks for a WebView page starting to load and finishing loading.
 */
package com.mivinex.lvban.common.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 页面事件响应
 */
public interface WebPageListener {
    public void onPageFinished(WebView view, String url);

    public void onPageStarted(WebView view, String url, Bitmap favicon);
}

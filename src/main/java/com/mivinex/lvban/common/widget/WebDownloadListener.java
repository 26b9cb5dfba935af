/*
 * Sends every download the WebView starts to the activity's openInBrowser, passing only the URL.
 * The user agent, content disposition, MIME type and length are ignored.
 */
package com.mivinex.lvban.common.widget;

import android.webkit.DownloadListener;

/**
 * 下载事件
 */
class WebDownloadListener implements DownloadListener {
    final WebActivity activity;

    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url,
                                String userAgent,
                                String contentDisposition,
                                String mimetype,
                                long contentLength) {
        activity.openInBrowser(url);
    }
}

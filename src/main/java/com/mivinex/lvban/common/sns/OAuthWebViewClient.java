/*
 * Drives an OAuthDialog from WebView events. When a page starts, the progress dialog is shown, and
 * when a page finishes the WebView is revealed. A redirect whose URL matches the prefix for the
 * dialog's responseType is instead handed to the dialog's parser, then loading stops and the
 * dialog is dismissed. Load errors become a DialogError sent to the listener, and SSL errors
 * cancel the load.
 */
package com.mivinex.lvban.common.sns;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lvban.common.log.Logger;

class OAuthWebViewClient extends WebViewClient {
	
	final OAuthDialog dialog;
	
	OAuthWebViewClient(OAuthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true with no other action means sms: links are neither loaded nor opened
		// elsewhere.
		if (url.startsWith("sms:")) {
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The failure goes to the listener as a DialogError built from the WebView's description,
		// code and URL, and then the dialog is dismissed.
		dialog.listener.onDialogError(new DialogError(description, errorCode, failingUrl));
		dialog.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("OAuthDialog", "onPageStarted URL: " + url);
        // Intercept the redirect back from the provider and hand its parameters to the dialog
        if (dialog.responseType == 3 && url.startsWith(WeiboAuthConfig.tokenUrlPrefix)) {
            dialog.handleTokenRedirect(view, url);
            // Stopping the load keeps the redirect target from loading once its parameters have
            // been taken.
            view.stopLoading();
            dialog.dismiss();
        } else if (dialog.responseType == 2 && url.startsWith(QqAuthHelper.redirectUrlPrefix)) {
            dialog.handleCodeRedirect(view, url);
            view.stopLoading();
            dialog.dismiss();
        } else {
            super.onPageStarted(view, url, favicon);
            dialog.progressDialog.show();
        }
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (dialog.progressDialog.isShowing()) {
			dialog.progressDialog.dismiss();
		}
		dialog.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}
}

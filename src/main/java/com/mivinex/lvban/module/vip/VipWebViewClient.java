/*
 * Drives VipActivity's loading bar as pages start and finish, and shows a network-error toast when
 * loading fails. Every link the page navigates to opens in IapppayActivity for the viewed uid with
 * request code 100, which VipActivity.onActivityResult uses to read pay_result. Returning true
 * stops the web view from loading the link itself.
 */
package com.mivinex.lvban.module.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.module.iapppay.IapppayActivity;

class VipWebViewClient extends WebViewClient {

	final VipActivity activity;
	
	VipWebViewClient(VipActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl("");
		AppUtil.showToast(activity, "请检查网络，稍后再试");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(IapppayActivity.getStartIntent(activity, activity.otherUid, true, url));
		activity.startActivityForResult(intent, 100);
		return true;
	}
}

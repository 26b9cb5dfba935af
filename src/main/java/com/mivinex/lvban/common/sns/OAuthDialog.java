/*
 * Shows an authorization page in a full-screen WebView inside a dialog and turns the page's
 * redirect URL into calls on a listener. onCreate builds a progress dialog and a transparent root
 * layout, then setupWebView creates the web view and starts loading authUrl. The web view client
 * receives this dialog, so it can reach the shared webView, progressDialog, responseType and
 * listener fields. The listener field is read by both redirect handlers, so it must be set before
 * either runs. closeDialog stops and destroys the web view, then dismisses the dialog.
 */
package com.mivinex.lvban.common.sns;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivinex.lvban.R;

@SuppressLint("SetJavaScriptEnabled")
class OAuthDialog extends Dialog {
	
	WebView webView;
	ProgressDialog progressDialog;
    int responseType;
    OAuthListener listener;
    
    private String authUrl;
    private RelativeLayout rootLayout;
    private RelativeLayout webContainer;
    /**
     * One static params object is shared by every dialog instance and set on each one's web view.
     */
    private static final FrameLayout.LayoutParams fullSizeParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
	
	protected OAuthDialog(Context context, String authUrl) {
        super(context);
        this.authUrl = authUrl;
    }
    
    /**
     * Success means the parsed URL has neither "error" nor "error_code": cookies are synced and
     * the whole bundle goes to onComplete. "access_denied" becomes a cancel. Any other error is
     * reported with code 0 when "error_code" is absent. A non-numeric "error_code" makes
     * Integer.parseInt throw NumberFormatException.
     */
    final void handleTokenRedirect(WebView view, String url) {
        Bundle values = UrlParser.parseUrl(url);
        String error = values.getString("error");
        String errorCode = values.getString("error_code");
        if (error == null && errorCode == null) {
            CookieSyncManager.getInstance().sync();
            listener.onComplete(values);
        } else {
            if ("access_denied".equals(error)) {
                listener.onCancel();
            } else if (errorCode == null) {
                listener.onOAuthException(new OAuthException(error, 0));
            } else {
                listener.onOAuthException(new OAuthException(error, Integer.parseInt(errorCode)));
            }
        }
    }
    
    final void handleCodeRedirect(WebView view, String url) {
        // Every '#' is removed before parsing, and errors come from "msg" and "code". Unlike the
        // token path, there is no cancel case.
        Bundle values = UrlParser.parseUrl(url.replaceAll("#", ""));
        String errorMsg = values.getString("msg");
        String errorCode = values.getString("code");
        if (errorMsg == null && errorCode == null) {
            CookieSyncManager.getInstance().sync();
            listener.onComplete(values);
        } else {
            if (errorCode == null) {
                listener.onOAuthException(new OAuthException(errorMsg, 0));
            } else {
                listener.onOAuthException(new OAuthException(errorMsg,
                        Integer.parseInt(errorCode)));
            }
        }
    }
    
    protected void closeDialog() {
    	// Teardown failures are swallowed so dismiss() still runs. For example, progressDialog is
    	// null if this is called before onCreate.
    	try {
    		progressDialog.dismiss();
    		if (webView != null) {
				webView.stopLoading();
				webView.destroy();
			}
    	} catch (Exception ignored) {}
    	dismiss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	progressDialog = new ProgressDialog(getContext());
    	progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	progressDialog.setMessage("Loading...");
    	progressDialog.setOnKeyListener(new DialogKeyListener(this));
    	// Window features must be requested before content is added, so this precedes
    	// addContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
    	rootLayout = new RelativeLayout(getContext());
    	setupWebView();
    	addContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }
    
    private void setupWebView() {
    	webContainer = new RelativeLayout(getContext());
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new OAuthWebViewClient(this));
        // Loading begins here, before the web view is attached to any layout.
        webView.loadUrl(authUrl);
        webView.setLayoutParams(fullSizeParams);
        // The view is added invisible, so its visibility must be changed for the page to appear.
        webView.setVisibility(View.INVISIBLE);
        
        RelativeLayout.LayoutParams outerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        webContainer.setBackgroundResource(R.drawable.background_black);
        webContainer.addView(webView, innerParams);
        webContainer.setGravity(Gravity.CENTER);
        rootLayout.addView(webContainer, outerParams);
    }
}

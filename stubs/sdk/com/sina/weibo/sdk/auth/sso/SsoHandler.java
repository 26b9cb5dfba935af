// Stand-in for the Weibo SDK's SsoHandler: authorize asks the Weibo app for a token; with no Weibo
// app installed it reports an error. The app's answer comes back through the activity's
// onActivityResult to authorizeCallBack, whose extras (uid, access_token, expires_in, userName) go
// to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.c;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler
{
	public static final int REQUEST_SSO = 32973;

	private final Activity activity;
	private final WeiboAuth auth;
	private c listener;

	public SsoHandler(Activity activity, WeiboAuth auth)
	{
		this.activity = activity;
		this.auth = auth;
	}

	public void authorize(c listener)
	{
		Intent intent = new Intent();
		intent.setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
		intent.putExtra("appKey", auth.appKey);
		intent.putExtra("redirectUri", auth.redirectUrl);
		intent.putExtra("scope", auth.scope);
		if (activity.getPackageManager().resolveActivity(intent, 0) == null)
		{
			listener.a(new WeiboException("未安装微博客户端"));
			return;
		}
		this.listener = listener;
		activity.startActivityForResult(intent, REQUEST_SSO);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_SSO || listener == null)
			return;
		c l = listener;
		listener = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
			l.a(data.getExtras());
		else
			l.a();
	}
}

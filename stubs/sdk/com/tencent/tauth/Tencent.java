// Stand-in for the QQ connect SDK's Tencent (com.tencent.tauth.Tencent; the code calls getQQToken
// as a()). login asks the QQ app for authorization; with no QQ app installed it reports an error.
// The QQ app's answer comes back through the activity's onActivityResult to onActivityResult here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent
{
	public static final int REQUEST_LOGIN = 11101;

	private final QQToken token;
	private b listener;

	private Tencent(String appId)
	{
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context)
	{
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, b listener)
	{
		Intent intent = new Intent("com.tencent.mobileqq.action.LOGIN");
		intent.setPackage("com.tencent.mobileqq");
		intent.putExtra("client_id", token.appId);
		intent.putExtra("scope", scope);
		if (activity.getPackageManager().resolveActivity(intent, 0) == null)
		{
			listener.a(new d(-1, "QQ未安装", "请先安装QQ"));
			return -1;
		}
		this.listener = listener;
		activity.startActivityForResult(intent, REQUEST_LOGIN);
		return 0;
	}

	/** The QQ app's answer: "key_response" holds its JSON (access_token, openid, expires_in). */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_LOGIN || listener == null)
			return false;
		b l = listener;
		listener = null;
		if (resultCode != Activity.RESULT_OK || data == null)
		{
			l.a();
			return true;
		}
		try
		{
			JSONObject json = new JSONObject(data.getStringExtra("key_response"));
			token.accessToken = json.optString("access_token");
			token.openId = json.optString("openid");
			l.a(json);
		}
		catch (Exception e)
		{
			l.a(new d(-4, "授权失败", String.valueOf(e.getMessage())));
		}
		return true;
	}

	public QQToken a()
	{
		return token;
	}
}

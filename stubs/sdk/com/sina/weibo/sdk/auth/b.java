// Stand-in for the Weibo SDK's Oauth2AccessToken under the obfuscated name the code calls
// (com.sina.weibo.sdk.auth.b): a(Bundle) = parseAccessToken, a() = isSessionValid, b() = getUid,
// c() = getToken, d() = the token's lifetime in seconds ("expires_in").
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class b
{
	private String uid;
	private String token;
	private long expiresIn;

	public static b a(Bundle values)
	{
		b t = new b();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		try
		{
			t.expiresIn = Long.parseLong(values.getString("expires_in", "0"));
		}
		catch (NumberFormatException e)
		{
			t.expiresIn = 0;
		}
		return t;
	}

	public boolean a()
	{
		return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid) && expiresIn > 0;
	}

	public String b()
	{
		return uid;
	}

	public String c()
	{
		return token;
	}

	public long d()
	{
		return expiresIn;
	}
}

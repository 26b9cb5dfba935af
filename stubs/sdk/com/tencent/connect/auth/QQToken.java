// Stand-in for the QQ connect SDK's QQToken: the app id and the token and openid of a login.
package com.tencent.connect.auth;

public class QQToken
{
	public final String appId;
	public String accessToken;
	public String openId;

	public QQToken(String appId)
	{
		this.appId = appId;
	}
}

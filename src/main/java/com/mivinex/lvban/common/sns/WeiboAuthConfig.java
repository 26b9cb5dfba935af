/*
 * Static Weibo authorization endpoint plus redirect settings. OAuthWebViewClient matches
 * tokenUrlPrefix to catch token redirects.
 */
package com.mivinex.lvban.common.sns;

public class WeiboAuthConfig {
	
	public static String authorizeUrl = "https://open.weibo.cn/oauth2/authorize";
	public static String redirectUrl = "";
	public static String tokenUrlPrefix = "";
	private static WeiboAuthConfig instance = null;
}

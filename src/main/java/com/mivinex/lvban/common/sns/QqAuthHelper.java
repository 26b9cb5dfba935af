/*
 * Holds the QQ base URL and redirect prefix, which OAuthWebViewClient matches for code redirects,
 * and looks up an OpenID for an access token.
 */
package com.mivinex.lvban.common.sns;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinex.lvban.common.net.HttpManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class QqAuthHelper {
	
    public static String baseUrl = "";
    public static String redirectUrlPrefix = "";
    private static QqAuthHelper instance = null;

	/**
	 * Posts to the QQ graph endpoint and parses the body as a form-encoded query. Returns null
	 * when the body is empty or has no openid pair.
	 */
	public static String fetchOpenId(String accessToken) throws ClientProtocolException, IOException, IllegalAccessException {
		String url = "https://graph.z.qq.com/moc2/me?access_token=" + accessToken;
        String reponse = HttpManager.getInstance().postRequest(url);
        String openId = null;
        if (!TextUtils.isEmpty(reponse)) {
			Bundle values = UrlParser.parseQuery(reponse);
			openId = values.getString("openid");
		}
        return openId;
	}
}

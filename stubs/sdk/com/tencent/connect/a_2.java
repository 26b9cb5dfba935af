// Stand-in for the QQ connect SDK's UserInfo under the obfuscated name the code calls
// (com.tencent.connect.a): a(listener) = getUserInfo, fetched from QQ's open API
// (graph.qq.com/user/get_user_info, which the stand-in server answers) on a thread of its own; the answer goes to the listener.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2
{
	private final QQToken token;

	public a_2(Context context, QQToken token)
	{
		this.token = token;
	}

	public void a(final b listener)
	{
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			public void run()
			{
				Object result;
				try
				{
					HttpURLConnection c = (HttpURLConnection) new URL("http://graph.qq.com/user/get_user_info?access_token="
							+ token.accessToken + "&oauth_consumer_key=" + token.appId + "&openid=" + token.openId).openConnection();
					InputStream in = c.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
					in.close();
					JSONObject json = new JSONObject(out.toString("UTF-8"));
					result = json.optInt("ret", -1) == 0 ? json : new d(json.optInt("ret"), json.optString("msg"), json.optString("msg"));
				}
				catch (Exception e)
				{
					result = new d(-2, "网络错误", String.valueOf(e.getMessage()));
				}
				final Object r = result;
				main.post(new Runnable()
				{
					public void run()
					{
						if (r instanceof d)
							listener.a((d) r);
						else
							listener.a(r);
					}
				});
			}
		}).start();
	}
}

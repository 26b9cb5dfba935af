package com.mivinex.lvban.module.iapppay;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the stand-in's web pages, which Robolectric's WebView neither shows nor runs. */
public class WebPages
{
	/** The page the web view was last told to load, fetched from the stand-in. */
	public static String page(WebView web) throws Exception
	{
		String url = shadowOf(web).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertTrue(url + " answered " + c.getResponseCode(), c.getResponseCode() == 200);
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Presses the button with the text after the heading: its onclick calls the page's clientInterface, which
	 *  runs on a thread of its own as the WebView's JavaBridge thread does. */
	public static void press(WebView web, String heading, String button) throws Exception
	{
		String html = page(web);
		int from = html.indexOf(heading);
		Matcher m = Pattern.compile("<button onclick=\"clientInterface\\.(\\w+)\\(([^)]*)\\)\">" + Pattern.quote(button) + "</button>")
				.matcher(html);
		if (from < 0 || !m.find(from))
			fail("no " + heading + " / " + button + " on " + html);
		String[] args = m.group(2).replace("'", "").split(",");
		Object bridge = shadowOf(web).getJavascriptInterface("clientInterface");
		Method method = bridge.getClass().getMethod(m.group(1), String.class, String.class, String.class, String.class);
		Thread t = new Thread(() -> {
			try
			{
				method.invoke(bridge, (Object[]) args);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		t.start();
		t.join(10000);
	}

	/** Follows the link with the text as the WebView would: through its WebViewClient. */
	public static void follow(WebView web, String text) throws Exception
	{
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page(web));
		if (!m.find())
			fail("no link " + text);
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)))
			web.loadUrl(m.group(1));
	}
}

package com.mivinex.lvban.module.iapppay;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.module.Waits;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lvban.server.StandIn;
import lvban.server.Users;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on a screen beyond Steps.click: tap a list row, a button or link of the stand-in's web pages
 *  (which Robolectric's WebView neither shows nor runs); and what another user's app sends. */
public class Screens
{
	/** Opens a tab of the main screen (match, discovery, toplist, chat, me): Robolectric's TabHost shadow gives
	 *  the tab labels no click listener, so this is what a tap on the label does. */
	public static void tab(Activity main, String tag)
	{
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the row of the list that shows the text. */
	public static void tapRow(AdapterView<?> list, String text)
	{
		try
		{
			Waits.until("a row " + text, () -> row(list, text) >= 0);
		}
		catch (AssertionError e)
		{
			fail("no row " + text + " in " + AppTestBase.texts(list));
		}
		int i = row(list, text);
		int position = list.getFirstVisiblePosition() + i;
		list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** The index among the shown rows of the one that shows the text, or -1. */
	public static int row(AdapterView<?> list, String text)
	{
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppTestBase.texts(list.getChildAt(i)).contains(text))
				return i;
		return -1;
	}

	/** What another user's own app sends: a JSON POST with that user's session; answers the reply. */
	public static String post(StandIn server, Users.User as, String url, String json) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		c.setRequestProperty("Cookie", "JSESSIONID=" + server.users.signIn(as));
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		return read(c);
	}

	private static String read(HttpURLConnection c) throws Exception
	{
		assertTrue(c.getURL() + " answered " + c.getResponseCode(), c.getResponseCode() == 200);
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The page the web view was last told to load, fetched from the stand-in. */
	public static String page(WebView web) throws Exception
	{
		return read((HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection());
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

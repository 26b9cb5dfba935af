package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.AppUtil;
import com.mivinex.lvban.auth.LoginActivity;
import com.mivinex.lvban.main.HomeActivity;
import com.mivinex.lvban.main.LauncherActivity;
import com.mivinex.lvban.main.MainActivity;
import com.mivinex.lvban.main.NavigationActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import lvban.server.Users;

import static org.robolectric.Shadows.shadowOf;

/** The me tab's and settings' tests: a user with a profile, signed in through the app's own screens. */
public abstract class UserTestBase extends AppTestBase
{
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "secret1";
	protected Users.User me;

	@Before
	public void createUser() throws Exception
	{
		me = createUser(PHONE);
	}

	/** A user who signs in with the account (a phone number or an e-mail address) and PASSWORD. */
	protected Users.User createUser(String account) throws Exception
	{
		return server.users.create(account, AppUtil.md5(PASSWORD)).set("nickName", "小明").set("gender", 1)
				.set("avatar", "").set("hobby", "旅行").set("height", 175)
				.set("birthday", new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-01").getTime()).set("version", 1);
	}

	/** A JSON array of the stand-in's own org.json (it lives outside the sandbox), for seeding User.profile. */
	protected static Object standInArray(String json) throws Exception
	{
		return Class.forName("org.json.JSONArray", true, Users.class.getClassLoader()).getConstructor(String.class)
				.newInstance(json);
	}

	protected MainActivity signIn() throws Exception
	{
		return signIn(PHONE);
	}

	/** Goes from the launcher through the guide, home and login screens and answers the main screen. */
	protected MainActivity signIn(String account) throws Exception
	{
		Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		for (int i = 0; i < 5; i++)
		{
			Intent next = waitForStart();
			Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			if (a instanceof MainActivity)
			{
				waitFor("the long connection", () -> server.tcp.online(server.users.byAccount(account).uid));
				return (MainActivity) a;
			}
			if (a instanceof NavigationActivity)
				a.findViewById(com.mivinex.lvban.R.id.navigation_start).performClick();
			else if (a instanceof HomeActivity)
				a.findViewById(com.mivinex.lvban.R.id.home_login).performClick();
			else if (a instanceof LoginActivity)
			{
				((TextView) a.findViewById(com.mivinex.lvban.R.id.login_account)).setText(account);
				((TextView) a.findViewById(com.mivinex.lvban.R.id.login_password)).setText(PASSWORD);
				a.findViewById(com.mivinex.lvban.R.id.login_button).performClick();
			}
			screen = a;
		}
		throw new AssertionError("no main screen after " + screen);
	}

	/** Signs in with the account and opens the 我的 tab once the profile from the server shows. */
	protected MainActivity meTab(String account) throws Exception
	{
		MainActivity main = signIn(account);
		openMeTab(main);
		waitFor("the profile from the server", () -> texts(main).contains("小明"));
		return main;
	}

	protected MainActivity meTab() throws Exception
	{
		return meTab(PHONE);
	}

	/** Opens 编辑资料 from the me tab, once it has loaded the latest profile. */
	protected UserInfoEditActivity editPage(String account) throws Exception
	{
		MainActivity main = meTab(account);
		click(main.getWindow().getDecorView(), "小明");
		UserInfoEditActivity edit = open(waitForStart(), UserInfoEditActivity.class);
		waitFor("the latest profile", () -> edit.findViewById(com.mivinex.lvban.R.id.loading).getVisibility() != View.VISIBLE);
		return edit;
	}

	/** Answers the camera (or crop) screen the app started: writes a picture where it asked and returns OK. */
	protected static void takePicture(Activity page) throws Exception
	{
		Intent camera = waitForStart();
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Selects the 我的 tab (Robolectric's TabHost keeps its tab views out of the TabWidget, so they take no clicks). */
	protected static void openMeTab(MainActivity main)
	{
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("me");
	}

	/** The next activity the app starts, waiting for it. */
	protected static Intent waitForStart()
	{
		final Intent[] started = new Intent[1];
		waitFor("an activity to start", () -> {
			idleFor(200);
			return (started[0] = nextStarted()) != null;
		});
		return started[0];
	}

	/** Starts the activity the intent names, as the app would. */
	protected static <T extends Activity> T open(Intent intent, Class<T> type)
	{
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the visible view (or the view or list item holding the text view) whose text is the given one. */
	protected static void click(View root, String text)
	{
		View v = find(root, text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" in " + texts(root));
		while (!v.isClickable() && v.getParent() instanceof View)
		{
			if (v.getParent() instanceof AdapterView)
			{
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The dialog shown last, with its texts. */
	protected static Dialog dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing())
			throw new AssertionError("no dialog is showing");
		return d;
	}

	/** Whether a dialog showing holds the text. */
	protected static boolean dialogShows(String text)
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
	}

	protected static void clickInDialog(String text)
	{
		waitFor("\"" + text + "\" in a dialog", () -> dialogShows(text));
		click(dialog().getWindow().getDecorView(), text);
	}

	protected static void shadowResult(Activity from, Intent started, int resultCode, Intent data)
	{
		shadowOf(from).receiveResult(started, resultCode, data);
	}
}

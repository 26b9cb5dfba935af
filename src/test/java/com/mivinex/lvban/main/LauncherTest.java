package com.mivinex.lvban.main;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.auth.LoginActivity;
import com.mivinex.lvban.auth.RegisterActivity;
import com.mivinex.lvban.common.imagefetcher.ImageCache;
import com.mivinex.lvban.service.LvbanServiceBinder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import lvban.server.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start, the splash, the first-run guide and the home page. */
public class LauncherTest extends AppTestBase
{
	@Before
	public void newProcess() throws Exception
	{
		Steps.newProcess();
	}

	@Test
	public void firstStartKeepsTheLaunchPageAndOpensTheGuide()
	{
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(LauncherActivity.class).setup();
		assertTrue(Fresco.hasBeenInitialized());
		Steps.next(NavigationActivity.class);

		assertTrue(MainModel.getInstance(app).service instanceof LvbanServiceBinder);
		assertTrue(app.getDatabasePath("native.db").exists());
		String url = server.area(Core.class).launch.url;
		waitFor("the launch page kept", () -> url.equals(ImageCache.getInstance(app).loadLaunchInfo(app).url));
		waitFor("the launch image kept", () -> ImageCache.getInstance(app).getCacheFile(url).exists());
	}

	@Test
	public void nextStartShowsTheLaunchImageWithItsCountdownAndSound()
	{
		Robolectric.buildActivity(LauncherActivity.class).setup();
		Steps.next(NavigationActivity.class);
		Application app = RuntimeEnvironment.getApplication();
		String url = server.area(Core.class).launch.url;
		waitFor("the launch image kept", () -> ImageCache.getInstance(app).getCacheFile(url).exists());

		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertNotNull(((ImageView) launcher.findViewById(R.id.launcher_image)).getDrawable());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.launcher_skip).getVisibility());
		assertTrue(texts(launcher).toString(), texts(launcher).contains("3"));
		idleFor(1000);
		assertTrue(texts(launcher).contains("2"));
		waitFor("the launch sound played once loaded", () -> {
			Shadows.shadowOf(launcher.soundPool).notifyResourceLoaded(R.raw.launcher_sound, true);
			return Shadows.shadowOf(launcher.soundPool).wasResourcePlayed(R.raw.launcher_sound);
		});

		Steps.click(launcher.findViewById(R.id.launcher_skip), "跳过");
		Steps.next(HomeActivity.class);
	}

	@Test
	public void theGuidePagesToTheHomePage()
	{
		NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
		View start = guide.findViewById(R.id.navigation_start);
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) guide.findViewById(R.id.navigation_pager)).setCurrentItem(NavigationActivity.pageIndexes.length - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		Steps.click(start, "立即体验");
		Steps.next(HomeActivity.class);
	}

	@Test
	public void theHomePageTurnsItsImagesAndLeadsToLoginAndRegister()
	{
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_pager);
		waitFor("the second image after 5 s", () -> pager.getCurrentItem() == 1);
		pager.setCurrentItem(2);
		waitFor("the first image again after the last", () -> pager.getCurrentItem() == 0);
		Steps.click(home.getWindow().getDecorView(), "登录");
		Steps.next(LoginActivity.class);
		Steps.click(home.getWindow().getDecorView(), "注册");
		Steps.next(RegisterActivity.class);
	}
}

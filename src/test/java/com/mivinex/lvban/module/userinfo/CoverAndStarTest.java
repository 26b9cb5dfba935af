package com.mivinex.lvban.module.userinfo;

import android.content.Intent;

import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CoverAndStarTest extends UserTestBase
{
	/** 信用等级 shows the star level and its trend from the server; 星级记录 opens the history page. */
	@Test
	public void starLevelShown() throws Exception
	{
		me.set("star", 2).set("starPercent", 6500).set("starStatus", 1);
		MainActivity main = meTab();
		click(main.getWindow().getDecorView(), "信用等级");
		StarActivity star = open(waitForStart(), StarActivity.class);
		waitFor("the star level", () -> texts(star).contains("您的星级，二星"));
		assertTrue(texts(star).contains("星级成长中"));
		click(star.getWindow().getDecorView(), "星级记录");
		Intent page = nextStarted();
		assertEquals("http://web.app.example/v2/doc/wap/star/starhistory.htm?uid=" + me.uid, page.getStringExtra("url"));
	}

	/** A cover background is chosen and set (UserBgListActivity, as the timeline's cover dialog opens it): the server keeps it. */
	@Test
	public void coverBackgroundSet() throws Exception
	{
		meTab();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserBgListActivity.class);
		intent.putExtra("bg", 0);
		UserBgListActivity list = org.robolectric.Robolectric.buildActivity(UserBgListActivity.class, intent).setup().get();
		android.widget.ListView backgrounds = (android.widget.ListView) list.findViewById(R.id.bg_list);
		backgrounds.performItemClick(null, 3, 3);
		UserBgActivity cover = open(waitForStart(), UserBgActivity.class);
		click(cover.getWindow().getDecorView(), "设为封面");
		waitFor("the cover saved", () -> me.num("themeId") == 3);
		waitFor("the cover screen closed", cover::isFinishing);
	}
}

package com.mivinex.plugin.statistics;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.mivinex.lvban.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import lvban.server.Statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The statistics SDK's demo screens. */
public class StatisticsDemoTest extends AppTestBase
{
	@Test
	public void eventButtonReportsAPageView()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(texts(demo).contains("上报事件"));
		demo.findViewById(R.id.button4).performClick();

		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) demo.getSystemService(Context.ALARM_SERVICE));
		Statistics statistics = server.area(Statistics.class);
		waitFor("the period alarm", () -> alarms.peekNextScheduledAlarm() != null);
		waitFor("the page view posted", () -> {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			return statistics.values("/statistics/pv_uv.json", "URL").contains("sssssss");
		});
	}

	@Test
	public void secondScreenOpensTheThird()
	{
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		second.findViewById(R.id.button2).performClick();
		Intent next = nextStarted();
		assertEquals(ThirdActivity.class.getName(), next.getComponent().getClassName());
		ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, next).setup().get();
		assertTrue(texts(third).contains("第三页"));
	}
}

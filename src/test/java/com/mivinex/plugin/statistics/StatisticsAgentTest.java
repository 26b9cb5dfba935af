package com.mivinex.plugin.statistics;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.plugin.statistics.common.AgentConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import lvban.server.Statistics;

/**
 * An action recorded as the app records it is kept in the SDK's cache and posted to the statistics server
 * (gzip JSON) when the statistics service's period alarm goes off.
 */
public class StatisticsAgentTest extends AppTestBase
{
	@Test
	public void recordedActionReachesTheStatisticsServer()
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StatisticsAgent.recordAction(app, "banner_click");

		ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Statistics statistics = server.area(Statistics.class);
		waitFor("the event cached", () -> new File(AgentConfig.cacheDir + app.getPackageName() + "/event").exists());
		waitFor("the period alarm set by the statistics service", () -> alarms.peekNextScheduledAlarm() != null);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		waitFor("the event posted", () -> statistics.values("/statistics/event.json", "EID").contains("banner_click"));
	}
}

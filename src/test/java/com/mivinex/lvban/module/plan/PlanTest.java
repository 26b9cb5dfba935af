package com.mivinex.lvban.module.plan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lvban.server.Chat;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 行程, a local date plan sent over TCP 513 and kept in the plan table. */
public class PlanTest extends AppTestBase
{
	@Test
	public void aLocalPlanIsSentAndSaved() throws Exception
	{
		Users.User me = Steps.user(server, "13800138011", "secret1", "小明", 1);
		Steps.saveAccount("13800138011", "secret1");
		Steps.startLoggedIn(server, me);
		PlanActivity plan = Robolectric.buildActivity(PlanActivity.class).setup().get();

		plan.findViewById(R.id.tv_plan_city).performClick();
		ShadowActivity screen = Shadows.shadowOf(plan);
		Intent pick = screen.getNextStartedActivityForResult().intent;
		RegionActivity region = Robolectric.buildActivity(RegionActivity.class, pick).setup().get();
		((EditText) region.findViewById(R.id.et_region_search)).setText("shen");
		ListView cities = (ListView) region.findViewById(R.id.lv_region);
		Waits.until("深圳 found", () -> texts(cities).equals(java.util.Collections.singletonList("深圳")));
		cities.performItemClick(cities.getChildAt(0), 0, 0);
		screen.receiveResult(pick, Shadows.shadowOf(region).getResultCode(), Shadows.shadowOf(region).getResultIntent());
		((EditText) plan.findViewById(R.id.et_plan_note)).setText("周末去大梅沙看海");
		plan.findViewById(R.id.title_btn_right).performClick();

		Waits.until("the plan saved and the screen closed", plan::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(plan).getResultCode());
		assertEquals("行程已保存", ShadowToast.getTextOfLatestToast());
		JSONObject sent = new JSONObject(String.valueOf(server.area(Chat.class).plans.get(me.uid)));
		assertEquals(440300L, sent.getLong("Des"));
		assertEquals("周末去大梅沙看海", sent.getString("Note"));
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("lvban.db", 0, null);
		Cursor row = db.rawQuery("SELECT dest_id, note FROM plan WHERE user_id=" + me.uid, null);
		assertTrue(row.moveToFirst());
		assertEquals(440300L, row.getLong(0));
		row.close();
		db.close();
	}
}

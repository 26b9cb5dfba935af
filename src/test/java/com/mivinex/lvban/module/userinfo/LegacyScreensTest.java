package com.mivinex.lvban.module.userinfo;

import android.content.Context;
import android.widget.EditText;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.fs.FSTipsActivity;
import com.mivinex.lvban.module.prefs.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older screens the manifest declares and no screen of the app opens: the fs tips' profile editor, the old settings. */
public class LegacyScreensTest extends UserTestBase
{
	/** EditActivity (opened from FSTipsActivity) saves the nickname and height with 保存 over TCP 769. */
	@Test
	public void legacyEditorSaves() throws Exception
	{
		signIn();
		FSTipsActivity tips = Robolectric.buildActivity(FSTipsActivity.class).setup().get();
		tips.findViewById(R.id.btn_edit).performClick();
		EditActivity edit = open(waitForStart(), EditActivity.class);
		EditText nickname = (EditText) edit.findViewById(R.id.ed_nickname);
		waitFor("the profile shown", () -> "小明".equals(nickname.getText().toString()));
		nickname.setText("小明明");
		((EditText) edit.findViewById(R.id.ed_height)).setText("180");
		click(edit.getWindow().getDecorView(), "保存");
		waitFor("the profile saved", () -> "小明明".equals(me.str("nickName")));
		assertEquals(180, me.num("height"));
		waitFor("the editor closed", edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	/** The old settings screen switches push off for the user and opens the blacklist and the password screen. */
	@Test
	public void legacySettings() throws Exception
	{
		signIn();
		ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class).setup();
		Preferences prefs = controller.get();
		assertTrue(texts(prefs).contains(PHONE));
		assertTrue(texts(prefs).contains("开启"));
		click(prefs.getWindow().getDecorView(), "新消息推送");
		assertTrue(texts(prefs).contains("关闭"));
		click(prefs.getWindow().getDecorView(), "黑名单");
		assertEquals(BlackListActivity.class.getName(), waitForStart().getComponent().getClassName());
		click(prefs.getWindow().getDecorView(), "修改密码");
		assertEquals(ChangePasswdActivity.class.getName(), waitForStart().getComponent().getClassName());
		controller.pause().stop();
		assertEquals(0, prefs.getSharedPreferences(String.valueOf(me.uid), Context.MODE_PRIVATE).getInt("push", 1));
	}
}

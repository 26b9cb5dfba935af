package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivinex.lvban.R;
import com.mivinex.lvban.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ProfileEditTest extends UserTestBase
{
	/** Signs in and opens 编辑资料 from the me tab, once the latest profile is loaded. */
	private UserInfoEditActivity editPage() throws Exception
	{
		MainActivity main = signIn();
		openMeTab(main);
		waitFor("the profile from the server", () -> texts(main).contains("小明"));
		click(main.getWindow().getDecorView(), "小明");
		UserInfoEditActivity edit = open(waitForStart(), UserInfoEditActivity.class);
		waitFor("the latest profile", () -> edit.dataLatest);
		return edit;
	}

	/** Hands the result of a screen the edit page started back to it. */
	private static void returnResult(Activity from, Intent started, Activity screen)
	{
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Nickname (a banned word is refused), height and hobbies are changed; leaving saves them over TCP 769. */
	@Test
	public void editProfileSavesOverTcp() throws Exception
	{
		UserInfoEditActivity edit = editPage();

		click(edit.getWindow().getDecorView(), "昵称");
		Intent nameIntent = waitForStart();
		NameActivity name = open(nameIntent, NameActivity.class);
		EditText nameEdit = (EditText) name.findViewById(R.id.name_edit);
		nameEdit.setText("管理员小明");
		click(name.getWindow().getDecorView(), "保存");
		waitFor("the banned word refused", () -> "昵称含敏感词".equals(String.valueOf(nameEdit.getError())));
		assertFalse(name.isFinishing());
		nameEdit.setText("小明哥");
		click(name.getWindow().getDecorView(), "保存");
		waitFor("the name screen to close", name::isFinishing);
		returnResult(edit, nameIntent, name);

		click(edit.getWindow().getDecorView(), "身高");
		clickInDialog("确定");

		click(edit.getWindow().getDecorView(), "兴趣爱好");
		Intent hobbyIntent = waitForStart();
		HobbyActivity hobby = open(hobbyIntent, HobbyActivity.class);
		waitFor("the tags from the server", () -> texts(hobby).contains("电影"));
		click(hobby.getWindow().getDecorView(), "电影");
		click(hobby.getWindow().getDecorView(), "完成");
		returnResult(edit, hobbyIntent, hobby);
		waitFor("the page to show the changes", () -> texts(edit).contains("小明哥") && texts(edit).contains("140cm"));

		edit.findViewById(R.id.action_button).performClick();
		waitFor("the profile saved", () -> me.str("nickName").equals("小明哥"));
		assertEquals(140, me.num("height"));
		assertEquals("旅行,电影", me.str("hobby"));
		assertEquals(2, me.num("version"));
	}
}

package com.mivinex.lvban.module.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.mivinex.lvban.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

import lvban.server.Profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileEditTest extends UserTestBase
{
	/** Hands the result of a screen the edit page started back to it. */
	private static void returnResult(Activity from, Intent started, Activity screen)
	{
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Nickname (a banned word is refused), height, hobbies, career and dating requirements are changed; leaving saves them over TCP 769. */
	@Test
	public void editProfileSavesOverTcp() throws Exception
	{
		UserInfoEditActivity edit = editPage(PHONE);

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
		click(edit.getWindow().getDecorView(), "职业");
		Intent careerIntent = waitForStart();
		CareerActivity career = open(careerIntent, CareerActivity.class);
		((android.widget.ExpandableListView) career.findViewById(R.id.listView)).expandGroup(0);
		waitFor("the jobs of the first group", () -> texts(career).contains("程序员"));
		click(career.getWindow().getDecorView(), "程序员");
		career.onBackPressed();
		returnResult(edit, careerIntent, career);

		click(edit.getWindow().getDecorView(), "交友要求");
		Intent requireIntent = waitForStart();
		RequireActivity require = open(requireIntent, RequireActivity.class);
		click(require.getWindow().getDecorView(), "星座");
		clickInDialog("确定");
		require.finish();
		returnResult(edit, requireIntent, require);
		waitFor("the page to show the changes", () -> texts(edit).contains("小明哥") && texts(edit).contains("140cm")
				&& texts(edit).contains("程序员") && texts(edit).contains("白羊座,"));

		edit.findViewById(R.id.action_button).performClick();
		// the stand-in sets the version after the fields
		waitFor("the profile saved", () -> me.num("version") == 2);
		assertEquals("小明哥", me.str("nickName"));
		assertEquals(140, me.num("height"));
		assertEquals("旅行,电影", me.str("hobby"));
		assertEquals(201, me.num("industryId"));
		assertEquals("程序员", me.str("job"));
		assertEquals("{\"constellation\":0}", me.str("datingReq"));
	}

	/** A save the server refuses leaves the stored profile's version as it was. */
	@Test
	public void aRefusedSaveIsNotStoredAsSaved() throws Exception
	{
		me.set("version", 5);
		UserInfoEditActivity edit = editPage(PHONE);
		UserInfoModel model = UserInfoModel.getInstance(edit);
		assertEquals(5, model.getCurrentUserInfo().version);
		server.area(Profiles.class).refuseSaves = true;
		click(edit.getWindow().getDecorView(), "身高");
		clickInDialog("确定");
		edit.findViewById(R.id.action_button).performClick();
		waitFor("the refusal answered", () -> model.pendingInfo == null);
		assertEquals(5, model.getCurrentUserInfo().version);
	}

	private static void clickCell(GridView grid, int position)
	{
		waitFor("the grid to fill", () -> grid.getAdapter().getCount() > position);
		grid.performItemClick(null, position, position);
	}

	/** A photo is deleted from the album, one is added from the camera and a new avatar is cropped; all are uploaded and saved. */
	@Test
	public void photosUploadAndSave() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(DeviceMediaProvider.class).create("media");
		me.set("imageUrls", standInArray("[\"http://upload.example/files/old.jpg\"]"));
		UserInfoEditActivity edit = editPage(PHONE);
		GridView album = (GridView) edit.findViewById(R.id.album_grid);
		assertEquals(2, album.getAdapter().getCount());

		clickCell(album, 0);
		clickInDialog("删除图片");
		assertEquals(1, album.getAdapter().getCount());

		clickCell(album, 0);
		clickInDialog("相机");
		takePicture(edit);
		waitFor("the album photo uploaded", () -> album.getAdapter().getCount() == 2);

		edit.findViewById(R.id.avatar).performClick();
		clickInDialog("相机");
		takePicture(edit);
		takePicture(edit);
		waitFor("the avatar uploaded", () -> edit.userInfo.photo != null && edit.userInfo.photo.contains("/files/"));

		edit.findViewById(R.id.action_button).performClick();
		waitFor("the profile saved", () -> me.num("version") == 2);
		ArrayList<Profiles.Upload> uploads = new ArrayList<Profiles.Upload>(server.area(Profiles.class).uploads);
		assertEquals(3, uploads.size());
		assertEquals("[\"" + uploads.get(0).url + "\"]", me.str("imageUrls").replace("\\/", "/"));
		assertEquals(uploads.get(1).url, me.str("avatar"));
		assertEquals(uploads.get(2).url, me.str("originalAvatar"));
		assertTrue(server.files.at(me.str("avatar")).length > 0);
	}
}

package com.mivinex.lvban.module.userinfo;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.mivinex.lvban.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import lvban.server.Profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AuthAndImageTest extends UserTestBase
{
	private final String[] photos = new String[3];

	/** Three album photos the stand-in serves. */
	@Before
	public void album() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(DeviceMediaProvider.class).create("media");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		for (int i = 0; i < photos.length; i++)
			photos[i] = server.files.put("p" + i + ".jpg", jpeg.toByteArray());
	}

	private UserInfoEditActivity editPage(int photoCount) throws Exception
	{
		StringBuilder urls = new StringBuilder();
		for (int i = 0; i < photoCount; i++)
			urls.append(i == 0 ? "" : ",").append('"').append(photos[i]).append('"');
		me.set("imageUrls", standInArray("[" + urls + "]"));
		return editPage(PHONE);
	}

	/** With three photos the user takes an authentication photo: it is uploaded as FType 3, and the dynamic is asked for. */
	@Test
	public void photoAuthenticationUploads() throws Exception
	{
		UserInfoEditActivity edit = editPage(3);
		click(edit.getWindow().getDecorView(), "照片认证");
		clickInDialog("继续");
		takePicture(edit);
		takePicture(edit);
		waitFor("the review prompt", () -> dialogShows("好的"));
		assertTrue(texts(edit).contains("认证审核中"));
		Profiles profiles = server.area(Profiles.class);
		assertEquals(3, profiles.uploads.get(0).type);
		assertEquals(profiles.uploads.get(0).url, me.str("authAvatar"));
		clickInDialog("好的");
		waitFor("the auth dynamic requested", () -> profiles.authDynamics.contains(me.uid));
	}

	/** Fewer than three photos: authentication is refused with a hint. */
	@Test
	public void photoAuthenticationNeedsThreePhotos() throws Exception
	{
		UserInfoEditActivity edit = editPage(2);
		click(edit.getWindow().getDecorView(), "照片认证");
		waitFor("the hint", () -> dialogShows("上传至少3张照片后才能进行照片认证哦"));
		assertTrue(server.area(Profiles.class).uploads.isEmpty());
	}

	/** 查看大图 shows the album from the chosen photo; a long press saves the picture shown. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageViewerSavesPicture() throws Exception
	{
		UserInfoEditActivity edit = editPage(3);
		GridView album = (GridView) edit.findViewById(R.id.album_grid);
		album.performItemClick(null, 1, 1);
		clickInDialog("查看大图");
		ImageDetailActivity viewer = open(waitForStart(), ImageDetailActivity.class);
		assertTrue(texts(viewer).contains("2/3"));
		Object root = android.view.View.class.getMethod("getViewRootImpl").invoke(viewer.getWindow().getDecorView());
		root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
		waitFor("the photo loaded", () -> server.log.toString().contains("/files/" + photos[1].substring(photos[1].lastIndexOf('/') + 1)));
		idleFor(1000);
		viewer.viewPager.findViewWithTag("thum").performLongClick();
		clickInDialog("保存图片");
		waitFor("the picture saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"));
	}
}

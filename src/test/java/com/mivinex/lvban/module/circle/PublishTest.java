package com.mivinex.lvban.module.circle;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mivinex.lvban.R;
import com.mivinex.lvban.module.userinfo.StarActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import lvban.server.Circle;
import lvban.server.Profiles;
import lvban.server.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post with photos from the circle. */
public class PublishTest extends CircleTestBase
{
	@Before
	public void photos() throws IOException
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
		photo("Camera", "a.jpg", 1000);
		photo("Camera", "b.jpg", 2000);
		photo("Screenshots", "c.jpg", 3000);
	}

	/** A photo on the device: its file and its MediaStore row. */
	static File photo(String album, String name, long added) throws IOException
	{
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), album + "/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(new byte[20 * 1024]);
		}
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getPath());
		row.put(MediaStore.Images.Media.SIZE, file.length());
		row.put(MediaStore.Images.Media.DATE_ADDED, added);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		return file;
	}

	@Test
	public void aPostWithPhotosAndEmojiIsUploadedReleasedAndShownInTheFeed()
	{
		Users.User me = user("13800000001", "小明", 1);
		CircleActivity circle = openCircle(signIn(me));
		waitFor("the publish button", () -> circle.findViewById(R.id.right_icon).getVisibility() == View.VISIBLE);
		circle.findViewById(R.id.right_icon).performClick();
		choose("相册选取");
		PublishActivity publish = (PublishActivity) next();

		publish.findViewById(R.id.btn_right).performClick();
		assertTrue(ShadowToast.showedToast("您还未上传照片"));

		SelectPhotoActivity picker = (SelectPhotoActivity) next();
		GridView grid = (GridView) picker.findViewById(R.id.photos);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		picker.findViewById(R.id.done).performClick();
		returnResult(picker, publish);

		((EditText) publish.findViewById(R.id.content)).setText("爬山");
		publish.findViewById(R.id.face).performClick();
		waitFor("the emoji", () -> findType(publish.findViewById(R.id.emotion_content_viewpager), GridView.class) != null);
		GridView emoji = (GridView) findType(publish.findViewById(R.id.emotion_content_viewpager), GridView.class);
		emoji.performItemClick(emoji.getChildAt(0), 0, 0);
		publish.findViewById(R.id.btn_right).performClick();
		waitFor("the photo uploaded", () -> !server.area(Profiles.class).uploads.isEmpty());
		waitFor("the post", () -> circle().posts.size() == 1);
		Circle.Post post = circle().posts.values().iterator().next();
		assertTrue(post.content, post.content.startsWith("爬山["));
		assertEquals(1, post.images.size());
		Profiles.Upload upload = server.area(Profiles.class).uploads.get(0);
		assertEquals(4, upload.type);
		assertEquals(upload.url, post.images.get(0));
		waitFor("the publish screen closing", publish::isFinishing);
		assertTrue(ShadowToast.showedToast("发布成功!"));
		back(circle);
		ListView list = feed(circle);
		waitFor("the post in the feed", () -> texts(list).contains(post.content));
	}

	@Test
	public void aUserBelowTwoStarsIsToldHowToRaiseThemInsteadOfPublishing()
	{
		CircleActivity circle = openCircle(signIn(user("13800000001", "小明", 1).set("star", 1)));
		waitFor("the publish button", () -> circle.findViewById(R.id.right_icon).getVisibility() == View.VISIBLE);
		circle.findViewById(R.id.right_icon).performClick();
		assertTrue(texts(dialog()).contains("您当前信用等级未达到\n二星级，暂时无法发布动态！"));
		click(dialog(), "如何提升星级");
		assertEquals(StarActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** The photo picker's albums, and the preview that changes the selection. */
	@Test
	public void thePickerBrowsesAlbumsAndThePreviewChangesTheSelection()
	{
		CircleActivity circle = openCircle(signIn(user("13800000001", "小明", 1)));
		waitFor("the publish button", () -> circle.findViewById(R.id.right_icon).getVisibility() == View.VISIBLE);
		circle.findViewById(R.id.right_icon).performClick();
		choose("相册选取");
		PublishActivity publish = (PublishActivity) next();
		SelectPhotoActivity picker = (SelectPhotoActivity) next();
		GridView grid = (GridView) picker.findViewById(R.id.photos);
		assertEquals(3, grid.getAdapter().getCount());

		picker.findViewById(R.id.select_photo_activity_album_button).performClick();
		AlbumActivity albums = (AlbumActivity) next();
		ListView list = (ListView) albums.findViewById(R.id.album_list);
		assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("最近照片(3)", "Camera(2)", "Screenshots(1)")));
		int camera = texts(list).contains("Camera(2)") ? rowOf(list, "Camera(2)") : -1;
		list.performItemClick(list.getChildAt(camera), camera, camera);
		returnResult(albums, picker);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(texts(picker).contains("完成(2/9)"));

		picker.findViewById(R.id.preview).performClick();
		PreviewActivity preview = (PreviewActivity) next();
		assertTrue(texts(preview).contains("确定(2/9)"));
		preview.findViewById(R.id.right_icon).performClick();
		assertTrue(texts(preview).contains("确定(1/9)"));
		preview.findViewById(R.id.preview_activity_confirm_button).performClick();
		returnResult(preview, picker);
		returnResult(picker, publish);
		assertEquals(1, publish.photos.size());
	}

	static int rowOf(ListView list, String text)
	{
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text))
				return i;
		return -1;
	}

	/** The finished activity's result goes back to the one that started it. */
	static void returnResult(Activity from, Activity to)
	{
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}
}

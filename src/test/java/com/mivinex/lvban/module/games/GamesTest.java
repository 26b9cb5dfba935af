package com.mivinex.lvban.module.games;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import lvban.server.Games;
import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A game's detail from game_info, its download counted, the install when it is done. */
public class GamesTest extends AppTestBase
{
	private GameDetailActivity open(Users.User me, long gameId)
	{
		return Robolectric.buildActivity(GameDetailActivity.class, new Intent().putExtra("uid", me.uid)
				.putExtra("gender", 1).putExtra("game_id", gameId)).setup().get();
	}

	@Test
	public void detailDownloadsCountsAndInstallsTheGame() throws Exception
	{
		Users.User me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		Waits.signedIn(server, me);
		GameDetailActivity detail = open(me, 1);
		until("the game", () -> texts(detail).contains("消消乐"));
		assertTrue(texts(detail).containsAll(java.util.Arrays.asList("0人在玩", "开发商：开心游戏工作室", "版本：1.2.0", "下载")));

		Steps.click(detail.getWindow().getDecorView(), "下载");
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
		assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
		until("the download counted", () -> server.area(Games.class).downloads.getOrDefault(1L, 0) == 1);
		until("the new count", () -> texts(open(me, 1)).contains("1人在玩"));

		long id = GameManager.getInstance().downloadIds.get(0);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idleFor(100);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith(".apk"));
	}

	@Test
	public void aGameTakenOffTheShelfClosesItsDetail() throws Exception
	{
		Users.User me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		Waits.signedIn(server, me);
		GameDetailActivity detail = open(me, 2);
		until("the answer", () -> detail.isFinishing());
		assertEquals("该游戏已下架", ShadowToast.getTextOfLatestToast());
	}
}

package com.mivinex.lvban.module.qk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivinex.lvban.AppTestBase;
import com.mivinex.lvban.R;
import com.mivinex.lvban.common.widget.LbDialog;
import com.mivinex.lvban.main.Steps;
import com.mivinex.lvban.module.Waits;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import lvban.server.Users;

import static com.mivinex.lvban.module.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The qk radio screens, each started with its extras, against the stand-in's radio. */
public class RadioTest extends AppTestBase
{
	@Before
	public void signIn() throws Exception
	{
		// every programme is twenty minutes of audio
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20 * 60 * 1000, 0));
		Users.User me = Steps.user(server, "13800138000", "secret1", "小明", 1);
		Steps.saveAccount("13800138000", "secret1");
		Waits.signedIn(server, me);
	}

	/** The titles of the programmes a list shows. */
	private static java.util.List<String> titles(RadioChannelAdapter adapter)
	{
		java.util.List<String> list = new java.util.ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			list.add(((RadioChannel) adapter.getItem(i)).title);
		return list;
	}

	/** Taps the row of the programme. */
	private static void clickRow(ListView list, RadioChannelAdapter adapter, String title)
	{
		int i = titles(adapter).indexOf(title);
		if (i < 0)
			fail("no row " + title + " in " + titles(adapter));
		adapter.getView(i, null, list).performClick();
	}

	@Test
	public void radioHomeShowsBannersChannelsAndRecommendations()
	{
		RadioRecommendActivity home = Robolectric.buildActivity(RadioRecommendActivity.class).setup().get();
		until("the recommendations", () -> home.listView.getVisibility() == View.VISIBLE
				&& texts(home).containsAll(Arrays.asList("夜听", "情感树洞", "段子铺", "旅行FM")));
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_banner).getVisibility());
		assertEquals(3, home.dataManager.banners.size());
		assertEquals("办公室那些事", home.dataManager.recommendations.get(0).title); // the most listened to

		home.channelImages[0].performClick();
		Intent channel = nextStarted();
		assertEquals(RadioChannelActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals(501, channel.getLongExtra("id", 0));
		Steps.click(home.listView, "更多");
		assertEquals(RadioChannelListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void channelPagesListTheChannelsAndTheirProgrammes()
	{
		RadioChannelListActivity list = Robolectric.buildActivity(RadioChannelListActivity.class).setup().get();
		until("the channels", () -> texts(list).containsAll(Arrays.asList("夜听", "音乐盒")));

		RadioChannelActivity channel = Robolectric.buildActivity(RadioChannelActivity.class,
				new Intent().putExtra("id", 501L).putExtra("name", "夜听")).setup().get();
		until("the channel", () -> texts(channel.channelList).contains("节目 3"));
		assertEquals(Arrays.asList("晚安，陌生人", "写给二十岁的自己", "下雨天"), titles(channel.channelAdapter));

		RadioChannelRecommendActivity recommended = Robolectric.buildActivity(RadioChannelRecommendActivity.class,
				new Intent().putExtra("id", 501L).putExtra("name", "夜听")).setup().get();
		until("the recommended programmes", () -> recommended.recommendPrograms.size() == 2);
	}

	@Test
	public void programmePlaysThreeMinutesThenAsksForTheApp()
	{
		RadioChannelActivity channel = Robolectric.buildActivity(RadioChannelActivity.class,
				new Intent().putExtra("id", 501L).putExtra("name", "夜听")).setup().get();
		until("the programmes", () -> titles(channel.channelAdapter).contains("下雨天"));
		clickRow(channel.channelList, channel.channelAdapter, "下雨天");
		ProgramActivity program = Steps.next(ProgramActivity.class);
		assertEquals(3, ProgramPlayer.getInstance().playlist.size());
		Dialog warning = ShadowDialog.getLatestDialog(); // the phone is on mobile data
		Steps.click(warning.getWindow().getDecorView(), "继续播放");
		assertTrue(texts(program).contains("下雨天"));
		idleFor(3 * 60 * 1000 + 1000);
		until("the preview limit", () -> ProgramPlayer.getInstance().lastPosition >= 3 * 60 * 1000);
		assertFalse(ProgramPlayer.getInstance().isPlaying());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LbDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("该功能暂未开放，试听节目可以在情咖FM中继续收听哦~"));

		Steps.click(program.getWindow().getDecorView(), "评论");
		Intent comments = nextStarted();
		ProgramCommentActivity page = Robolectric.buildActivity(ProgramCommentActivity.class, comments).setup().get();
		until("the comments", () -> texts(page).contains("评论(3)"));
		assertEquals("下雨天，好听！1", page.dataStore.comments.get(0).content);
	}

	/** Deleting the playing programme, the last of the list, leaves 下一个 answering. */
	@Test
	public void deletingThePlayingLastProgrammeLeavesNextWorking()
	{
		RadioChannelActivity channel = Robolectric.buildActivity(RadioChannelActivity.class,
				new Intent().putExtra("id", 501L).putExtra("name", "夜听")).setup().get();
		until("the programmes", () -> titles(channel.channelAdapter).contains("下雨天"));
		clickRow(channel.channelList, channel.channelAdapter, "下雨天");
		ProgramActivity program = Steps.next(ProgramActivity.class);
		Steps.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放");
		Steps.click(program.getWindow().getDecorView(), "列表");
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.program_activity_id_74);
		View last = rows.getAdapter().getView(2, null, rows);
		assertTrue(texts(last).contains("下雨天"));
		last.findViewById(R.id.btn_playlist_delete).performClick();
		assertEquals(2, ProgramPlayer.getInstance().playlist.size());
		Steps.click(program.getWindow().getDecorView(), "下一个");
		until("the last-programme notice", () -> "已是最后一个节目".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anchorProfileShowsWhatTheStandInKeeps()
	{
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
				new Intent().putExtra("uid", 90001L).putExtra("name", "小鹿")).setup().get();
		until("the profile", () -> texts(profile).contains("情咖认证：情感电台签约主播"));
		assertTrue(texts(profile).containsAll(Arrays.asList("小鹿", "90001", "165cm", "主播", "本科", "声控", "萌妹子", "音乐", "VIP3")));
		assertTrue(texts(profile).contains("相册(4)"));
	}
}

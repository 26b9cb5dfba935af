// Stand-in endpoints for the qk radio: channels, programmes, anchors and comments.
// The radio's content is seed data (the app only listens): anchors, their channels and programmes, the comments
// on them and the banners of the radio home. It also answers fm/get_program.json, the FM reward that the discovery
// tab shows. Radio answers {rc (1 ok), msg, data}.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class Radio implements StandIn.Area
{
	/** Seed anchors: uid, name, gender, birthday, city, subtitle, certified info, tags. */
	static final Object[][] ANCHORS = {{90001L, "小鹿", 2, "1993-05-01", "杭州", "夜听主播", "情感电台签约主播", "0,2,7"},
			{90002L, "阿杰", 1, "1990-11-12", "北京", "脱口秀", "", "1,4"}};
	/** Seed channels: id, name, subtitle, anchor, programme titles. */
	static final Object[][] CHANNELS = {{501L, "夜听", "睡前的温柔", 90001L, new String[] {"晚安，陌生人", "写给二十岁的自己", "下雨天"}},
			{502L, "情感树洞", "说出你的故事", 90001L, new String[] {"异地恋", "暗恋这件小事"}},
			{503L, "段子铺", "每天笑一笑", 90002L, new String[] {"办公室那些事", "相亲奇遇记"}},
			{504L, "旅行FM", "在路上", 90002L, new String[] {"一个人的大理", "川西自驾"}},
			{505L, "音乐盒", "好歌分享", 90001L, new String[] {"那些年的歌"}}};

	static class Program
	{
		long id, channel, anchor;
		String title, pic, url;
		int duration, listens;
		final List<JSONObject> comments = new ArrayList<JSONObject>();
	}

	private StandIn s;
	private final List<Program> programs = new ArrayList<Program>();
	private final List<JSONObject> banners = new ArrayList<JSONObject>();
	private String[] anchorImages;
	/** The FM reward the discovery tab counts down: name, image, end time, total, progress. */
	public JSONObject reward = new JSONObject();

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/fm/get_banner_list.json", req -> Treasure.ok(StandIn.obj("list", StandIn.arr(banners))));
		s.on("/doc/fm/get_channel_list.json", req -> {
			JSONArray list = new JSONArray();
			for (Object[] c : CHANNELS)
				list.put(channel(c));
			return Treasure.ok(StandIn.obj("list", list));
		});
		s.on("/doc/fm/get_recommend_list.json", req -> {
			List<Program> sorted = new ArrayList<Program>(programs);
			sorted.sort((a, b) -> Integer.compare(b.listens, a.listens));
			JSONArray list = new JSONArray();
			for (Program p : sorted.subList(0, Math.min(6, sorted.size())))
				list.put(program(p).put("listen_count", p.listens));
			return Treasure.ok(StandIn.obj("list", list));
		});
		s.on("/doc/fm/get_channel_info.json", this::channelInfo);
		s.on("/doc/fm/get_channel_program_list.json", req -> Treasure.ok(StandIn.obj("list", programsOf(req.longParam("id", 0), false))));
		s.on("/doc/fm/get_channel_recommend.json", req -> Treasure.ok(StandIn.obj("list", programsOf(req.longParam("id", 0), true))));
		s.on("/doc/fm/get_program_detail.json", req -> {
			Program p = byId(req.longParam("id", 0));
			if (p == null)
				return Treasure.fail("节目不存在");
			p.listens++;
			return Treasure.ok(program(p));
		});
		s.on("/doc/fm/get_comment_list.json", req -> {
			Program p = byId(req.longParam("id", 0));
			return p == null ? Treasure.fail("节目不存在") : Treasure.ok(StandIn.obj("list", StandIn.arr(p.comments)));
		});
		s.on("/doc/member/get_anchor_info.json", this::anchor);
		s.on("/doc/fm/get_program.json", req -> reward.length() == 0 ? Treasure.fail("暂无活动") : Treasure.ok(reward));
		reset();
	}

	@Override
	public synchronized void reset()
	{
		programs.clear();
		banners.clear();
		reward = new JSONObject();
		anchorImages = new String[] {image(Color.PINK), image(Color.ORANGE)};
		long id = 7000;
		for (Object[] c : CHANNELS)
		{
			String pic = image(Color.LIGHT_GRAY);
			for (String title : (String[]) c[4])
			{
				Program p = new Program();
				p.id = ++id;
				p.channel = (Long) c[0];
				p.anchor = (Long) c[3];
				p.title = title;
				p.pic = pic;
				p.url = s.files.put("program" + p.id + ".mp3", new byte[] {'I', 'D', '3', 3, 0});
				p.duration = 20 * 60 * 1000;
				p.listens = (int) (id % 7) * 10;
				for (int k = 0; k < 3; k++)
					p.comments.add(StandIn.obj("id", p.id * 10 + k, "uid", ANCHORS[k % 2][0], "name", ANCHORS[k % 2][1], "avatar",
							anchorImages[k % 2], "content", title + "，好听！" + (k + 1), "tms", 1451606400000L + k * 60000L));
				programs.add(p);
			}
		}
		Program first = programs.get(0);
		banners.add(StandIn.obj("type", 4, "image", image(Color.BLUE), "channel_id", CHANNELS[0][0], "channel_name", CHANNELS[0][1]));
		banners.add(StandIn.obj("type", 5, "image", image(Color.GREEN), "uid", ANCHORS[1][0], "name", ANCHORS[1][1]));
		banners.add(StandIn.obj("type", 1, "image", image(Color.RED), "uid", first.anchor, "name", ANCHORS[0][1], "avatar",
				anchorImages[0], "tag", first.title, "desc", "", "source", first.url, "from_type", 1, "from_id", first.id));
	}

	/** Starts an FM reward (a test's own call, as the operator would): it ends minutes from now. */
	public void startReward(String name, int total, int progress, int minutes) throws Exception
	{
		reward = new JSONObject().put("name", name).put("image", image(Color.YELLOW)).put("end_tms", System.currentTimeMillis() + minutes * 60000L)
				.put("total", total).put("progress", progress).put("mode", 0)
				.put("stats", StandIn.obj("count", progress, "max_inc", 3, "max_delay", 3000));
	}

	private String image(Color color)
	{
		return s.files.put("radio.png", Core.image(color, 120, 120));
	}

	private Program byId(long id)
	{
		for (Program p : programs)
			if (p.id == id)
				return p;
		return null;
	}

	private static Object[] anchorOf(long uid)
	{
		for (Object[] a : ANCHORS)
			if ((Long) a[0] == uid)
				return a;
		return null;
	}

	private JSONObject channel(Object[] c) throws Exception
	{
		String pic = null;
		for (Program p : programs)
			if (p.channel == (Long) c[0] && pic == null)
				pic = p.pic;
		return StandIn.obj("id", c[0], "name", c[1], "display_name", c[1], "subtitle", c[2], "image", pic);
	}

	private JSONObject program(Program p) throws Exception
	{
		Object[] a = anchorOf(p.anchor);
		int minutes = p.duration / 60000;
		return StandIn.obj("id", p.id, "title", p.title, "pic", p.pic, "url", p.url, "anchor_id", p.anchor, "anchor_name", a[1],
				"anchor_head", anchorImages[p.anchor == 90001L ? 0 : 1], "time", "2016-01-01", "length", minutes + "分钟",
				"duration", p.duration);
	}

	/** The programmes of a channel; the recommended ones are the most listened to, at most two. */
	private JSONArray programsOf(long channel, boolean recommended) throws Exception
	{
		List<Program> list = new ArrayList<Program>();
		for (Program p : programs)
			if (p.channel == channel)
				list.add(p);
		if (recommended)
		{
			list.sort((a, b) -> Integer.compare(b.listens, a.listens));
			list = list.subList(0, Math.min(2, list.size()));
		}
		JSONArray out = new JSONArray();
		for (Program p : list)
			out.put(program(p));
		return out;
	}

	private Object channelInfo(Req req) throws Exception
	{
		long id = req.longParam("id", 0);
		for (Object[] c : CHANNELS)
		{
			if ((Long) c[0] != id)
				continue;
			int count = 0, listens = 0;
			for (Program p : programs)
				if (p.channel == id)
				{
					count++;
					listens += p.listens;
				}
			return Treasure.ok(channel(c).put("avatar", anchorImages[(Long) c[3] == 90001L ? 0 : 1]).put("desc", c[2] + "，" + anchorOf((Long) c[3])[1] + "主持")
					.put("program_count", count).put("follow_count", listens / 10).put("fans_count", listens).put("score", listens * 2));
		}
		return Treasure.fail("频道不存在");
	}

	private Object anchor(Req req) throws Exception
	{
		long uid = req.longParam("uid", 0);
		Object[] a = anchorOf(uid);
		if (a == null)
			return Treasure.fail("主播不存在");
		int i = uid == 90001L ? 0 : 1;
		JSONArray album = new JSONArray();
		for (Program p : programs)
			if (p.anchor == uid && album.length() < 4)
				album.put(p.pic);
		return Treasure.ok(StandIn.obj("name", a[1], "avatar", anchorImages[i], "gender", a[2], "birthday", a[3], "city", a[4], "subtitle",
				a[5], "background", i, "vip_type", i == 0 ? 2 : 0, "vip_level", 3, "level", 2, "height", i == 0 ? 165 : 178,
				"occupation", i == 0 ? "主播" : "编剧", "education", 2, "bio", "用声音陪你度过每一个夜晚", "hobby", "唱歌、旅行",
				"certified", ((String) a[6]).isEmpty() ? 0 : 1, "certified_info", a[6], "photo_id", i == 0 ? 1 : 0, "photo_url",
				anchorImages[i], "photo_title", "私房照", "tags", a[7], "album", album));
	}
}

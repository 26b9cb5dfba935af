// Stand-in endpoints for gifts and guards: gift configs and sends, charm, guards and contends.
// Diamonds are User.profile "icon" (Pay credits them), charm is "charm"; a gift reaches the receiver's chat as a type 7
// message from the sender, with a notice from the gift manager (system account 8); guard notices come from account 10.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Gifts implements StandIn.Area
{
	/** The gift catalogue (seed data): id, name, level (2 may carry a message), price, charm, takeTxt. */
	static final Object[][] GIFTS = {{1, "玫瑰花", 1, 0, 1, 0}, {2, "棒棒糖", 1, 2, 2, 0}, {3, "巧克力", 1, 9, 10, 0},
			{4, "香吻", 2, 20, 25, 1}, {5, "钻戒", 2, 99, 120, 1}, {6, "跑车", 2, 520, 666, 1}};
	/** Free gifts a user may send a day. */
	static final int FREE_GIFTS = 3;
	/** What the first guard costs; a contend costs twice (oppType 1) or ten times (oppType 2) the guard's price. */
	static final int FIRST_GUARD = 9;
	static final String[] NOTICES = {"%s1成为了你的守护者", "%s1抢走了你对%s3的守护", "%s1赶走了%s2，成为了你的守护者", "%s3放弃了对你的守护"};
	static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

	/** One gift sent. */
	public static class Send
	{
		public final long src, dest, circleId, time;
		public final int giftId, num, source;
		public final String content;

		Send(long src, long dest, int giftId, int num, String content, int source, long circleId)
		{
			this.src = src;
			this.dest = dest;
			this.giftId = giftId;
			this.num = num;
			this.content = content;
			this.source = source;
			this.circleId = circleId;
			this.time = System.currentTimeMillis();
		}
	}

	/** A guard notice: type 0 new guard, 1 your guard taken, 2 guard replaced, 3 guard given up. */
	static class Notice
	{
		final long to, uid, ms, exMs, time;
		final int type, source;

		Notice(long to, int type, long uid, long ms, long exMs, int source)
		{
			this.to = to;
			this.type = type;
			this.uid = uid;
			this.ms = ms;
			this.exMs = exMs;
			this.source = source;
			this.time = System.currentTimeMillis();
		}
	}

	private StandIn s;
	public final List<Send> sends = Collections.synchronizedList(new ArrayList<Send>());
	/** guarded uid -> {guard uid, price paid}, in the order the guards were taken. */
	public final Map<Long, long[]> guards = Collections.synchronizedMap(new LinkedHashMap<Long, long[]>());
	private final List<Notice> notices = Collections.synchronizedList(new ArrayList<Notice>());

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		reset();
		for (Object[] g : GIFTS)
			s.on("/img/gift/" + g[0] + ".gif", req -> GIF);
		s.on("/doc/gift/gift_config_list.json", req -> {
			Users.User u = req.user();
			if (u == null)
				return StandIn.obj("RC", 1);
			JSONArray list = new JSONArray();
			for (Object[] g : GIFTS)
				list.put(gift(g));
			return StandIn.obj("RC", 0, "copper", u.num("icon"), "data", list);
		});
		s.on("/doc/gift/giving_gift.json", this::give);
		s.on("/doc/gift/user_gift_list.json", this::giftList);
		s.on("/doc/contend/contend.json", this::contend);
		s.on("/doc/contend/del_contend.json", req -> {
			long uid = req.longParam("uid", 0), dest = req.longParam("dstId", 0);
			long[] g = guards.get(dest);
			if (g == null || g[0] != uid)
				return StandIn.obj("RC", 1);
			guards.remove(dest);
			notice(new Notice(dest, 3, uid, uid, 0, 1));
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/contend/contend_list.json", req -> {
			long uid = req.longParam("uid", 0), before = req.longParam("tms", Long.MAX_VALUE);
			JSONArray list = new JSONArray();
			List<Notice> all = new ArrayList<Notice>(notices);
			Collections.reverse(all);
			for (Notice n : all)
				if (n.to == uid && n.time < before && list.length() < 20)
					list.put(row(n));
			return StandIn.obj("RC", 0, "data", list);
		});
	}

	@Override
	public void reset()
	{
		sends.clear();
		guards.clear();
		notices.clear();
		s.users.system(8, "礼物管家");
		s.users.system(10, "守护通告");
	}

	private static Object[] giftById(int id)
	{
		for (Object[] g : GIFTS)
			if ((Integer) g[0] == id)
				return g;
		return null;
	}

	private static JSONObject gift(Object[] g)
	{
		return StandIn.obj("giftId", g[0], "giftName", g[1], "giftLevel", g[2], "prize", g[3], "unit", "个", "charm", g[4],
				"takeTxt", g[5], "time", 3000, "url", "http://upload.example/img/gift/" + g[0] + ".gif");
	}

	/** giving_gift.json: debits the sender's diamonds (RC 2 when short, 3 past the free gifts of the day). */
	private Object give(Req req) throws Exception
	{
		Users.User from = s.users.get(req.longParam("srcUid", 0)), to = s.users.get(req.longParam("dstUid", 0));
		Object[] g = giftById(req.intParam("giftId", 0));
		int num = req.intParam("giftNum", 1);
		if (from == null || to == null || g == null || num < 1 || req.user() != from)
			return StandIn.obj("RC", 1);
		int cost = (Integer) g[3] * num;
		long today = System.currentTimeMillis() / 86400000L;
		long freeToday = new ArrayList<Send>(sends).stream().filter(x -> x.src == from.uid
				&& (Integer) giftById(x.giftId)[3] == 0 && x.time / 86400000L == today).mapToLong(x -> x.num).sum();
		if (cost == 0 && freeToday + num > FREE_GIFTS)
			return StandIn.obj("RC", 3);
		if (from.num("icon") < cost)
			return StandIn.obj("RC", 2);
		String content = (Integer) g[2] == 2 ? req.json.optString("content", "") : "";
		from.set("icon", from.num("icon") - cost);
		to.set("charm", to.num("charm") + (Integer) g[4] * num);
		sends.add(new Send(from.uid, to.uid, (Integer) g[0], num, content, req.intParam("giftSrc", 1),
				req.longParam("circleId", 0)));
		JSONObject msg = StandIn.obj("giftId", g[0], "giftName", g[1], "giftContent", content, "num", num, "charm", g[4],
				"time", 3000, "url", "http://upload.example/img/gift/" + g[0] + ".gif");
		Chat chat = s.area(Chat.class);
		chat.system(from.uid, to.uid, 7, msg.toString(), 0);
		chat.system(8, to.uid, 0, from.str("nickName") + "送给你" + g[1] + " x" + num, 0);
		return StandIn.obj("RC", 0, "copper", from.num("icon"));
	}

	/** user_gift_list.json {uid, tms, type}: gifts uid received (type 0 or none) or sent (1) before tms, newest first. */
	private Object giftList(Req req) throws Exception
	{
		long uid = req.longParam("uid", 0), before = req.longParam("tms", Long.MAX_VALUE);
		boolean sent = req.intParam("type", 0) == 1;
		if (s.users.get(uid) == null)
			return StandIn.obj("RC", 1);
		JSONArray list = new JSONArray();
		List<Send> all = new ArrayList<Send>(sends);
		Collections.reverse(all);
		for (Send x : all)
		{
			if ((sent ? x.src : x.dest) != uid || x.time >= before || list.length() >= 20)
				continue;
			Users.User other = s.users.get(sent ? x.dest : x.src);
			JSONObject row = gift(giftById(x.giftId));
			row.put("uid", other.uid).put("nickname", other.str("nickName")).put("avatar", other.str("avatar"))
					.put("giftNum", x.num).put("content", x.content).put("giftSrc", x.source).put("time", x.time);
			list.put(row);
		}
		return StandIn.obj("RC", 0, "data", list);
	}

	/** contend.json {srcUid, dstUid, oppType}: src becomes dst's guard (RC 2 short of diamonds, 1 not outbid). */
	private Object contend(Req req) throws Exception
	{
		Users.User me = s.users.get(req.longParam("srcUid", 0)), dest = s.users.get(req.longParam("dstUid", 0));
		int opp = req.intParam("oppType", 0);
		if (me == null || dest == null || me == dest || opp < 0 || opp > 2 || req.user() != me)
			return StandIn.obj("RC", 1);
		long[] cur = guards.get(dest.uid);
		long cost = cur == null ? FIRST_GUARD : new long[] {FIRST_GUARD, cur[1] * 2, cur[1] * 10}[opp];
		if (cur != null && (cur[0] == me.uid || cost <= cur[1]))
			return StandIn.obj("RC", 1);
		if (me.num("icon") < cost)
			return StandIn.obj("RC", 2);
		me.set("icon", me.num("icon") - (int) cost);
		dest.set("charm", dest.num("charm") + (int) cost);
		guards.put(dest.uid, new long[] {me.uid, cost});
		int source = req.intParam("msgSrc", 1);
		notice(new Notice(dest.uid, cur == null ? 0 : 2, dest.uid, me.uid, cur == null ? 0 : cur[0], source));
		if (cur != null)
			notice(new Notice(cur[0], 1, dest.uid, me.uid, 0, source));
		Users.User ex = cur == null ? null : s.users.get(cur[0]);
		return StandIn.obj("RC", 0, "userNum", opp, "exMsUserName", ex == null ? "" : ex.str("nickName"));
	}

	private void notice(Notice n) throws Exception
	{
		notices.add(n);
		String text = NOTICES[n.type].replace("%s1", name(n.ms)).replace("%s2", name(n.exMs)).replace("%s3", name(n.uid));
		s.area(Chat.class).system(10, n.to, 0, text, 0);
	}

	private String name(long uid)
	{
		Users.User u = s.users.get(uid);
		return u == null ? "" : u.str("nickName");
	}

	private JSONObject row(Notice n) throws Exception
	{
		JSONObject o = StandIn.obj("content", NOTICES[n.type], "type", n.type, "msgSrc", n.source, "time", n.time);
		String[] who = {"guard", "ms", "exMs"};
		long[] ids = {n.uid, n.ms, n.exMs};
		for (int i = 0; i < 3; i++)
		{
			Users.User u = s.users.get(ids[i]);
			if (u != null)
				o.put(who[i] + "Uid", u.uid).put(who[i] + "NickName", u.str("nickName")).put(who[i] + "Avatar", u.str("avatar"));
		}
		return o;
	}

	/** What getUserInfoById tells of uid's guards and gifts: raceInfo (uid's guard) and wealth (its price),
	 *  msData (the users uid guards), giftData (gifts received by kind) and allWealth (their worth in diamonds). */
	public void describe(long uid, JSONObject data) throws Exception
	{
		long[] g = guards.get(uid);
		Users.User guard = g == null ? null : s.users.get(g[0]);
		if (guard != null)
			data.put("raceInfo", person(guard)).put("wealth", g[1]);
		JSONArray guarded = new JSONArray();
		for (Map.Entry<Long, long[]> e : new LinkedHashMap<Long, long[]>(guards).entrySet())
			if (e.getValue()[0] == uid && s.users.get(e.getKey()) != null)
				guarded.put(person(s.users.get(e.getKey())));
		Map<Integer, Integer> received = new LinkedHashMap<Integer, Integer>();
		int wealth = 0;
		for (Send x : new ArrayList<Send>(sends))
		{
			if (x.dest != uid)
				continue;
			received.merge(x.giftId, x.num, Integer::sum);
			wealth += (Integer) giftById(x.giftId)[3] * x.num;
		}
		JSONArray gifts = new JSONArray();
		for (Map.Entry<Integer, Integer> e : received.entrySet())
			gifts.put(gift(giftById(e.getKey())).put("giftNum", e.getValue()));
		data.put("msData", guarded).put("giftData", gifts).put("allWealth", wealth);
	}

	private static JSONObject person(Users.User u)
	{
		return StandIn.obj("uid", u.uid, "nickname", u.str("nickName"), "avatar", u.str("avatar"));
	}
}

// Stand-in endpoints for discovery: rankings, surveys, the reward centre.
// Rankings are computed from the other areas' state: likes received (Match), charm (gifts and guards received),
// diamonds spent (gifts, guards, lottery chances) and guard prices (Gifts).
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Discovery implements StandIn.Area
{
	/** At most this many members are listed. */
	static final int RANK_SIZE = 90;
	/** The survey theme (seed data): id, title. */
	static final Object[] SURVEY = {1L, "失身大调查：你的第一次给了谁？"};
	/** Reward centre tasks (seed data): type, title, award in diamonds. Type 8 is 30 minutes online, 10 getting on a list. */
	static final Object[][] TASKS = {{1, "发布一个主题约会", 5}, {2, "体验一次一见钟情", 5}, {3, "完成失身大调查", 5},
			{4, "首次充值", 15}, {8, "在线30分钟", 10}, {10, "登上排行榜（仅会员可领取）", 20}};
	static final long ONLINE_TASK = 30 * 60 * 1000L;
	/** The system account of the reward centre in the chat list. */
	static final long REWARD_CENTRE = 14;

	private StandIn s;
	/** Users who answered the survey. */
	public final Set<Long> surveyed = Collections.synchronizedSet(new LinkedHashSet<Long>());
	/** uid -> task types whose award was taken. */
	private final Map<Long, Set<Integer>> claimed = new ConcurrentHashMap<Long, Set<Integer>>();
	/** uid -> when the reward centre first saw the user online. */
	private final Map<Long, Long> onlineSince = new ConcurrentHashMap<Long, Long>();
	/** The exchange mall's state in exploration: 0 open (the gift manager shows 兑换商城), else closed. */
	public volatile int mallCheck;

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/top/get_rank.json", this::rank);
		s.on("/doc/survey/survey_theme.json", req -> StandIn.answer(3073, 0, StandIn.obj("SurveyId", SURVEY[0], "Title",
				SURVEY[1], "Url", "http://web.app.example/doc/wap/survey/survey.htm?id=" + SURVEY[0] + "&uid=" + req.longParam("Uid", 0))));
		s.on("/doc/wap/survey/survey.htm", this::surveyPage);
		s.on("/doc/wap/survey/answer.htm", req -> {
			long uid = req.longParam("uid", 0);
			if (s.users.get(uid) != null && surveyed.add(uid))
				s.area(Chat.class).system(REWARD_CENTRE, uid, 0, "你完成了失身大调查，快去奖励中心领取奖励吧", 0);
			return Pay.page("失身大调查", "<p>谢谢参与！</p>");
		});
		s.on("/doc/dynamic/exploration.json", this::exploration);
		s.on("/doc/account/awards_list.json", this::awards);
		s.on("/doc/account/request_task_for_awards_center.json", this::claim);
	}

	@Override
	public void reset()
	{
		surveyed.clear();
		claimed.clear();
		onlineSince.clear();
		mallCheck = 0;
	}

	/** Members who liked uid. */
	private int lovers(long uid)
	{
		int n = 0;
		for (Map<Long, Long> liked : s.area(Match.class).likes.values())
			if (liked.containsKey(uid))
				n++;
		return n;
	}

	private static Object[] gift(int id)
	{
		for (Object[] g : Gifts.GIFTS)
			if ((Integer) g[0] == id)
				return g;
		return new Object[] {id, "", 1, 0, 0, 0};
	}

	static long startOfToday()
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Charm uid got from gifts today. */
	private int charmToday(long uid)
	{
		int charm = 0;
		long today = startOfToday();
		for (Gifts.Send x : new ArrayList<Gifts.Send>(s.area(Gifts.class).sends))
			if (x.dest == uid && x.time >= today)
				charm += (Integer) gift(x.giftId)[4] * x.num;
		return charm;
	}

	/** Diamonds uid spent: gifts sent, the guards it holds, lottery chances. */
	int spent(long uid)
	{
		long total = s.area(Treasure.class).spent.getOrDefault(uid, 0L);
		Gifts gifts = s.area(Gifts.class);
		for (Gifts.Send x : new ArrayList<Gifts.Send>(gifts.sends))
			if (x.src == uid)
				total += (Integer) gift(x.giftId)[3] * x.num;
		for (long[] g : gifts.guards.values())
			if (g[0] == uid)
				total += g[1];
		return (int) total;
	}

	/** The score of a list: 1 goddesses and 7 gods by likes, 13 charm, 11 diamonds spent, 16 guard price. */
	private int score(int type, Users.User u)
	{
		switch (type)
		{
		case 1:
		case 7:
			return lovers(u.uid);
		case 13:
			return u.num("charm");
		case 11:
			return spent(u.uid);
		default:
			long[] g = s.area(Gifts.class).guards.get(u.uid);
			return g == null ? 0 : (int) g[1];
		}
	}

	/** Who a list shows: women (1, 13), men (7, 11), or the viewer's opposite sex (16). */
	private static int listGender(int type, int viewerGender)
	{
		if (type == 1 || type == 13)
			return 2;
		if (type == 7 || type == 11)
			return 1;
		return viewerGender == 2 ? 1 : 2;
	}

	/** get_rank {uid, type}: the members of the list, best first, and the viewer's own standing. */
	private Object rank(Req req) throws Exception
	{
		Users.User me = s.users.get(req.longParam("uid", 0));
		int type = req.intParam("type", 0);
		if (me == null)
			return StandIn.obj("FID", 3843, "RC", 1);
		int gender = listGender(type, me.num("gender"));
		List<Users.User> members = new ArrayList<Users.User>();
		for (Users.User u : s.users.all())
			if (u.num("gender") == gender && (score(type, u) > 0 || type == 16))
				members.add(u);
		members.sort((a, b) -> Integer.compare(score(type, b), score(type, a)));
		if (members.size() > RANK_SIZE)
			members = members.subList(0, RANK_SIZE);
		JSONArray data = new JSONArray();
		Gifts gifts = s.area(Gifts.class);
		for (int i = 0; i < members.size(); i++)
		{
			Users.User u = members.get(i);
			JSONObject o = StandIn.obj("uid", u.uid, "nickname", u.str("nickName"), "avatar", u.str("avatar"), "gender",
					u.num("gender"), "auth", u.num("auth"), "rank", i + 1, "charm", score(type, u), "charmStr",
					String.valueOf(charmToday(u.uid)), "price", String.valueOf(score(16, u)), "lover", lovers(u.uid));
			long[] g = gifts.guards.get(u.uid);
			Users.User guard = g == null ? null : s.users.get(g[0]);
			if (guard != null)
				o.put("race_info", StandIn.obj("uid", guard.uid, "nickname", guard.str("nickName"), "avatar", guard.str("avatar")))
						.put("wealth", g[1]).put("today_wealth", g[1]);
			data.put(o);
		}
		int mine = members.indexOf(me);
		int last = members.isEmpty() ? 0 : score(type, members.get(members.size() - 1));
		JSONObject myRank = StandIn.obj("rank", mine + 1, "charm", type == 13 ? charmToday(me.uid) : score(type, me), "price",
				String.valueOf(score(16, me)), "cost", score(16, me), "lover", lovers(me.uid), "offset",
				mine >= 0 ? 0 : Math.max(1, (members.size() < RANK_SIZE ? 1 : last + 1) - score(type, me)));
		return StandIn.obj("FID", 3843, "RC", 0, "data", data, "myRank", myRank);
	}

	/** The survey page: its buttons call the app's clientInterface (toPay, viewContact) and answer the survey. */
	private Object surveyPage(Req req)
	{
		StringBuilder b = new StringBuilder("<p>" + SURVEY[1] + "</p>");
		b.append("<p><a href=\"http://web.app.example/doc/wap/survey/answer.htm?id=").append(SURVEY[0])
				.append("&uid=").append(req.longParam("uid", 0)).append("\" id=\"answer\">提交我的答案</a></p>");
		for (Users.User u : s.users.all())
		{
			if (surveyed.contains(u.uid))
				b.append("<p>").append(u.str("nickName")).append(" <button onclick=\"clientInterface.viewContact('").append(u.uid)
						.append("','')\">看看TA</button></p>");
		}
		b.append("<p><button onclick=\"clientInterface.toPay('1')\">充值看全部答案</button></p>");
		return Pay.page("失身大调查", b.toString());
	}

	/** exploration {uid, dynamicversion}: data {mallCheck, the avatar of the newest moment of another user since then}. */
	private Object exploration(Req req) throws Exception
	{
		long uid = req.longParam("uid", 0), since = req.longParam("dynamicversion", 0);
		Circle.Post newest = null;
		for (Circle.Post p : s.area(Circle.class).posts.values())
			if (!p.deleted && p.uid != uid && p.tms > since && (newest == null || p.tms > newest.tms))
				newest = p;
		Users.User author = newest == null ? null : s.users.get(newest.uid);
		return StandIn.obj("FID", 3329, "RC", 0, "data", StandIn.obj("mallCheck", mallCheck, "headImg",
				author == null ? "" : author.str("avatar")));
	}

	/** 0 to do, 1 done and its award waiting, 2 award taken. */
	private int taskState(Users.User u, int type)
	{
		Set<Integer> taken = claimed.get(u.uid);
		if (taken != null && taken.contains(type))
			return 2;
		boolean done;
		switch (type)
		{
		case 1:
			done = s.area(Dates.class).datings.stream().anyMatch(d -> d.owner == u.uid);
			break;
		case 2:
			done = !s.area(Match.class).likesOf(u.uid).isEmpty();
			break;
		case 3:
			done = surveyed.contains(u.uid);
			break;
		case 4:
			done = s.area(Pay.class).orders.stream().anyMatch(o -> o.paid && o.payer == u.uid);
			break;
		case 8:
			done = onlineLeft(u) == 0;
			break;
		default:
			done = score(u.num("gender") == 2 ? 13 : 11, u) > 0;
		}
		return done ? 1 : 0;
	}

	private long onlineLeft(Users.User u)
	{
		long since = onlineSince.computeIfAbsent(u.uid, k -> System.currentTimeMillis());
		return Math.max(0, (ONLINE_TASK - (System.currentTimeMillis() - since)) / 1000);
	}

	/** awards_list {}: the session user's tasks and diamond balance. */
	private Object awards(Req req) throws Exception
	{
		Users.User u = req.user();
		if (u == null)
			return StandIn.obj("RC", 1);
		JSONArray data = new JSONArray();
		for (Object[] t : TASKS)
		{
			int type = (Integer) t[0];
			data.put(StandIn.obj("Type", type, "SubType", 0, "Title", t[1], "Content", "奖励" + t[2] + "颗钻石", "Icon", "",
					"Status", taskState(u, type), "LTime", type == 8 ? onlineLeft(u) : 0));
		}
		return StandIn.obj("RC", 0, "LMoney", String.valueOf(u.num("icon")), "Data", data);
	}

	/** request_task_for_awards_center {Uid, Type, SubType}: the award of a done task; the list award is for members. */
	private Object claim(Req req) throws Exception
	{
		Users.User u = s.users.get(req.longParam("Uid", 0));
		int type = req.intParam("Type", 0);
		Object[] task = null;
		for (Object[] t : TASKS)
			if ((Integer) t[0] == type)
				task = t;
		if (u == null || task == null || taskState(u, type) != 1)
			return StandIn.answer(3343, 1, null);
		if (type == 10 && u.num("vipType") != 1 && u.num("vipType") != 2)
			return StandIn.answer(3343, 2, null);
		claimed.computeIfAbsent(u.uid, k -> Collections.synchronizedSet(new LinkedHashSet<Integer>())).add(type);
		u.set("icon", u.num("icon") + (Integer) task[2]);
		return StandIn.answer(3343, 0, StandIn.obj("Count", task[2]));
	}
}

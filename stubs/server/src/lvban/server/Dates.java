// Stand-in endpoints for themed dates: date posts, sign-ups and their messages.
package lvban.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Dates implements StandIn.Area
{
	/** Seed data: the themes a date can have {id, title}. */
	private static final Object[][] THEMES = {{1L, "吃饭"}, {2L, "看电影"}, {3L, "唱歌"}, {4L, "运动"}, {5L, "旅行"}, {6L, "喝咖啡"},
			{7L, "逛街"}, {8L, "桌游"}, {9L, "户外"}};
	/** The system account whose chat notices lead to the date message box (DateMsgActivity). */
	public static final long ACCOUNT = 715194;
	private static final String[] NOTICES = {"你的约会报名被通过了", "有人报名了你的约会", "有人邀请你参加约会", "你报名的约会被取消了"};
	/** Message kinds, as the dating_*_messages endpoints list them. */
	private static final String[] KINDS = {"pass", "request", "invite", "cancel"};

	public static class Dating
	{
		public long id, owner, themeId, time, cityId, tms;
		public String title, place;
		public int type, payType, gender, limit, state;
		/** applicant -> 0 applied, 1 passed. */
		public final Map<Long, Integer> members = new LinkedHashMap<Long, Integer>();

		int joined()
		{
			int n = 0;
			for (int v : members.values())
				n += v;
			return n;
		}
	}

	/** One line of a user's date message box. */
	static class Msg
	{
		long uid, dateId, tms;
		String kind;
	}

	private StandIn s;
	public final List<Dating> datings = Collections.synchronizedList(new ArrayList<Dating>());
	private final Map<Long, List<Msg>> messages = new java.util.concurrent.ConcurrentHashMap<Long, List<Msg>>();
	private final AtomicLong next = new AtomicLong(100);
	private final AtomicLong clock = new AtomicLong();

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/dating/themes.json", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Object[] t : THEMES)
				list.add(StandIn.obj("ThemeId", t[0], "Title", t[1], "Icon", "", "Pic", ""));
			return StandIn.obj("RC", 0, "Ver", 1, "Data", StandIn.arr(list));
		});
		s.on("/doc/dating/create_dating.json", this::create);
		s.on("/doc/dating/datings.json", this::list);
		s.on("/doc/dating/dating_detail.json", req -> {
			Dating d = find(req.json.optLong("DateId"));
			if (d == null)
				return StandIn.obj("RC", 1);
			JSONObject o = item(d, req.json.optLong("Uid"));
			List<Object> joined = new ArrayList<Object>();
			List<Object> uids = new ArrayList<Object>();
			for (Map.Entry<Long, Integer> e : d.members.entrySet())
				if (e.getValue() == 1)
				{
					uids.add(e.getKey());
					if (joined.size() < 12)
						joined.add(StandIn.obj("Uid", e.getKey(), "HImg", avatar(e.getKey())));
				}
			o.put("ThemeUrl", "");
			o.put("JoinList", StandIn.arr(joined));
			o.put("Uids", StandIn.arr(uids));
			return StandIn.obj("RC", 0, "Data", o);
		});
		s.on("/doc/dating/dating_members.json", req -> {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; req.json.optJSONArray("Uids") != null && i < req.json.optJSONArray("Uids").length(); i++)
			{
				long uid = req.json.optJSONArray("Uids").optLong(i);
				list.add(StandIn.obj("Uid", uid, "HImg", avatar(uid)));
			}
			return StandIn.obj("RC", 0, "Data", StandIn.arr(list));
		});
		s.on("/doc/dating/deal_dating.json", req -> {
			long uid = req.json.optLong("Uid");
			Dating d = find(req.json.optLong("DateId"));
			if (d == null || d.state != 0)
				return StandIn.obj("RC", 3);
			if (req.data().optInt("Join") == 1)
			{
				if (d.limit > 0 && d.joined() >= d.limit)
					return StandIn.obj("RC", 2);
				d.members.put(uid, 0);
				message(d.owner, "request", uid, d);
			}
			else
				d.members.remove(uid);
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/dating/dating_pass.json", req -> {
			long owner = req.json.optLong("Uid"), applicant = req.json.optLong("PassId");
			for (Dating d : datings)
				if (d.owner == owner && d.state == 0 && Integer.valueOf(0).equals(d.members.get(applicant)))
				{
					if (d.limit > 0 && d.joined() >= d.limit)
						return StandIn.obj("RC", 2);
					d.members.put(applicant, 1);
					message(applicant, "pass", owner, d);
					return StandIn.obj("RC", 0);
				}
			return StandIn.obj("RC", 1);
		});
		s.on("/doc/dating/cancel_dating.json", req -> {
			Dating d = find(req.json.optLong("DateId"));
			if (d == null || d.owner != req.json.optLong("Uid"))
				return StandIn.obj("RC", 1);
			if (d.state != 0)
				return StandIn.obj("RC", 2);
			d.state = 1;
			for (long m : d.members.keySet())
				message(m, "cancel", d.owner, d);
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/dating/dating_messages.json", req -> {
			int[] n = new int[4];
			for (Msg m : messagesOf(req.json.optLong("Uid")))
				n[java.util.Arrays.asList(KINDS).indexOf(m.kind)]++;
			return StandIn.obj("RC", 0, "Data", StandIn.obj("SignAgreed", n[0], "SignRequest", n[1], "Invited", n[2], "Canceled", n[3]));
		});
		for (String kind : KINDS)
			s.on("/doc/dating/dating_" + kind + "_messages.json", req -> messageList(req, kind));
	}

	@Override
	public void reset()
	{
		datings.clear();
		messages.clear();
		s.users.system(ACCOUNT, "约会消息");
		next.set(100);
		clock.set(0);
	}

	private List<Msg> messagesOf(long uid)
	{
		return messages.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<Msg>()));
	}

	private void message(long to, String kind, long from, Dating d) throws Exception
	{
		Msg m = new Msg();
		m.uid = from;
		m.dateId = d.id;
		m.kind = kind;
		m.tms = tick();
		messagesOf(to).add(0, m);
		s.area(Chat.class).system(ACCOUNT, to, 0, NOTICES[java.util.Arrays.asList(KINDS).indexOf(kind)], 0);
	}

	/** Increasing times, so that paging by Tms is exact. */
	private synchronized long tick()
	{
		long t = Math.max(System.currentTimeMillis(), clock.get() + 1);
		clock.set(t);
		return t;
	}

	private Dating find(long id)
	{
		for (Dating d : datings)
			if (d.id == id)
				return d;
		return null;
	}

	private String avatar(long uid)
	{
		Users.User u = s.users.get(uid);
		return u == null ? "" : u.str("avatar");
	}

	/** State as the viewer sees it: 0 may sign up, 1 signed up, 2 accepted, 3 cancelled, 4 full. */
	private static int state(Dating d, long viewer)
	{
		Integer m = d.members.get(viewer);
		if (d.state != 0)
			return 3;
		if (m != null)
			return m + 1;
		return d.limit > 0 && d.joined() >= d.limit ? 4 : 0;
	}

	private JSONObject item(Dating d, long viewer) throws Exception
	{
		Users.User u = s.users.get(d.owner);
		String title = "";
		for (Object[] t : THEMES)
			if (((Long) t[0]) == d.themeId)
				title = (String) t[1];
		List<Object> sub = new ArrayList<Object>();
		for (Map.Entry<Long, Integer> e : d.members.entrySet())
			if (e.getValue() == 1 && sub.size() < 4)
				sub.add(StandIn.obj("Uid", e.getKey(), "Avatar", avatar(e.getKey())));
		return StandIn.obj("DateId", d.id, "Uid", d.owner, "UserName", u == null ? "" : u.str("nickName"),
				"HImg", avatar(d.owner), "Gender", d.gender, "Birthday", u == null ? 0 : u.profile.optLong("birthday"),
				"Title", d.title, "Type", d.type, "Time", d.time, "CityId", d.cityId, "Place", d.place, "PayType", d.payType,
				"JoinNum", d.joined(), "Limit", d.limit, "State", state(d, viewer), "ThemeId", d.themeId, "ThemeIcon", "",
				"ThemeTitle", title, "Tms", d.tms, "SubData", StandIn.arr(sub));
	}

	private Object create(Req req) throws Exception
	{
		long uid = req.json.optLong("Uid");
		JSONObject data = req.data();
		int type = data.optInt("Type"), num = data.optInt("Num");
		if (type == 2 && (num < 3 || num > 20))
			return StandIn.obj("RC", 3);
		for (Dating d : datings)
			if (d.owner == uid && d.state == 0)
				return StandIn.obj("RC", 2);
		Dating d = new Dating();
		d.id = next.incrementAndGet();
		d.owner = uid;
		d.title = data.optString("Title");
		d.themeId = data.optLong("ThemeId");
		d.type = type;
		d.time = data.optLong("Time");
		d.cityId = data.optLong("CityId");
		d.place = data.optString("Place");
		d.payType = data.optInt("PayType");
		d.gender = data.optInt("Gender");
		d.limit = type == 2 ? num : 1;
		d.tms = tick();
		datings.add(d);
		return StandIn.obj("RC", 0);
	}

	private Object list(Req req) throws Exception
	{
		long uid = req.json.optLong("Uid"), before = req.json.optLong("Tms");
		JSONObject f = req.data() == req.json ? new JSONObject() : req.data();
		Users.User me = s.users.get(uid);
		long myCity = me == null ? 0 : me.profile.optLong("cityLoc");
		List<Object> list = new ArrayList<Object>();
		List<Dating> all = new ArrayList<Dating>(datings);
		all.sort((a, b) -> Long.compare(b.tms, a.tms));
		for (Dating d : all)
		{
			if (before > 0 && d.tms >= before || d.state != 0 || list.size() >= 20
					|| f.optInt("Gender") > 0 && d.gender != f.optInt("Gender")
					|| f.optInt("Type") > 0 && d.type != f.optInt("Type")
					|| f.optInt("PayType") > 0 && d.payType != f.optInt("PayType")
					|| f.optInt("LocationType") > 0 && d.cityId != myCity)
				continue;
			list.add(item(d, uid));
		}
		JSONObject o = StandIn.obj("RC", 0, "Data", StandIn.arr(list));
		o.put("limitAvatar", 0);
		o.put("limitJoin", 0);
		o.put("limitPublish", 0);
		return o;
	}

	private Object messageList(Req req, String kind) throws Exception
	{
		long uid = req.json.optLong("Uid"), before = req.json.optLong("Tms");
		List<Object> list = new ArrayList<Object>();
		for (Msg m : new ArrayList<Msg>(messagesOf(uid)))
		{
			Dating d = find(m.dateId);
			Users.User u = s.users.get(m.uid);
			if (!m.kind.equals(kind) || d == null || u == null || before > 0 && m.tms >= before || list.size() >= 20)
				continue;
			list.add(StandIn.obj("Uid", u.uid, "UserName", u.str("nickName"), "HImg", u.str("avatar"),
					"Gender", u.num("gender"), "Birthday", u.profile.optLong("birthday"), "Hobby", u.str("hobby"),
					"CityId", d.cityId, "DateId", d.id, "Title", d.title, "Time", m.tms, "State", state(d, u.uid)));
		}
		return StandIn.obj("RC", 0, "Data", StandIn.arr(list));
	}
}

// Stand-in endpoints for swipe cards: random lovers, love lists, the guess game.
package lvban.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Fs implements StandIn.Area
{
	/** The system account of the fs notices (chat contact 2). */
	static final long ACCOUNT = 2;
	/** Rows newer than this many hours are new (the list's count, the rows' new flag). */
	static final int NEWFLAG_HOUR = 24;
	private StandIn s;
	/** viewer -> users already dealt as cards. */
	public final Map<Long, Set<Long>> dealt = new ConcurrentHashMap<Long, Set<Long>>();

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/love/randomLovers.json", this::randomLovers);
		s.on("/doc/love/getMyLoveList.json", this::loveList);
		s.on("/doc/love/guessList.json", req -> {
			// 喜欢我的人 (LIKEID 那次喜欢的) 和另外三个和 TA 同性别的人, 按 uid 排
			long me = req.longParam("UID", 0);
			long[] love = s.area(Match.class).loves.get(req.longParam("LIKEID", 0));
			Users.User liker = love == null || love[1] != me ? null : s.users.get(love[0]);
			if (liker == null)
				return StandIn.obj("RC", 1);
			List<Object> list = new ArrayList<Object>();
			int others = 0;
			for (Users.User u : s.users.all())
				if (u == liker || u.uid != me && u.num("gender") == liker.num("gender") && others++ < 3)
					list.add(card(u));
			return StandIn.obj("RC", 0, "DATA", StandIn.arr(list));
		});
		// 0 猜中, 1 没猜中
		s.on("/doc/love/guess.json", req -> {
			long[] love = s.area(Match.class).loves.get(req.longParam("LIKEID", 0));
			return StandIn.obj("RC", love != null && love[1] == req.longParam("UID", 0)
					&& love[0] == req.longParam("TOUID", 0) ? 0 : 1);
		});
	}

	@Override
	public void reset()
	{
		dealt.clear();
		s.users.system(ACCOUNT, "一见钟情");
	}

	private static JSONObject card(Users.User u) throws Exception
	{
		return StandIn.obj("UID", u.uid, "NAME", u.str("nickName"), "GENDER", u.num("gender"),
				"BDAY", u.profile.optLong("birthday"), "HIMG", u.str("avatar"), "originalHimg", u.str("originalAvatar"),
				"AUTH", u.num("auth"), "CITY", u.profile.optLong("cityLoc"), "TIME", u.profile.optLong("activeTime"),
				"COUNT", u.num("loveNum"));
	}

	private Object randomLovers(Req req) throws Exception
	{
		long uid = req.longParam("UID", 0);
		int gender = req.intParam("GENDER", 0);
		Set<Long> seen = dealt.computeIfAbsent(uid, k -> new LinkedHashSet<Long>());
		List<Object> cards = new ArrayList<Object>();
		for (Users.User u : s.users.all())
		{
			// the other sex only (system accounts have none)
			if (u.uid == uid || seen.contains(u.uid) || u.num("gender") == 0 || gender > 0 && u.num("gender") == gender)
				continue;
			if (cards.size() >= 20)
				break;
			seen.add(u.uid);
			cards.add(card(u));
		}
		Users.User me = s.users.get(uid);
		return StandIn.obj("FID", 2050, "RC", 0, "havatar", me != null && !me.str("avatar").isEmpty() ? 1 : 0,
				"vip", me == null ? 0 : me.num("vipType"), "DATA", StandIn.arr(cards));
	}

	/** Rows {uid, tms, type} of a love list: type 1 互相喜欢, 2 我喜欢的, 3 喜欢我的, 4 通知(喜欢我的和互相喜欢的). */
	private List<long[]> rows(long uid, int type)
	{
		Match m = s.area(Match.class);
		List<long[]> rows = new ArrayList<long[]>();
		if (type == 2)
		{
			for (Map.Entry<Long, Long> e : m.likesOf(uid).entrySet())
				if (!m.mutual(uid, e.getKey()))
					rows.add(new long[] {e.getKey(), e.getValue(), 2});
		}
		else
		{
			for (Map.Entry<Long, java.util.LinkedHashMap<Long, Long>> e : m.likes.entrySet())
			{
				Long t = e.getValue().get(uid);
				if (t == null)
					continue;
				boolean mutual = m.mutual(uid, e.getKey());
				if (type == 4 || type == 1 && mutual || type == 3 && !mutual)
					rows.add(new long[] {e.getKey(), t, mutual ? 1 : 3});
			}
		}
		return rows;
	}

	/** getMyLoveList {uid, type, tms}: the 20 rows before tms, newest first; count: the rows of types 1, 2, 3 that are new. */
	private Object loveList(Req req) throws Exception
	{
		long uid = req.longParam("uid", 0);
		long before = req.longParam("tms", 0);
		List<long[]> rows = rows(uid, req.intParam("type", 2));
		rows.sort((a, b) -> Long.compare(b[1], a[1]));
		long since = System.currentTimeMillis() - NEWFLAG_HOUR * 3600000L;
		List<Object> count = new ArrayList<Object>();
		for (int type = 1; type <= 3; type++)
			count.add(rows(uid, type).stream().filter(r -> r[1] > since).count());
		List<Object> list = new ArrayList<Object>();
		for (long[] r : rows)
		{
			Users.User u = s.users.get(r[0]);
			if (u == null || before > 0 && r[1] >= before || list.size() >= 20)
				continue;
			list.add(StandIn.obj("uid", u.uid, "nickname", u.str("nickName"), "avatar", u.str("avatar"),
					"birthday", u.profile.optLong("birthday"), "hobby", u.str("hobby"), "tms", r[1], "type", (int) r[2], "pay", 0));
		}
		return StandIn.obj("RC", 0, "count", StandIn.arr(count), "total", rows.size(),
				"newflagHour", NEWFLAG_HOUR, "copper", 0, "data", StandIn.arr(list));
	}
}

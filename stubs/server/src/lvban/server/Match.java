// Stand-in endpoints for matching: user lists, profiles, likes, remarks, search, online reminders, invitations.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Match implements StandIn.Area
{
	private StandIn s;
	/** liker -> liked -> time of the like, in order. */
	public final Map<Long, LinkedHashMap<Long, Long>> likes = new ConcurrentHashMap<Long, LinkedHashMap<Long, Long>>();
	/** owner -> target -> remark name. */
	public final Map<Long, Map<Long, String>> remarks = new ConcurrentHashMap<Long, Map<Long, String>>();
	/** "viewer target" -> online reminder on. */
	public final Map<String, Boolean> onlineReminds = new ConcurrentHashMap<String, Boolean>();
	/** "uid destid type" of each invitation sent. */
	public final List<String> invitations = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** "uid day" -> likes sent one by one that day; a day allows LIKES_A_DAY, or VIP_LIKES_A_DAY to a member. */
	private final Map<String, Integer> likesToday = new ConcurrentHashMap<String, Integer>();
	static final int LIKES_A_DAY = 5, VIP_LIKES_A_DAY = 20;
	private final java.util.concurrent.atomic.AtomicLong loveIds = new java.util.concurrent.atomic.AtomicLong();
	/** love id (the fs notice's LID) -> {liker, liked}. */
	public final Map<Long, long[]> loves = new ConcurrentHashMap<Long, long[]>();
	/** uid -> the user's charm at its previous own-profile answer. */
	private final Map<Long, Integer> charmSeen = new ConcurrentHashMap<Long, Integer>();
	/** Set by a test: the summary of this account is not answered until it is cleared. */
	public volatile long heldSummary;

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/contact/getUsers", this::getUsers);
		s.on("/doc/contact/getContactInfoByIds.json", req -> {
			JSONArray ids = req.json.optJSONArray("Data");
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; ids != null && i < ids.length(); i++)
			{
				Users.User u = s.users.get(ids.optLong(i));
				if (u != null)
					list.add(contact(u));
			}
			return StandIn.answer(2056, 0, StandIn.arr(list));
		});
		s.on("/doc/contact/getUserInfoById", this::userInfo);
		s.on("/doc/contact/getSummaryInfoById", this::summaryInfo);
		s.on("/doc/love/fallInLove.json", this::fallInLove);
		s.on("/doc/love/deleteLove.json", req -> {
			LinkedHashMap<Long, Long> mine = likes.get(req.longParam("uid", 0));
			if (mine != null)
				mine.remove(req.longParam("dst_uid", 0));
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/contact/checkMutualFollow.json", req -> StandIn.obj("RC", 0, "isMutualFollow",
				mutual(viewer(req), req.longParam("destUid", 0))));
		s.on("/doc/nickname/saveUserNicknameRemark.json", req -> {
			remarksOf(viewer(req)).put(req.longParam("destUid", 0), req.param("remarkName"));
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/nickname/getUserNicknameRemarkList.json", req -> {
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<Long, String> e : remarksOf(viewer(req)).entrySet())
				list.add(StandIn.obj("destUid", e.getKey(), "remarkName", e.getValue()));
			return StandIn.obj("RC", 0, "data", StandIn.arr(list));
		});
		s.on("/doc/contact/save_user_online_remind.json", req -> {
			boolean on = "true".equals(req.param("onlineReceive")) || "1".equals(req.param("onlineReceive"));
			onlineReminds.put(viewer(req) + " " + req.longParam("destUid", 0), on);
			return StandIn.obj("RC", 0, "onlineReceive", on ? 1 : 0);
		});
		s.on("/doc/contact/save_user_invitation.json", req -> {
			String key = req.param("uid") + " " + req.param("destid") + " " + req.param("type");
			if (invitations.contains(key))
				return StandIn.obj("RC", 2);
			invitations.add(key);
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/other/ReportUserProfile.json", req -> {
			reports.add(req.param("uid") + " " + req.param("destUid"));
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/account/GetUserByMemeId.json", req -> {
			Users.User u = s.users.byMemeId(req.longParam("memeID", 0));
			if (u == null)
				return StandIn.obj("RC", 1);
			JSONObject d = contact(u);
			d.put("uid", u.uid);
			d.put("hot", u.num("isHot"));
			return StandIn.obj("RC", 0, "Data", d);
		});
		s.on("/doc/account/user_recommend.json", req -> {
			Users.User me = req.user();
			List<Object> list = new ArrayList<Object>();
			for (Users.User u : s.users.all())
				if (me != null && u != me && u.num("gender") != 0 && u.num("gender") != me.num("gender") && !likesOf(me.uid).containsKey(u.uid) && list.size() < 6)
					list.add(StandIn.obj("uid", u.uid, "nickname", u.str("nickName"), "avatar", u.str("avatar"),
							"gender", u.num("gender"), "birthday", u.profile.optLong("birthday")));
			return StandIn.obj("RC", 0, "data", StandIn.arr(list));
		});
	}

	@Override
	public void reset()
	{
		heldSummary = 0;
		likes.clear();
		remarks.clear();
		onlineReminds.clear();
		invitations.clear();
		reports.clear();
		likesToday.clear();
		loves.clear();
		charmSeen.clear();
	}

	private long viewer(Req req)
	{
		Users.User u = req.user();
		return u != null ? u.uid : req.longParam("UID", req.longParam("uid", 0));
	}

	private Map<Long, String> remarksOf(long uid)
	{
		return remarks.computeIfAbsent(uid, k -> new ConcurrentHashMap<Long, String>());
	}

	public LinkedHashMap<Long, Long> likesOf(long uid)
	{
		return likes.computeIfAbsent(uid, k -> new LinkedHashMap<Long, Long>());
	}

	public boolean mutual(long a, long b)
	{
		return likesOf(a).containsKey(b) && likesOf(b).containsKey(a);
	}

	/** Records a like; answers whether it is mutual now. */
	public boolean like(long from, long to)
	{
		likesOf(from).put(to, System.currentTimeMillis());
		return mutual(from, to);
	}

	/** What fallInLove tells the liked user: a notice from the fs account (2), SUBTYPE 1 a like, 2 a mutual like. */
	private void notifyLike(long from, long to, boolean mutual) throws Exception
	{
		Users.User liker = s.users.get(from);
		if (s.users.get(to) == null || liker == null)
			return;
		long lid = loveIds.incrementAndGet();
		loves.put(lid, new long[] {from, to});
		s.area(Chat.class).system(Fs.ACCOUNT, to, 0, mutual ? "有人和你互相喜欢了，快去聊聊吧" : "有人喜欢了你", mutual ? 2 : 1,
				StandIn.obj("LID", lid, "FS_UID", from, "FS_UNAME", liker.str("nickName")));
	}

	static int age(Users.User u)
	{
		long bday = u.profile.optLong("birthday");
		if (bday == 0)
			return -1;
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.YEAR);
		c.setTimeInMillis(bday);
		return now - c.get(Calendar.YEAR);
	}

	static JSONObject contact(Users.User u) throws Exception
	{
		JSONObject o = Profiles.contactOf(u);
		o.put("addressCode", String.valueOf(u.profile.optLong("cityLoc")));
		o.put("activeTime", u.profile.optLong("activeTime"));
		return o;
	}

	/** A city is in the region of its own code, and in its province's (a code ending in 0000); "0" is 全国. */
	static boolean inRegion(long city, String code)
	{
		long region = code.isEmpty() ? 0 : Long.parseLong(code);
		return region == 0 || city == region || region % 10000 == 0 && city / 10000 == region / 10000;
	}

	private Object getUsers(Req req) throws Exception
	{
		JSONObject q = req.json;
		long uid = q.optLong("UID");
		int gender = q.optInt("gender");
		int auth = q.optInt("auth");
		int ageS = q.optInt("ageS", -1), ageE = q.optInt("ageE", -1);
		int heightS = q.optInt("heightS", -1), heightE = q.optInt("heightE", -1);
		String code = q.optString("addressCode", "0");
		List<Users.User> found = new ArrayList<Users.User>();
		for (Users.User u : s.users.all())
		{
			int age = age(u), height = u.num("height");
			if (u.uid == uid || gender > 0 && u.num("gender") != gender || auth > 0 && u.num("auth") != 2
					|| ageS > 0 && age < ageS || ageE > 0 && (age < 0 || age > ageE)
					|| heightS > 0 && height < heightS || heightE > 0 && (height <= 0 || height > heightE)
					|| !inRegion(u.profile.optLong("cityLoc"), code))
				continue;
			found.add(u);
		}
		// 0: 最近活跃在前; 1: 新注册在前
		if (q.optInt("orderType") == 1)
			Collections.reverse(found);
		else
			found.sort((a, b) -> Long.compare(b.profile.optLong("activeTime"), a.profile.optLong("activeTime")));
		List<Object> page = new ArrayList<Object>();
		List<Object> rest = new ArrayList<Object>();
		for (Users.User u : found)
			if (page.size() < 20)
				page.add(contact(u));
			else
				rest.add(String.valueOf(u.uid));
		Users.User me = s.users.get(uid);
		JSONObject o = StandIn.answer(1281, 0, StandIn.arr(page));
		o.put("IDS", StandIn.arr(rest));
		o.put("idsDis", new JSONArray());
		o.put("vipType", me == null ? 0 : me.num("vipType"));
		return o;
	}

	private Object userInfo(Req req) throws Exception
	{
		JSONObject d = req.data();
		Users.User u = s.users.get(d.optLong("UID"));
		if (u == null)
			return StandIn.obj("FID", 1285, "RC", 1, "RVC", 2);
		long viewer = d.optLong("SelfId");
		JSONObject data = new JSONObject(u.profile.toString());
		data.put("userId", u.uid);
		data.put("memeID", u.memeId);
		boolean iLike = likesOf(viewer).containsKey(u.uid);
		boolean likesMe = likesOf(u.uid).containsKey(viewer);
		data.put("isLove", iLike ? 1 : 0);
		data.put("loveState", iLike && likesMe ? 1 : iLike ? 2 : likesMe ? 3 : 0);
		Boolean remind = onlineReminds.get(viewer + " " + u.uid);
		data.put("onlineReceive", remind != null && remind ? 1 : 0);
		s.area(Gifts.class).describe(u.uid, data);
		data.put("version", u.num("version"));
		s.area(Profiles.class).recordVisit(viewer, u.uid);
		JSONObject o = StandIn.obj("FID", 1285, "RC", 0, "RVC", 2, "Data", data);
		o.put("visitMe", viewer == u.uid ? s.area(Profiles.class).visitsSince(u.uid, d.optLong("visitTms")) : 0);
		Integer seen = viewer == u.uid ? charmSeen.put(u.uid, u.num("charm")) : null;
		o.put("newCharm", viewer == u.uid ? u.num("charm") - (seen == null ? 0 : seen) : 0);
		return o;
	}

	/** getSummaryInfoById {UID, SelfId}: what a chat contact shows (JsonProtocol.parseUserProfile); system accounts are official. */
	private Object summaryInfo(Req req) throws Exception
	{
		JSONObject d = req.data();
		while (heldSummary != 0 && heldSummary == d.optLong("UID"))
			Thread.sleep(20);
		Users.User u = s.users.get(d.optLong("UID"));
		if (u == null)
			return StandIn.obj("FID", 1285, "RC", 1);
		long viewer = d.optLong("SelfId");
		int state = mutual(viewer, u.uid) ? 1 : likesOf(viewer).containsKey(u.uid) ? 2 : likesOf(u.uid).containsKey(viewer) ? 3 : 0;
		JSONObject o = StandIn.obj("FID", 1285, "RC", 0, "Data", StandIn.obj("UID", u.uid, "Nickname", u.str("nickName"),
				"HIMG", u.str("avatar"), "loveState", state, "lovePayState", 0));
		o.put("isPublic", u.account == null ? 1 : 0);
		return o;
	}

	private Object fallInLove(Req req) throws Exception
	{
		long from = req.longParam("UID", 0);
		JSONArray many = req.json.optJSONArray("to_uids");
		if (many != null)
		{
			for (int i = 0; i < many.length(); i++)
				notifyLike(from, many.optLong(i), like(from, many.optLong(i)));
			return StandIn.obj("FID", 2051, "RC", 0);
		}
		// 3 / 5: the day's likes are used up (member / not)
		Users.User me = s.users.get(from);
		boolean vip = me != null && me.num("vipType") > 0;
		String day = from + " " + System.currentTimeMillis() / 86400000L;
		if (likesToday.getOrDefault(day, 0) >= (vip ? VIP_LIKES_A_DAY : LIKES_A_DAY))
			return StandIn.obj("FID", 2051, "RC", vip ? 5 : 3);
		likesToday.merge(day, 1, Integer::sum);
		boolean mutual = like(from, req.longParam("TOUID", 0));
		notifyLike(from, req.longParam("TOUID", 0), mutual);
		return StandIn.obj("FID", 2051, "RC", 0, "STATUS", mutual ? 1 : 0);
	}
}

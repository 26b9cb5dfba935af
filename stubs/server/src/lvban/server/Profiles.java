// Stand-in endpoints for profiles and settings: photos, backgrounds, visitors, blacklists, star levels, quiet hours,
// phone binding, password changes, feedback; the profile save (TCP 769) writes User.profile under the app's key names.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Profiles implements StandIn.Area
{
	/** One stored upload: who sent it, its FType and the URL answered. */
	public static class Upload
	{
		public final long uid;
		public final int type;
		public final String url;

		Upload(long uid, int type, String url)
		{
			this.uid = uid;
			this.type = type;
			this.url = url;
		}
	}

	/** ProfileBody (TCP 769) key -> User.profile key (the names getUserInfoById answers). */
	private static final String[][] PROFILE_KEYS = {{"Name", "nickName"}, {"Gender", "gender"}, {"CId", "industryId"},
			{"Job", "job"}, {"Height", "height"}, {"emotionalState", "emotionalState"}, {"HImg", "avatar"},
			{"originalHImg", "originalAvatar"}, {"Album", "imageUrls"}, {"Hobby", "hobby"}, {"Place", "location"},
			{"Note", "sign"}, {"Weight", "weight"}, {"NicePic", "nicePic"}, {"PurFri", "purFri"}, {"Income", "income"},
			{"CityLoc", "cityLoc"}, {"LongDisLove", "longDisLove"}, {"Buycar", "buycar"}, {"Edu", "edu"},
			{"ViewSex", "viewSex"}, {"SatSite", "satSite"}, {"DatingReq", "datingReq"}};
	/** Tags every user can pick from (seed data). */
	private static final String NORMAL_TAGS = "旅行,电影,音乐,美食,运动,摄影,读书,游戏,宠物,健身,逛街,唱歌";

	private StandIn s;
	/** Set by a test: the server refuses every profile save. */
	public volatile boolean refuseSaves;
	/** target uid -> viewer uid -> time of the latest visit, oldest first. */
	private final Map<Long, LinkedHashMap<Long, Long>> visits = new ConcurrentHashMap<Long, LinkedHashMap<Long, Long>>();
	private final Map<Long, LinkedHashSet<Long>> blacklists = new ConcurrentHashMap<Long, LinkedHashSet<Long>>();
	/** uid -> {start hour, hours, on}. */
	public final Map<Long, int[]> quietHours = new ConcurrentHashMap<Long, int[]>();
	public final List<Upload> uploads = new ArrayList<Upload>();
	/** "uid content" of each feedback received. */
	public final List<String> feedback = new ArrayList<String>();
	/** Users who asked to publish a dynamic once their photo authentication passes. */
	public final List<Long> authDynamics = new ArrayList<Long>();

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/upload/LBHttpUploadServlet", this::upload);
		s.on("/doc/account/get_member_info_by_id.json", req -> {
			Users.User u = s.users.get(req.longParam("uid", 0));
			Users.User d = s.users.get(req.longParam("dstId", 0));
			if (u == null)
				return StandIn.answer(0, 1, null);
			return StandIn.obj("RC", 0, "data", StandIn.obj("vipLv", u.num("vipLv"), "vipType", u.num("vipType"),
					"expire", u.profile.optLong("vipExpire"), "dstVipLv", d == null ? 0 : d.num("vipLv"),
					"dstVipType", d == null ? 0 : d.num("vipType"), "dstExpire", d == null ? 0 : d.profile.optLong("vipExpire")));
		});
		s.on("/doc/contact/my_account.json", req -> {
			Users.User u = req.user();
			if (u == null)
				return StandIn.answer(290, 1, null);
			return StandIn.answer(290, 0, StandIn.obj("icon", u.num("icon"), "vipType", u.num("vipType"),
					"exPireTms", u.profile.optLong("vipExpire"), "charm", u.num("charm"), "exchange", u.num("exchange"),
					"price", u.num("price")));
		});
		s.on("/doc/account/set_background_theme.json", req -> {
			Users.User u = s.users.get(req.longParam("uid", 0));
			if (u == null)
				return StandIn.obj("RC", 1);
			u.set("themeId", req.intParam("themeId", 0));
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/dynamic/publish_auth_dynamic.json", req -> {
			Users.User u = req.user();
			if (u == null)
				return StandIn.obj("RC", 1);
			authDynamics.add(u.uid);
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/vistor/vistor_list.json", this::visitorList);
		s.on("/doc/other/get_hot_tags.json", req -> {
			Users.User u = req.user();
			return StandIn.obj("RC", u == null ? 1 : 0, "data", u == null ? "" : u.str("hobby"), "NormalTags", NORMAL_TAGS);
		});
		s.on("/doc/contact/getBlacklist", req -> {
			long uid = req.longParam("UID", 0);
			JSONArray list = new JSONArray();
			for (long id : blacklist(uid))
				if (s.users.get(id) != null)
					list.put(contactOf(s.users.get(id)));
			return StandIn.answer(1287, 0, list);
		});
		s.on("/doc/account/keepQuietTime.json", req -> {
			if (s.users.get(req.longParam("UID", 0)) == null)
				return StandIn.answer(2055, 1, null);
			quietHours.put(req.longParam("UID", 0), new int[] {req.intParam("STM", 23), req.intParam("LEN", 9),
					req.intParam("QSTATUS", 1)});
			return StandIn.answer(2055, 0, null);
		});
		s.on("/doc/account/getKeepQuietTime.json", req -> {
			int[] q = quietHours.get(req.longParam("UID", 0));
			if (q == null)
				return StandIn.obj("RC", 1);
			return StandIn.obj("RC", 0, "STM", q[0], "LEN", q[1], "QSTATUS", q[2]);
		});
		s.on("/doc/account/linkUserPhone.json", this::linkPhone);
		s.on("/doc/other/feedback.json", req -> {
			Users.User u = s.users.get(req.longParam("UID", 0));
			String content = req.param("Content");
			if (u == null || content == null || content.trim().isEmpty())
				return StandIn.answer(1551, 1, null);
			feedback.add(u.uid + " " + content);
			return StandIn.answer(1551, 0, null);
		});
		s.on("/v2/doc/wap/star/starhistory.htm", req -> starPage(req, "信用等级记录"));
		s.on("/v2/doc/wap/star/v6/starpower.htm", req -> starPage(req, "信用特权"));
		s.on("/v2/doc/wap/star/starup.htm", req -> new StandIn.Html("<html><body><h3>如何提升信用等级</h3>"
				+ "<p>完善资料、上传照片并通过照片认证可以提升信用等级。</p></body></html>"));
		s.tcp.on(769, (conn, data) -> refuseSaves ? StandIn.answer(0, 1, null)
				: StandIn.answer(0, 0, StandIn.obj("VC", saveProfile(conn.user, data))));
		s.tcp.on(1030, (conn, data) -> {
			String old = data.optString("OPWD");
			String neu = data.optString("NPWD");
			if (conn.user.uid != data.optLong("Uid") || !old.equals(conn.user.password) || neu.isEmpty())
				return StandIn.answer(0, 1, null);
			conn.user.password = neu;
			return StandIn.answer(0, 0, null);
		});
		s.tcp.on(268, (conn, data) -> {
			long src = data.optLong("SrcUid");
			long dest = data.optLong("DesUid");
			if (src != conn.user.uid || s.users.get(dest) == null)
				return StandIn.answer(0, 1, null);
			if (data.optInt("Type") == 1)
				blacklist(src).remove(dest);
			else
				blacklist(src).add(dest);
			return StandIn.answer(0, 0, null);
		});
	}

	@Override
	public synchronized void reset()
	{
		refuseSaves = false;
		visits.clear();
		blacklists.clear();
		quietHours.clear();
		uploads.clear();
		feedback.clear();
		authDynamics.clear();
	}

	/** The users uid has blocked, in the order they were blocked. */
	public synchronized LinkedHashSet<Long> blacklist(long uid)
	{
		LinkedHashSet<Long> list = blacklists.get(uid);
		if (list == null)
		{
			list = new LinkedHashSet<Long>();
			blacklists.put(uid, list);
		}
		return list;
	}

	/** Records that viewer looked at target's profile (getUserInfoById with another user's UID). */
	public synchronized void recordVisit(long viewer, long target)
	{
		if (viewer == target || viewer <= 0)
			return;
		LinkedHashMap<Long, Long> v = visits.get(target);
		if (v == null)
		{
			v = new LinkedHashMap<Long, Long>();
			visits.put(target, v);
		}
		v.remove(viewer);
		v.put(viewer, System.currentTimeMillis());
	}

	/** How many users visited target after the time given (the "visitMe" counter of getUserInfoById). */
	public synchronized int visitsSince(long target, long tms)
	{
		int n = 0;
		LinkedHashMap<Long, Long> v = visits.get(target);
		if (v != null)
			for (long t : v.values())
				if (t > tms)
					n++;
		return n;
	}

	private synchronized Object visitorList(Req req)
	{
		Users.User me = s.users.get(req.longParam("uid", 0));
		if (me == null)
			return StandIn.obj("RC", 1);
		long before = req.longParam("tms", 0);
		LinkedHashMap<Long, Long> v = visits.get(me.uid);
		List<Map.Entry<Long, Long>> all = new ArrayList<Map.Entry<Long, Long>>(v == null ? new LinkedHashMap<Long, Long>().entrySet() : v.entrySet());
		JSONArray data = new JSONArray();
		boolean vip = me.num("vipType") == 1 || me.num("vipType") == 2;
		for (int i = all.size() - 1; vip && i >= 0 && data.length() < 20; i--)
		{
			Users.User u = s.users.get(all.get(i).getKey());
			long tms = all.get(i).getValue();
			if (u == null || (before > 0 && tms >= before))
				continue;
			data.put(StandIn.obj("uid", u.uid, "nickname", u.str("nickName"), "avatar", u.str("avatar"), "gender",
					u.num("gender"), "birthday", u.profile.optLong("birthday"), "vipType", u.num("vipType"), "vipLv",
					u.num("vipLv"), "tms", tms));
		}
		return StandIn.obj("RC", 0, "vipType", me.num("vipType"), "vipLv", me.num("vipLv"), "count", all.size(), "data", data);
	}

	private Object upload(Req req) throws Exception
	{
		Users.User u = req.user();
		if (u == null)
			u = s.users.get(req.longParam("UID", 0));
		if (u == null || req.files.isEmpty())
			return StandIn.answer(1549, 1, null);
		String name = req.fileNames.values().iterator().next();
		String url = s.files.put(name, req.files.values().iterator().next());
		if (req.param("msgid") != null)
			s.area(Chat.class).uploaded(req.longParam("msgid", 0), url);
		int type = req.intParam("FType", 0);
		synchronized (this)
		{
			uploads.add(new Upload(u.uid, type, url));
		}
		if (type == 3)
		{
			u.set("authAvatar", url);
			u.set("authAud", 1);
		}
		JSONObject o = StandIn.answer(1549, 0, null);
		o.put("URL", url);
		return o;
	}

	private Object linkPhone(Req req)
	{
		Users.User u = s.users.get(req.longParam("UID", 0));
		String phone = req.param("PHONE");
		String code = req.param("VCODE");
		if (u == null || phone == null || code == null)
			return StandIn.obj("FID", 1035, "RC", 1);
		Users.User owner = s.users.byAccount(phone);
		if (owner != null && owner != u)
			return StandIn.obj("FID", 1035, "RC", 2);
		if (!code.equals(s.area(Accounts.class).smsCode(phone)))
			return StandIn.obj("FID", 1035, "RC", 3);
		u.phone = phone;
		String pwd = req.param("PWD");
		if (pwd != null && !pwd.isEmpty() && !"null".equals(pwd))
			u.password = pwd;
		return StandIn.obj("FID", 1035, "RC", 0);
	}

	/** Stores a ProfileBody into the user's profile and answers the new version. */
	private int saveProfile(Users.User u, JSONObject body) throws Exception
	{
		for (String[] k : PROFILE_KEYS)
			if (body.has(k[0]))
				u.set(k[1], body.get(k[0]));
		String bday = body.optString("BDay");
		if (!bday.isEmpty())
			u.set("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(bday).getTime());
		int version = u.num("version") + 1;
		u.set("version", version);
		return version;
	}

	/** A user as the contact lists show one (JsonProtocol.parseContactDetail). */
	static JSONObject contactOf(Users.User u) throws Exception
	{
		JSONObject o = StandIn.obj("userId", u.uid, "nickName", u.str("nickName"), "gender", u.num("gender"),
				"birthday", u.profile.optLong("birthday"), "avatar", u.str("avatar"));
		for (String k : new String[] {"industryId", "sign", "height", "job", "hobby", "auth", "star", "vipType", "vipLv"})
			if (u.profile.has(k))
				o.put(k, u.profile.opt(k));
		return o;
	}

	private Object starPage(Req req, String title)
	{
		Users.User u = s.users.get(req.longParam("uid", 0));
		if (u == null)
			return null;
		return new StandIn.Html("<html><body><h3>" + title + "</h3><p>当前信用等级：" + u.num("star") + "星</p>"
				+ "<p>超过了" + u.num("starPercent") / 100 + "%的用户</p></body></html>");
	}
}

// Stand-in endpoints for chat: messages relayed over TCP, offline messages, uploads, blacklist, chat limits, task rewards.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Chat implements StandIn.Area
{
	/** A chat message as the server keeps it. */
	public static class Msg
	{
		public long id, src, dest, time;
		public int type, subType, stranger;
		public String content;
		/** Pushed over TCP or fetched by get_offline_msg; an image or voice waits for its upload. */
		public volatile boolean delivered, waiting;
		public volatile boolean opened, claimed;
		/** Fields a notice carries besides the message's own (the fs notice's LID, FS_UID, FS_UNAME). */
		public JSONObject extra;

		JSONObject json() throws Exception
		{
			JSONObject o = StandIn.obj("MsgId", id, "Type", type, "Content", content, "SrcUid", src, "DesUid", dest,
					"serverSendTime", time, "serverRecieveTime", time, "stranger", stranger, "SUBTYPE", subType);
			for (java.util.Iterator<?> k = extra == null ? null : extra.keys(); k != null && k.hasNext(); )
			{
				String key = (String) k.next();
				o.put(key, extra.get(key));
			}
			return o;
		}
	}

	/** Messages sent without an answer from the peer before chat_limit limits a user who is not VIP. */
	static final int FREE_MESSAGES = 5;
	/** Server configuration behind get_resource_info.json: code -> words or texts (version 1). */
	static final Map<Integer, String[]> RESOURCES = new ConcurrentHashMap<Integer, String[]>();
	static
	{
		RESOURCES.put(2, new String[] {"代开发票", "裸聊", "援交", "赌博", "博彩", "刷单"});
		RESOURCES.put(5, new String[] {"你好，看了你的资料，感觉我们挺聊得来的", "周末有空一起出去走走吗？", "你的照片很好看，是在哪里拍的？"});
	}
	/** Awards of the built-in tasks (first date, first love, survey, first top-up). */
	static final int[] TASK_AWARDS = {5, 5, 5, 15};

	private StandIn s;
	private final AtomicLong nextId = new AtomicLong(1000);
	/** The last message's time: each message gets a later one, as get_offline_msg pages by time. */
	private final AtomicLong clock = new AtomicLong();
	public final List<Msg> messages = Collections.synchronizedList(new ArrayList<Msg>());
	/** Reports (VerifyChatContent.json): "uid badUid auto content...". */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** uid -> the user's travel plan (TCP 513), with PlanId and Version. */
	public final Map<Long, JSONObject> plans = new ConcurrentHashMap<Long, JSONObject>();
	/** uid -> built-in tasks whose award was taken. */
	private final Map<Long, Set<Integer>> claimedTasks = new ConcurrentHashMap<Long, Set<Integer>>();

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.tcp.on(257, this::send);
		s.tcp.on(513, (conn, data) -> {
			// EditPlanPacket: the user's one plan, replaced by each edit
			if (data.optLong("Uid") != conn.user.uid || data.optLong("Des") <= 0)
				return StandIn.answer(0, 1, null);
			JSONObject old = plans.get(conn.user.uid);
			data.put("PlanId", old != null ? old.getLong("PlanId") : nextId.incrementAndGet());
			data.put("Version", old != null ? old.getInt("Version") + 1 : 1);
			plans.put(conn.user.uid, data);
			return StandIn.answer(0, 0, StandIn.obj("PlanId", data.get("PlanId"), "Version", data.get("Version")));
		});
		s.tcp.loginListeners.add(u -> {
			if (!pending(u.uid).isEmpty())
				s.tcp.push(u.uid, 4360, null);
		});
		s.on("/doc/msg/get_offline_msg.json", this::offline);
		s.on("/doc/relation/getFriendList.json", this::relations);
		s.on("/doc/relation/setFollow.json", req -> {
			// following is liking (Match keeps the likes; checkMutualFollow reads them too)
			long uid = req.longParam("uid", 0), dest = req.longParam("dst_uid", 0);
			if (s.users.get(uid) == null || s.users.get(dest) == null)
				return StandIn.obj("RC", 1);
			if (req.intParam("type", 1) == 1)
				s.area(Match.class).like(uid, dest);
			else
				s.area(Match.class).likesOf(uid).remove(dest);
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/msg/clear_offline_msg.json", req -> {
			Users.User u = req.user();
			long tms = req.longParam("tms", 0);
			if (u == null)
				return StandIn.obj("RC", 1);
			for (Msg m : pending(u.uid))
				if (m.time <= tms)
					m.delivered = true;
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/chat/chat_limit.json", this::limit);
		s.on("/doc/account/VerifyChatContent.json", req -> {
			JSONArray lines = req.data().optJSONArray("ChatContent");
			if (req.user() == null || lines == null || lines.length() == 0)
				return StandIn.obj("RC", 1);
			reports.add(req.param("Uid") + " " + req.param("BadUid") + " " + req.intParam("AUTO", 0) + " " + lines);
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/other/get_resource_info.json", req -> {
			String[] data = RESOURCES.get(req.intParam("code", -1));
			if (req.intParam("version", 0) >= 1 || data == null)
				return StandIn.obj("RC", 0, "version", req.intParam("version", 0));
			return StandIn.obj("RC", 0, "version", 1, "data", new JSONArray(data));
		});
		s.on("/doc/http/msg_open_report.json", req -> {
			Msg m = byId(req.longParam("MsgId", 0));
			Users.User u = req.user();
			if (m == null || u == null || m.dest != u.uid)
				return StandIn.obj("RC", 1);
			m.opened = true;
			return StandIn.obj("RC", 0);
		});
		s.on("/doc/contact/clear_seal_user_chat.json", req -> {
			JSONArray ids = req.data().optJSONArray("Uids");
			JSONArray sealed = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++)
			{
				Users.User u = s.users.get(ids.optLong(i));
				if (u != null && u.state != 0)
					sealed.put(u.uid);
			}
			return StandIn.obj("RC", 0, "Uids", sealed);
		});
		s.on("/doc/account/task_awards.json", req -> {
			long uid = req.longParam("Uid", 0);
			StringBuilder states = new StringBuilder();
			for (int t = 0; t < TASK_AWARDS.length; t++)
				states.append(t == 0 ? "" : ",").append(taskState(uid, t));
			JSONArray rewards = new JSONArray();
			for (Msg m : snapshot())
				if (m.dest == uid && m.src == 715146L)
					rewards.put(StandIn.obj("mid", m.id, "img", "", "status", m.claimed ? 1 : 0));
			JSONObject o = StandIn.answer(3335, 0, StandIn.obj("State", states.toString()));
			o.put("channelRewards", rewards);
			return o;
		});
		s.on("/doc/account/request_task_awards.json", req -> {
			long uid = req.longParam("Uid", 0);
			int type = req.intParam("Type", -1);
			if (type < 0 || type >= TASK_AWARDS.length || taskState(uid, type) != 1)
				return StandIn.obj("RC", 1);
			claimedTasks.computeIfAbsent(uid, k -> Collections.synchronizedSet(new HashSet<Integer>())).add(type);
			return award(uid, TASK_AWARDS[type]);
		});
		s.on("/doc/account/request_awards.json", req -> {
			long uid = req.longParam("Uid", 0);
			Msg m = byId(req.longParam("MsgId", 0));
			if (m == null || m.dest != uid || m.src != 715146L || m.claimed)
				return StandIn.obj("RC", 1);
			m.claimed = true;
			Matcher n = Pattern.compile("#(\\d+)").matcher(m.content);
			return award(uid, n.find() ? Integer.parseInt(n.group(1)) : 0);
		});
	}

	@Override
	public void reset()
	{
		messages.clear();
		reports.clear();
		claimedTasks.clear();
		plans.clear();
		// the account whose messages are task rewards (chat RewardActivity)
		s.users.system(715146L, "任务奖励");
		// the assistant, whom a web page's 反馈 opens a chat with (ChatModel.getAssistantContact)
		s.users.system(40L, "小助手");
		nextId.set(1000);
	}

	private List<Msg> snapshot()
	{
		synchronized (messages)
		{
			return new ArrayList<Msg>(messages);
		}
	}

	public Msg byId(long id)
	{
		for (Msg m : snapshot())
			if (m.id == id)
				return m;
		return null;
	}

	/** Messages for uid not delivered yet (the receiver was away), oldest first. */
	public List<Msg> pending(long uid)
	{
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : snapshot())
			if (m.dest == uid && !m.delivered && !m.waiting)
				list.add(m);
		return list;
	}

	/** The messages between a and b, oldest first. */
	public List<Msg> between(long a, long b)
	{
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : snapshot())
			if (m.src == a && m.dest == b || m.src == b && m.dest == a)
				list.add(m);
		return list;
	}

	/** TCP 257 {SrcUid, DesUid, Type, Content, Reply}: stores the message and relays it; answers its MsgId. */
	private JSONObject send(Tcp.Conn conn, JSONObject data) throws Exception
	{
		long dest = data.optLong("DesUid");
		String content = data.optString("Content");
		if (data.optLong("SrcUid") != conn.user.uid || s.users.get(dest) == null || content.isEmpty())
			return StandIn.answer(0, 1, null);
		if (s.area(Profiles.class).blacklist(dest).contains(conn.user.uid))
			return StandIn.answer(0, 3, null);
		Msg m = new Msg();
		m.src = conn.user.uid;
		m.dest = dest;
		m.type = data.optInt("Type");
		m.content = content;
		m.stranger = stranger(m.src, dest);
		// an image or a voice is relayed once its file is uploaded (uploaded())
		m.waiting = m.type == 1 || m.type == 2;
		store(m);
		if (!m.waiting)
			deliver(m);
		return StandIn.answer(0, 0, StandIn.obj("MsgId", m.id));
	}

	/**
	 * 1 when dest never wrote to src nor liked them: src's message goes to dest's 打招呼 list. System accounts are no
	 * strangers, but for the task rewards (715146), which the app opens from that list.
	 */
	int stranger(long src, long dest)
	{
		Users.User u = s.users.get(src);
		if (u != null && u.account == null)
			return src == 715146L ? 1 : 0;
		return between(src, dest).stream().anyMatch(x -> x.src == dest) || s.area(Match.class).likesOf(dest).containsKey(src)
				? 0 : 1;
	}

	private void store(Msg m)
	{
		m.id = nextId.incrementAndGet();
		m.time = clock.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
		messages.add(m);
	}

	private void deliver(Msg m) throws Exception
	{
		if (s.tcp.push(m.dest, 261, m.json()) != 0)
			m.delivered = true;
	}

	/** The file of message msgId was uploaded: the message now carries its URL and goes to the receiver. */
	public void uploaded(long msgId, String url)
	{
		Msg m = byId(msgId);
		if (m == null || !m.waiting)
			return;
		m.content = url;
		m.waiting = false;
		try
		{
			deliver(m);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A message that from (a user, or a system account: 1 notices, 715146 rewards) sends to, relayed like any other. */
	public Msg system(long from, long to, int type, String content, int subType) throws Exception
	{
		return system(from, to, type, content, subType, null);
	}

	/** The same, with fields of its own (extra). */
	public Msg system(long from, long to, int type, String content, int subType, JSONObject extra) throws Exception
	{
		Msg m = new Msg();
		m.src = from;
		m.dest = to;
		m.type = type;
		m.content = content;
		m.subType = subType;
		m.extra = extra;
		m.stranger = stranger(from, to);
		store(m);
		deliver(m);
		return m;
	}

	/** get_offline_msg.json {tms, noticeTms}: the undelivered messages after tms, 20 at a time. */
	private Object offline(Req req) throws Exception
	{
		Users.User u = req.user();
		if (u == null)
			return StandIn.obj("RC", 1);
		long after = req.longParam("tms", 0);
		JSONArray data = new JSONArray();
		long last = after;
		boolean more = false;
		for (Msg m : pending(u.uid))
		{
			if (m.time <= after)
				continue;
			if (data.length() >= 20)
			{
				more = true;
				break;
			}
			data.put(StandIn.obj("Data", m.json()));
			last = m.time;
		}
		return StandIn.obj("FID", 3841, "RC", 0, "Data", data, "tms", last, "noticeTms", req.longParam("noticeTms", 0),
				"needReqAgain", more ? 1 : 0);
	}

	/** relation/getFriendList.json {uid, type 1 friends / 2 follows / 3 fans}: newest first, with the three totals. */
	private Object relations(Req req) throws Exception
	{
		long uid = req.longParam("uid", 0);
		int type = req.intParam("type", 1);
		Match m = s.area(Match.class);
		List<Users.User> friends = new ArrayList<Users.User>(), follows = new ArrayList<Users.User>(),
				fans = new ArrayList<Users.User>();
		for (Users.User u : s.users.all())
		{
			boolean follow = m.likesOf(uid).containsKey(u.uid), fan = m.likesOf(u.uid).containsKey(uid);
			if (follow && fan)
				friends.add(u);
			if (follow)
				follows.add(u);
			if (fan)
				fans.add(u);
		}
		JSONArray data = new JSONArray();
		for (Users.User u : type == 1 ? friends : type == 2 ? follows : fans)
			data.put(StandIn.obj("uid", u.uid, "nickname", u.str("nickName"), "avatar", u.str("avatar"), "gender",
					u.num("gender"), "tms", Math.max(m.likesOf(uid).getOrDefault(u.uid, 0L), m.likesOf(u.uid).getOrDefault(uid, 0L))));
		return StandIn.obj("RC", 0, "total", new JSONArray().put(friends.size()).put(follows.size()).put(fans.size()),
				"data", data);
	}

	/** chat_limit.json {uid, dst_uid, module}: who may write to whom, from what they wrote and liked. */
	private Object limit(Req req) throws Exception
	{
		long uid = req.longParam("uid", 0), dest = req.longParam("dst_uid", 0);
		Users.User me = s.users.get(uid);
		if (me == null || s.users.get(dest) == null)
			return StandIn.obj("RC", 1);
		boolean vip = me.num("vipType") == 1 || me.num("vipType") == 2;
		List<Msg> talk = between(uid, dest);
		long unanswered = talk.stream().filter(m -> m.src == uid).count();
		boolean answered = talk.stream().anyMatch(m -> m.src == dest);
		boolean liked = s.area(Match.class).likesOf(dest).containsKey(uid);
		int limited = !vip && !answered && !liked && unanswered >= FREE_MESSAGES ? 1 : 0;
		return StandIn.obj("RC", 0, "limit", limited, "limitCount", FREE_MESSAGES, "limitStar", 0, "limitVip", vip ? 0 : 1,
				"hot", 0, "myBean", me.num("icon"), "needPay", 0, "chatMessage", limited == 1 ? "对方还没有喜欢你" : "",
				"norLimitNum", FREE_MESSAGES, "vipLimitNum", 0);
	}

	/** 0 not done, 1 done and its award waiting, 2 award taken. */
	private int taskState(long uid, int task)
	{
		Set<Integer> claimed = claimedTasks.get(uid);
		if (claimed != null && claimed.contains(task))
			return 2;
		boolean done = false;
		if (task == 0)
			done = s.area(Dates.class).datings.stream().anyMatch(d -> d.owner == uid);
		else if (task == 1)
			done = !s.area(Match.class).likesOf(uid).isEmpty();
		return done ? 1 : 0;
	}

	private JSONObject award(long uid, int diamonds)
	{
		Users.User u = s.users.get(uid);
		if (u != null)
			u.set("icon", u.num("icon") + diamonds);
		return StandIn.obj("RC", 0, "Award", diamonds);
	}
}

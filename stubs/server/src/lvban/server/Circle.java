// Stand-in endpoints for the circle: posts, images, likes, comments and reply notices.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Circle implements StandIn.Area
{
	/** Posts a user may release a day. */
	public static final int DAILY_LIMIT = 5;
	static final int PAGE = 10;
	/** What a viewer without VIP sees of another user's timeline. */
	static final int GUEST_PAGE = 5;
	static final int NOTICE_TYPE = 6;

	public static class Post
	{
		public final long id;
		public final long uid;
		public final long tms;
		public final long cityId;
		public final String content;
		public final List<String> images = new ArrayList<String>();
		public final Set<Long> likers = Collections.synchronizedSet(new LinkedHashSet<Long>());
		public final List<Comment> comments = Collections.synchronizedList(new ArrayList<Comment>());
		public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
		public volatile boolean deleted;

		Post(long id, long uid, long tms, long cityId, String content)
		{
			this.id = id;
			this.uid = uid;
			this.tms = tms;
			this.cityId = cityId;
			this.content = content;
		}
	}

	public static class Comment
	{
		public final long id;
		public final long uid;
		/** 1 comment on the post, 2 reply to another commenter. */
		public final int type;
		public final long destUid;
		public final String content;
		public final long tms;

		Comment(long id, long uid, int type, long destUid, String content, long tms)
		{
			this.id = id;
			this.uid = uid;
			this.type = type;
			this.destUid = destUid;
			this.content = content;
			this.tms = tms;
		}
	}

	public final Map<Long, Post> posts = new ConcurrentHashMap<Long, Post>();
	private final AtomicLong ids = new AtomicLong(5000);
	private final AtomicLong clock = new AtomicLong();
	private StandIn s;

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/dynamic/dynamic_list.json", this::feed);
		s.on("/doc/dynamic/get_user_dynamic_list.json", this::timeline);
		s.on("/doc/dynamic/get_user_dynamic_info.json", this::detail);
		s.on("/doc/dynamic/get_dynamic_evaluation_list.json", req -> {
			Post p = posts.get(req.longParam("circleId", 0));
			if (p == null || p.deleted)
				return StandIn.answer(0, 2, null);
			return StandIn.obj("RC", 0, "data", comments(p, req.longParam("tms", 0)));
		});
		s.on("/doc/dynamic/dynamic_operation.json", this::operate);
		s.on("/doc/dynamic/release_dynamic.json", this::release);
	}

	@Override
	public void reset()
	{
		posts.clear();
	}

	/** Server time in ms, strictly increasing so that paging by tms never skips an item. */
	long now()
	{
		return clock.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
	}

	private Users.User viewer(Req req)
	{
		Users.User u = s.users.get(req.longParam("uid", 0));
		return u != null ? u : req.user();
	}

	static int star(Users.User u)
	{
		return u == null ? 0 : u.num("star");
	}

	static long city(Users.User u)
	{
		return u == null ? 0 : u.profile.optLong("cityLoc");
	}

	private int todayCount(long uid)
	{
		String day = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
		int n = 0;
		for (Post p : posts.values())
			if (p.uid == uid && day.equals(new SimpleDateFormat("yyyyMMdd").format(p.tms)))
				n++;
		return n;
	}

	/** The publish and comment gates the feed answers carry: star level, avatar, daily limit. */
	private JSONObject flags(JSONObject o, Users.User u)
	{
		try
		{
			o.put("flagButton", star(u) >= 2 ? 1 : 0);
			o.put("flagAvatar", u != null && u.str("avatar").length() > 0 ? 1 : 0);
			o.put("flagComment", star(u) >= 1 ? 1 : 0);
			o.put("limitCount", u != null && todayCount(u.uid) >= DAILY_LIMIT ? 1 : 0);
			o.put("vipType", u == null ? 0 : u.num("vipType"));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** The author fields of a post or comment. */
	private JSONObject withUser(JSONObject o, long uid)
	{
		Users.User u = s.users.get(uid);
		try
		{
			o.put("uid", uid);
			o.put("avatar", u == null ? "" : u.str("avatar"));
			o.put("nickname", u == null ? "" : u.str("nickName"));
			o.put("gender", u == null ? 0 : u.num("gender"));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return o;
	}

	private JSONObject postJson(Post p, long viewer, boolean withAuthor)
	{
		// the gifts sent to the post (Gifts keeps them): how many, the senders newest first, whether the viewer sent one
		int gifts = 0;
		Set<Long> senders = new LinkedHashSet<Long>();
		List<Gifts.Send> sends = new ArrayList<Gifts.Send>(s.area(Gifts.class).sends);
		Collections.reverse(sends);
		for (Gifts.Send g : sends)
			if (g.circleId == p.id)
			{
				gifts++;
				senders.add(g.src);
			}
		JSONArray giftList = new JSONArray();
		for (long uid : senders)
			giftList.put(withUser(new JSONObject(), uid));
		JSONObject o = StandIn.obj("circleId", p.id, "tms", p.tms, "cityId", p.cityId, "content", p.content,
				"images", new JSONArray(p.images), "imgType", 1, "giftNum", gifts, "gift", giftList, "isSend", senders.contains(viewer),
				"like", p.likers.size(), "isLiked", p.likers.contains(viewer), "comment", p.comments.size());
		if (withAuthor)
		{
			Users.User u = s.users.get(p.uid);
			withUser(o, p.uid);
			try
			{
				o.put("auth", u == null ? 0 : u.num("auth"));
				o.put("birthday", u == null ? 0 : u.profile.optLong("birthday"));
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
		return o;
	}

	/** Posts newest first, those older than tms when tms is given. */
	private List<Post> page(java.util.function.Predicate<Post> which, long tms, int size)
	{
		List<Post> list = new ArrayList<Post>();
		for (Post p : posts.values())
			if (!p.deleted && (tms <= 0 || p.tms < tms) && which.test(p))
				list.add(p);
		list.sort((a, b) -> Long.compare(b.tms, a.tms));
		return list.size() > size ? list.subList(0, size) : list;
	}

	/** dynamic_list.json: type 1 the viewer's city, 4 the whole country, 3 the users the viewer likes (follows). */
	Object feed(Req req)
	{
		Users.User u = viewer(req);
		long uid = u == null ? 0 : u.uid;
		int type = req.intParam("type", 1);
		Set<Long> follows = s.area(Match.class).likesOf(uid).keySet();
		long city = city(u);
		JSONArray data = new JSONArray();
		for (Post p : page(p -> type == 4 || (type == 1 && p.cityId == city) || (type == 3 && follows.contains(p.uid)),
				req.longParam("tms", 0), PAGE))
			data.put(postJson(p, uid, true));
		JSONObject o = flags(StandIn.obj("RC", 0, "type", type, "data", data), u);
		if (type == 3)
		{
			long latest = 0;
			for (Post p : page(p -> follows.contains(p.uid), 0, 1))
				latest = p.tms;
			try
			{
				o.put("dynamicversion", latest);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
		return o;
	}

	/** get_user_dynamic_list.json: one user's posts; a viewer without VIP sees only the first five of another's. */
	Object timeline(Req req)
	{
		Users.User u = viewer(req);
		long uid = u == null ? 0 : u.uid;
		long dest = req.longParam("destId", 0);
		boolean all = dest == uid || (u != null && u.num("vipType") != 0);
		long tms = req.longParam("tms", 0);
		JSONArray data = new JSONArray();
		if (all || tms <= 0)
			for (Post p : page(p -> p.uid == dest, tms, all ? PAGE : GUEST_PAGE))
				data.put(postJson(p, uid, false));
		return flags(StandIn.obj("RC", 0, "data", data), u);
	}

	Object detail(Req req)
	{
		Users.User u = viewer(req);
		long uid = u == null ? 0 : u.uid;
		Post p = posts.get(req.longParam("circleId", 0));
		if (p == null || p.deleted)
			return StandIn.answer(0, 2, null);
		JSONObject o = postJson(p, uid, true);
		JSONArray praises = new JSONArray();
		synchronized (p.likers)
		{
			for (long liker : p.likers)
				praises.put(withUser(new JSONObject(), liker));
		}
		try
		{
			o.put("praiseList", praises);
			o.put("comments", comments(p, 0));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return StandIn.obj("RC", 0, "vipType", u == null ? 0 : u.num("vipType"), "data", new JSONArray().put(o));
	}

	/** A page of a post's comments, newest first, those older than tms when tms is given. */
	private JSONArray comments(Post p, long tms)
	{
		List<Comment> list = new ArrayList<Comment>();
		synchronized (p.comments)
		{
			for (Comment c : p.comments)
				if (tms <= 0 || c.tms < tms)
					list.add(c);
		}
		list.sort((a, b) -> Long.compare(b.tms, a.tms));
		JSONArray data = new JSONArray();
		for (Comment c : list.size() > PAGE ? list.subList(0, PAGE) : list)
		{
			Users.User dest = s.users.get(c.destUid);
			data.put(withUser(StandIn.obj("comid", c.id, "content", c.content, "tms", c.tms, "type", c.type,
					"destUid", c.destUid, "destNickname", dest == null ? "" : dest.str("nickName"), "giftId", 0,
					"userStatus", 1, "comtype", c.type), c.uid));
		}
		return data;
	}

	/** dynamic_operation.json, opType 1 comment, 2 reply, 4 like, 5 delete the post, 6 report it, 7 and 9 report a comment, 8 delete one. */
	Object operate(Req req)
	{
		Users.User u = viewer(req);
		Post p = posts.get(req.longParam("circleId", 0));
		if (u == null)
			return StandIn.answer(0, 1, null);
		if (p == null || p.deleted)
			return StandIn.answer(0, 2, null);
		int op = req.intParam("opType", 0);
		long comid = req.longParam("comid", 0);
		Comment target = null;
		synchronized (p.comments)
		{
			for (Comment c : p.comments)
				if (c.id == comid)
					target = c;
		}
		switch (op)
		{
			case 1:
			case 2:
				String content = req.param("content");
				if (content == null || content.trim().isEmpty())
					return StandIn.answer(0, 1, null);
				long dest = op == 2 ? req.longParam("destId", 0) : p.uid;
				Comment c = comment(p, u, op, dest, content);
				if (op == 2 && dest != p.uid)
					notice(p, c, dest);
				return StandIn.obj("RC", 0, "comid", c.id);
			case 4:
				return StandIn.answer(0, p.likers.add(u.uid) ? 0 : 3, null);
			case 5:
				if (p.uid != u.uid)
					return StandIn.answer(0, 1, null);
				p.deleted = true;
				return StandIn.answer(0, 0, null);
			case 6:
				p.reports.add(u.uid + " post");
				return StandIn.answer(0, 0, null);
			case 7:
			case 9:
				if (target == null)
					return StandIn.answer(0, 1, null);
				p.reports.add(u.uid + " comment " + target.id);
				if (op == 9)
					p.comments.remove(target);
				return StandIn.answer(0, 0, null);
			case 8:
				if (target == null || (target.uid != u.uid && p.uid != u.uid))
					return StandIn.answer(0, 1, null);
				p.comments.remove(target);
				return StandIn.answer(0, 0, null);
			default:
				return StandIn.answer(0, 1, null);
		}
	}

	/** A comment (type 1) or reply (type 2, to dest) of the user on the post, with its notice to the post's author. */
	public Comment comment(Post p, Users.User u, int type, long dest, String content)
	{
		Comment c = new Comment(ids.incrementAndGet(), u.uid, type, dest, content, now());
		p.comments.add(c);
		notice(p, c, p.uid);
		return c;
	}

	/** release_dynamic.json: the gates of flags(), then the post, in the author's city. */
	Object release(Req req)
	{
		Users.User u = viewer(req);
		if (u == null || star(u) < 2 || u.str("avatar").isEmpty())
			return StandIn.answer(0, 3, null);
		if (todayCount(u.uid) >= DAILY_LIMIT)
			return StandIn.answer(0, 2, null);
		List<String> images = new ArrayList<String>();
		JSONArray list = req.data().optJSONArray("images");
		for (int i = 0; list != null && i < list.length(); i++)
			images.add(list.optString(i));
		return StandIn.obj("RC", 0, "circleId", add(u, req.param("content") == null ? "" : req.param("content"), images).id);
	}

	/** A new post of the user, in the user's city, now. */
	public Post add(Users.User u, String content, List<String> images)
	{
		Post p = new Post(ids.incrementAndGet(), u.uid, now(), city(u), content);
		p.images.addAll(images);
		posts.put(p.id, p);
		return p;
	}

	/** The reply notice: a chat message of type 6 whose content is the circle item, relayed to the user like any chat message. */
	private void notice(Post p, Comment c, long to)
	{
		if (to == c.uid || to == 0)
			return;
		Users.User dest = s.users.get(c.destUid);
		JSONObject item = withUser(StandIn.obj("circleId", p.id, "circleCover", p.images.isEmpty() ? "" : p.images.get(0),
				"content", c.content, "tms", c.tms, "type", c.type, "destUid", c.destUid,
				"destNickname", dest == null ? "" : dest.str("nickName")), c.uid);
		try
		{
			s.area(Chat.class).system(c.uid, to, NOTICE_TYPE, item.toString(), 0);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}
}

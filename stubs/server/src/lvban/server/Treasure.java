// Stand-in endpoints for the one-yuan lottery: rounds, chances, draws, records and prizes.
// Each product (seed data) always has one open round; buy_treasure sells numbered chances against the buyer's
// diamonds (User.profile "icon"). A full round closes, is drawn at once and announced ten seconds later: the
// winning number is value A (the sum of the last 100 participation times on the site, each as HHmmssSSS) modulo
// the total, plus the start number. Treasure answers {rc (1 ok), msg, data}.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Treasure implements StandIn.Area
{
	/** The first number of a round. */
	static final long NUM_START = 10000001;
	/** How long the draw is counted down before the winner is announced. */
	static final long ANNOUNCE_DELAY = 10000;
	/** An unclaimed prize expires after this long. */
	static final long EXPIRY = 7 * 86400000L;
	static final int PAGE = 10;

	/** A product (seed data): type 1 goods, 2 virtual (worth value diamonds, or card codes). */
	static class Product
	{
		final String name, des;
		final int price, total, type, value;
		final List<String> images = new ArrayList<String>();

		Product(String name, String des, int price, int total, int type, int value)
		{
			this.name = name;
			this.des = des;
			this.price = price;
			this.total = total;
			this.type = type;
			this.value = value;
		}
	}

	/** Chances one user got in one purchase: numbers first .. first + count - 1. */
	public static class Buy
	{
		public final long uid, tms, first;
		public final int count;
		final Round round;

		Buy(Round round, long uid, int count, long first, long tms)
		{
			this.round = round;
			this.uid = uid;
			this.count = count;
			this.first = first;
			this.tms = tms;
		}
	}

	/** One period of a product. */
	public static class Round
	{
		public final long id;
		public final String name;
		final Product product;
		public final List<Buy> buys = new ArrayList<Buy>();
		public int sold;
		public long closeTms, openTms, winNumber, winner, valueA;
		/** Exchange: 0 to confirm, 1 waiting to be dispatched, 2 dispatched, 3 shared. */
		public int status, exType;
		public String addressee, phone, address, courier, courierNo;
		public final List<String[]> cards = new ArrayList<String[]>();

		Round(long id, Product product)
		{
			this.id = id;
			this.name = product.name;
			this.product = product;
		}

		int boughtBy(long uid)
		{
			int n = 0;
			for (Buy b : buys)
				if (b.uid == uid)
					n += b.count;
			return n;
		}
	}

	private StandIn s;
	private final List<Product> products = new ArrayList<Product>();
	public final Map<Long, Round> rounds = new ConcurrentHashMap<Long, Round>();
	/** Every purchase on the site, oldest first. */
	public final List<Buy> buys = Collections.synchronizedList(new ArrayList<Buy>());
	/** Diamonds each user spent on chances. */
	public final Map<Long, Long> spent = new ConcurrentHashMap<Long, Long>();
	private final AtomicLong nextRound = new AtomicLong(1000);
	private long lastBuy;

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/treasure/get_treasure_list.json", req -> ok(list()));
		s.on("/doc/treasure/get_win_list.json", req -> ok(winList(req.longParam("tres_id", 0), req.longParam("tms", 0))));
		s.on("/doc/treasure/get_win_record_list.json", req -> ok(StandIn.obj("list", winners(PAGE))));
		s.on("/doc/treasure/buy_treasure.json", this::buy);
		s.on("/doc/treasure/get_treasure_detail.json", this::detail);
		s.on("/doc/treasure/get_treasure_record.json", req -> {
			Round r = rounds.get(req.longParam("id", 0));
			return r == null ? fail("期号错误") : ok(StandIn.obj("list", records(r, req.longParam("tms", 0))));
		});
		s.on("/doc/treasure/get_calculate_detail.json", this::calculation);
		s.on("/doc/treasure/get_user_record.json", this::userRecord);
		s.on("/doc/treasure/get_exchange_info.json", this::exchangeInfo);
		s.on("/doc/treasure/confirm_treasure.json", this::confirm);
		s.on("/doc/treasure/share_treasure.json", this::share);
		// the lottery's switch (mmd config type 1): shown while a round is open
		s.on("/doc/other/get_mmd_config.json", req -> StandIn.obj("RC", 0, "show", openRounds().isEmpty() ? 0 : 1));
		reset();
	}

	@Override
	public synchronized void reset()
	{
		rounds.clear();
		buys.clear();
		spent.clear();
		products.clear();
		nextRound.set(1000);
		products.add(new Product("小米手环", "运动计步，睡眠监测，来电提醒", 1, 10, 1, 0));
		products.add(new Product("100钻石", "中奖后可兑换100钻石或等值话费卡", 1, 20, 2, 100));
		products.add(new Product("电影票两张", "全国通用电影兑换券", 2, 30, 2, 60));
		Color[] colors = {Color.RED, Color.BLUE, Color.GREEN};
		for (int i = 0; i < products.size(); i++)
		{
			Product p = products.get(i);
			for (int k = 0; k < (i == 0 ? 3 : 1); k++)
				p.images.add(s.files.put("treasure.png", Core.image(colors[(i + k) % 3], 300, 300)));
			open(p);
		}
	}

	private Round open(Product p)
	{
		Round r = new Round(nextRound.incrementAndGet(), p);
		rounds.put(r.id, r);
		return r;
	}

	private List<Round> sorted(Comparator<Round> order)
	{
		List<Round> list = new ArrayList<Round>(rounds.values());
		list.sort(order);
		return list;
	}

	private List<Round> openRounds()
	{
		List<Round> list = sorted(Comparator.comparingLong(r -> r.id));
		list.removeIf(r -> r.closeTms > 0);
		return list;
	}

	/** Closed rounds, the newest draw first. */
	private List<Round> drawn()
	{
		List<Round> list = sorted(Comparator.comparingLong((Round r) -> r.openTms).reversed());
		list.removeIf(r -> r.closeTms == 0);
		return list;
	}

	private synchronized JSONObject list() throws Exception
	{
		JSONArray tres = new JSONArray();
		List<Round> open = openRounds();
		for (Round r : open)
			tres.put(StandIn.obj("id", r.id, "name", r.product.name, "image", r.product.images.get(0), "price",
					r.product.price, "total_count", r.product.total, "cur_count", r.sold));
		JSONObject data = StandIn.obj("win_list", winners(PAGE), "tres_list", tres);
		if (!open.isEmpty())
			data.put("give", StandIn.obj("id", open.get(0).id, "name", open.get(0).product.name, "price", open.get(0).product.price));
		return data;
	}

	/** The latest announced winners, for the tickers. */
	private JSONArray winners(int max)
	{
		JSONArray list = new JSONArray();
		long now = System.currentTimeMillis();
		for (Round r : drawn())
			if (r.openTms <= now && list.length() < max)
				list.put(StandIn.obj("user_name", name(r.winner), "tres_name", "第" + r.id + "期" + r.product.name));
		return list;
	}

	/** Drawn rounds after the page that ended with round lastId announced at tms. */
	private synchronized JSONObject winList(long lastId, long tms) throws Exception
	{
		JSONArray list = new JSONArray();
		for (Round r : drawn())
		{
			if (tms > 0 && (r.openTms > tms || r.openTms == tms && r.id >= lastId))
				continue;
			if (list.length() == PAGE)
				break;
			list.put(StandIn.obj("tres_id", r.id, "tres_name", r.product.name, "tres_image", r.product.images.get(0),
					"win_num", String.valueOf(r.winNumber), "open_tms", r.openTms, "buy_count", r.boughtBy(r.winner), "win_name",
					name(r.winner)));
		}
		return StandIn.obj("list", list);
	}

	/** buy_treasure {tres_id, count, uid, des_uid | uid_list}: chances for the buyer or the users given. */
	private synchronized Object buy(Req req) throws Exception
	{
		Users.User buyer = s.users.get(req.longParam("uid", 0));
		Round r = rounds.get(req.longParam("tres_id", 0));
		int count = req.intParam("count", 0);
		if (buyer == null || count <= 0)
			return fail("参数错误");
		if (r == null)
			return ok(StandIn.obj("bought_count", 0));
		if (r.closeTms > 0)
		{
			Round next = openRounds().stream().filter(x -> x.product == r.product).findFirst().get();
			return ok(StandIn.obj("bought_count", 0, "tres",
					StandIn.obj("id", next.id, "total_count", next.product.total, "cur_count", next.sold)));
		}
		List<Long> owners = new ArrayList<Long>();
		JSONArray list = req.data().optJSONArray("uid_list");
		if (list != null)
			for (int i = 0; i < list.length(); i++)
				owners.add(list.getLong(i));
		else
			owners.add(req.longParam("des_uid", buyer.uid));
		owners.removeIf(uid -> s.users.get(uid) == null);
		int left = r.product.total - r.sold, bought = 0;
		int[] shares = new int[owners.size()];
		for (int i = 0; i < owners.size() && left > 0; i++)
		{
			shares[i] = Math.min(count, left);
			left -= shares[i];
			bought += shares[i];
		}
		int cost = bought * r.product.price;
		if (buyer.num("icon") < cost)
			return StandIn.obj("rc", -1, "msg", "钻石不足");
		buyer.set("icon", buyer.num("icon") - cost);
		// purchases are ordered by their times: no two share a millisecond
		long now = Math.max(System.currentTimeMillis(), lastBuy + 1);
		lastBuy = now;
		for (int i = 0; i < owners.size(); i++)
		{
			if (shares[i] == 0)
				continue;
			Buy b = new Buy(r, owners.get(i), shares[i], NUM_START + r.sold, now);
			r.sold += shares[i];
			r.buys.add(b);
			buys.add(b);
		}
		spent.merge(buyer.uid, (long) cost, Long::sum);
		if (r.sold == r.product.total)
			draw(r, now);
		return ok(StandIn.obj("bought_count", bought));
	}

	/** Closes a full round, draws it, opens the next one and tells the winner. */
	private void draw(Round r, long now) throws Exception
	{
		r.closeTms = now;
		r.openTms = now + ANNOUNCE_DELAY;
		for (Buy b : lastBuys(now))
			r.valueA += hhmmssSSS(b.tms);
		r.winNumber = r.valueA % r.product.total + NUM_START;
		for (Buy b : r.buys)
			if (r.winNumber >= b.first && r.winNumber < b.first + b.count)
				r.winner = b.uid;
		open(r.product);
		s.tcp.push(r.winner, 261, StandIn.obj("MsgId", System.nanoTime(), "Type", 0, "Content",
				"恭喜您获得第" + r.id + "期" + r.product.name + "，快去领取吧", "SrcUid", 1, "DesUid", r.winner, "serverSendTime",
				now, "serverRecieveTime", now, "stranger", 0, "SUBTYPE", 0, "tres_id", r.id, "itemName", r.product.name));
	}

	/** The last 100 purchases on the site up to tms, newest first. */
	private List<Buy> lastBuys(long tms)
	{
		List<Buy> list = new ArrayList<Buy>();
		synchronized (buys)
		{
			for (int i = buys.size() - 1; i >= 0 && list.size() < 100; i--)
				if (buys.get(i).tms <= tms)
					list.add(buys.get(i));
		}
		return list;
	}

	static long hhmmssSSS(long tms)
	{
		SimpleDateFormat f = new SimpleDateFormat("HHmmssSSS");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return Long.parseLong(f.format(new Date(tms)));
	}

	private synchronized Object detail(Req req) throws Exception
	{
		Round r = rounds.get(req.longParam("id", 0));
		if (r == null)
			return fail("期号错误");
		long uid = req.longParam("uid", 0);
		JSONArray mine = new JSONArray();
		for (Buy b : r.buys)
			for (long n = b.first; b.uid == uid && n < b.first + b.count; n++)
				mine.put(String.valueOf(n));
		JSONObject data = StandIn.obj("image_list", StandIn.arr(r.product.images), "tres_name", r.product.name, "tres_des",
				r.product.des, "tres_price", r.product.price, "total_count", r.product.total, "cur_count", r.sold, "buy_list",
				mine, "record_list", records(r, 0));
		if (r.closeTms > 0)
			data.put("win_info", StandIn.obj("uid", r.winner, "name", name(r.winner), "head", s.users.get(r.winner).str("avatar"),
					"number", String.valueOf(r.winNumber), "buy_count", r.boughtBy(r.winner), "tms", r.openTms));
		return ok(data);
	}

	/** The round's purchases before tms (all when 0), newest first, one page. */
	private JSONArray records(Round r, long tms)
	{
		JSONArray list = new JSONArray();
		for (int i = r.buys.size() - 1; i >= 0 && list.length() < PAGE; i--)
		{
			Buy b = r.buys.get(i);
			if (tms == 0 || b.tms < tms)
				list.put(StandIn.obj("id", b.uid, "name", name(b.uid), "head", s.users.get(b.uid).str("avatar"), "buy_count",
						b.count, "time", b.tms));
		}
		return list;
	}

	private synchronized Object calculation(Req req) throws Exception
	{
		Round r = rounds.get(req.longParam("id", 0));
		if (r == null || r.closeTms == 0)
			return fail("尚未开奖");
		JSONArray list = new JSONArray();
		for (Buy b : lastBuys(r.closeTms))
			list.put(StandIn.obj("tms", b.tms, "name", name(b.uid)));
		return ok(StandIn.obj("num_start", NUM_START, "value_a", r.valueA, "win_num", String.valueOf(r.winNumber), "total_num",
				r.product.total, "record_list", list));
	}

	/** get_user_record {type 0 all / 1 won, tms, uid}: the user's rounds, newest first, before tms. */
	private synchronized Object userRecord(Req req) throws Exception
	{
		Users.User u = s.users.get(req.longParam("uid", 0));
		if (u == null)
			return fail("用户错误");
		boolean won = req.intParam("type", 0) == 1;
		long before = req.longParam("tms", 0);
		List<long[]> rows = new ArrayList<long[]>();
		for (Round r : rounds.values())
		{
			long tms = 0;
			for (Buy b : r.buys)
				if (b.uid == u.uid)
					tms = b.tms;
			if (won ? r.closeTms > 0 && r.winner == u.uid : tms > 0)
				rows.add(new long[] {won ? r.openTms : tms, r.id});
		}
		rows.sort((a, b) -> Long.compare(b[0], a[0]));
		JSONArray list = new JSONArray();
		for (long[] row : rows)
		{
			if (before > 0 && row[0] >= before || list.length() == PAGE)
				continue;
			Round r = rounds.get(row[1]);
			JSONObject o = StandIn.obj("tres_id", r.id, "tres_name", r.product.name, "tres_image", r.product.images.get(0),
					"total_count", r.product.total, "cur_count", r.sold, "buy_count", r.boughtBy(u.uid), "type", r.product.type,
					"price", r.product.price, "tms", row[0]);
			if (r.closeTms > 0)
				o.put("win_info", StandIn.obj("uid", r.winner, "name", name(r.winner), "buy_count", r.boughtBy(r.winner), "number",
						String.valueOf(r.winNumber), "tms", r.openTms, "exc_status", status(r)));
			list.put(o);
		}
		return ok(StandIn.obj("balance", u.num("icon"), "list", list));
	}

	private static int status(Round r)
	{
		return r.status == 0 && System.currentTimeMillis() > r.openTms + EXPIRY ? -1 : r.status;
	}

	/** The round won by the request's uid, or null. */
	private Round prize(Req req)
	{
		Round r = rounds.get(req.longParam("tres_id", 0));
		return r != null && r.closeTms > 0 && r.winner == req.longParam("uid", -1) ? r : null;
	}

	private synchronized Object exchangeInfo(Req req) throws Exception
	{
		Round r = prize(req);
		if (r == null)
			return fail("没有找到中奖记录");
		JSONObject data = StandIn.obj("name", r.product.name, "image", r.product.images.get(0), "buy_count",
				r.boughtBy(r.winner), "status", status(r), "type", r.product.type, "price", r.product.value);
		if (r.courier != null)
			data.put("real_info", StandIn.obj("name", r.courier, "number", r.courierNo));
		if (r.exType > 0)
		{
			JSONArray info = new JSONArray();
			for (String[] c : r.cards)
				info.put(StandIn.obj("num", c[0], "pwd", c[1]));
			data.put("virtual_info", StandIn.obj("type", r.exType, "info", info));
		}
		return ok(data);
	}

	/** confirm_treasure: a goods prize gets its address, a virtual one diamonds (ex_type 1) or cards (2). */
	private synchronized Object confirm(Req req) throws Exception
	{
		Round r = prize(req);
		if (r == null || status(r) != 0)
			return fail(r == null ? "没有找到中奖记录" : "已经确认过了");
		if (r.product.type == 1)
		{
			String name = req.param("addressee"), phone = req.param("phone"), address = req.param("address");
			if (name == null || phone == null || address == null)
				return fail("请填写收货地址");
			r.addressee = name;
			r.phone = phone;
			r.address = address;
			r.status = 1;
		}
		else
		{
			r.exType = req.intParam("ex_type", 0);
			if (r.exType == 1)
			{
				Users.User u = s.users.get(r.winner);
				u.set("icon", u.num("icon") + r.product.value);
				r.status = 2;
			}
			else if (r.exType == 2)
				r.status = 1;
			else
				return fail("请选择兑换方式");
		}
		return ok(new JSONObject());
	}

	/** The open round of the product. */
	public Round openRound(String name)
	{
		for (Round r : openRounds())
			if (r.name.equals(name))
				return r;
		return null;
	}

	/** The ten seconds of the draws' countdowns are up: the winners are announced. */
	public synchronized void announce()
	{
		for (Round r : rounds.values())
			if (r.closeTms > 0)
				r.openTms = Math.min(r.openTms, System.currentTimeMillis());
	}

	/** What the operator does for a confirmed prize: ships the goods, or issues the cards. */
	public synchronized void dispatch(long roundId)
	{
		Round r = rounds.get(roundId);
		if (r == null || r.status != 1)
			return;
		if (r.product.type == 1)
		{
			r.courier = "顺丰速运";
			r.courierNo = "SF" + (1000000000L + r.id);
		}
		else
			r.cards.add(new String[] {"8866" + r.id, String.valueOf(r.winNumber % 1000000)});
		r.status = 2;
	}

	/** share_treasure: the dispatched prize is shown in the moments feed. */
	private synchronized Object share(Req req) throws Exception
	{
		Round r = prize(req);
		if (r == null || r.status != 2)
			return fail(r == null ? "没有找到中奖记录" : "宝贝还未派发");
		List<String> images = new ArrayList<String>();
		images.add(r.product.images.get(0));
		s.area(Circle.class).add(s.users.get(r.winner), "我在一元夺宝第" + r.id + "期获得了" + r.product.name + "！", images);
		r.status = 3;
		return ok(new JSONObject());
	}

	private String name(long uid)
	{
		Users.User u = s.users.get(uid);
		return u == null ? "" : u.str("nickName");
	}

	static JSONObject ok(Object data)
	{
		return StandIn.obj("rc", 1, "msg", "", "data", data);
	}

	static JSONObject fail(String msg)
	{
		return StandIn.obj("rc", 0, "msg", msg);
	}
}

// Stand-in endpoints for diamonds, VIP and recharge: balances, orders and the pay pages; payments stay unpaid unless a test sets them paid.
// Diamonds and VIP state live in User.profile ("icon", "vipType", "vipLv", "vipExpire"), which Profiles answers from.
package lvban.server;

import org.json.JSONObject;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Pay implements StandIn.Area
{
	/** A product of the pay pages (seed data): diamonds, or days of VIP (type 2 = year VIP). */
	static class Product
	{
		final int code, price, diamonds, vipDays;
		final String name;

		Product(int code, String name, int price, int diamonds, int vipDays)
		{
			this.code = code;
			this.name = name;
			this.price = price;
			this.diamonds = diamonds;
			this.vipDays = vipDays;
		}
	}

	/** An order the app asked for before calling a pay channel. */
	public static class Order
	{
		public final String id, channel;
		public final long payer, beneficiary;
		public final int product;
		public volatile boolean paid;

		Order(String id, String channel, long payer, long beneficiary, int product)
		{
			this.id = id;
			this.channel = channel;
			this.payer = payer;
			this.beneficiary = beneficiary;
			this.product = product;
		}
	}

	static final Map<Integer, Product> PRODUCTS = new LinkedHashMap<Integer, Product>();
	static
	{
		for (Product p : new Product[] {new Product(101, "60钻石", 6, 60, 0), new Product(102, "300钻石", 30, 300, 0),
				new Product(103, "980钻石", 98, 980, 0), new Product(201, "1个月会员", 30, 0, 30),
				new Product(202, "3个月会员", 78, 0, 90), new Product(203, "年费会员", 198, 0, 365)})
			PRODUCTS.put(p.code, p);
	}
	/** The member privilege pages (path -> title, what the privilege gives). */
	static final String[][] PRIVILEGES = {{"/v2/doc/wap/member/member_accost.htm", "一键搭讪", "会员每天可以一键向多位异性打招呼"},
			{"/v2/doc/wap/member/screening.htm", "高级筛选", "按身高、学历、收入等条件筛选缘分"},
			{"/v2/doc/wap/member/sexViews.htm", "异性浏览", "优先浏览更多异性的资料"},
			{"/v2/doc/wap/member/member_position.htm", "优先推荐", "你的资料优先出现在异性的推荐里"},
			{"/v2/doc/wap/member/member_like_double.htm", "双倍喜欢", "每天可以喜欢的人数翻倍"},
			{"/v2/doc/wap/member/more_chat.htm", "畅聊无限", "不受每日聊天人数的限制"},
			{"/v2/doc/wap/member/memberExclusiveSign.htm", "专属标识", "资料和聊天中显示会员专属标识"},
			{"/v2/doc/wap/member/vistorRecords.htm", "访客记录", "查看所有看过你资料的人"},
			{"/doc/wap/member/face.htm", "颜值检测", "会员可以无限次使用颜值检测"},
			{"/v2/doc/wap/member/unlimitedVoew.htm", "无限查看", "无限查看异性的相册"},
			{"/v2/doc/wap/member/essencePhotos.htm", "精彩写真", "查看异性的精彩写真"},
			{"/v2/doc/wap/member/moreFirstSightNew.htm", "一见钟情", "每天更多一见钟情的机会"}};
	/** The merchant key the order answer hands to the Alipay channel (PKCS8, Base64). */
	static final String PRIVATE_KEY;
	static
	{
		try
		{
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			PRIVATE_KEY = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private StandIn s;
	private final AtomicLong nextOrder = new AtomicLong(1000);
	public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/coins/generateOrderId.json", req -> {
			Order o = order(req, "alipay", "UID", "TYPE");
			return o == null ? StandIn.obj("FID", 2306, "RC", 1)
					: StandIn.obj("FID", 2306, "RC", 0, "AID", o.id, "private_key", PRIVATE_KEY);
		});
		s.on("/doc/wxpay/gen_hong_da_wx_pay_id.json", req -> {
			Order o = order(req, "wxpay", "uid", "productId");
			if (o == null)
				return StandIn.obj("RC", 1);
			return StandIn.obj("RC", 0, "appid", "wx0000000000000000", "partnerid", "1000000000", "prepayid", o.id,
					"noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
					"package", "Sign=WXPay", "sign", Integer.toHexString(o.id.hashCode()));
		});
		s.on("/doc/unionpay/order_id_unionpay.json", req -> {
			Order o = order(req, "unionpay", "uid", "productId");
			return o == null ? StandIn.obj("RC", 1) : StandIn.obj("RC", 0, "tradeId", o.id);
		});
		s.on("/v2/doc/wap/allpay.htm", req -> {
			Users.User u = s.users.get(req.longParam("uid", 0));
			if (u == null)
				return null;
			return page("充值钻石", "<p>当前钻石：" + u.num("icon") + "</p>" + products(false));
		});
		s.on("/v2/doc/wap/member/memberpay.htm", req -> {
			Users.User u = s.users.get(req.longParam("duid", 0));
			if (u == null)
				return null;
			return page(req.longParam("uid", 0) == u.uid ? "开通会员" : "为" + u.str("nickName") + "开通会员", products(true));
		});
		s.on("/doc/wap/member/memberCenter.htm", req -> {
			String q = "?uid=" + req.longParam("uid", 0) + "&duid=" + req.longParam("duid", 0);
			StringBuilder links = new StringBuilder("<p><a href=\"http://pay.example/v2/doc/wap/member/memberpay.htm" + q
					+ "\">开通会员</a></p>");
			for (String[] p : PRIVILEGES)
				links.append("<p><a href=\"http://member.service.example").append(p[0]).append(q).append("\">").append(p[1])
						.append("</a></p>");
			return page("会员中心", links.toString());
		});
		for (String[] p : PRIVILEGES)
			s.on(p[0], req -> page(p[1], "<p>" + p[2] + "</p>" + products(true)));
		s.on("/v2/doc/wap/activity/guard.htm", req -> page("守护活动",
				"<p>" + (req.intParam("gender", 1) == 2 ? "守护他" : "守护她") + "，分享给好友一起来守护吧！</p>"));
	}

	@Override
	public void reset()
	{
		orders.clear();
	}

	/** A new unpaid order of the payer (uid key) for the beneficiary (byUid), or null for an unknown user or product. */
	private Order order(Req req, String channel, String uidKey, String productKey)
	{
		long payer = req.longParam(uidKey, 0), beneficiary = req.longParam("byUid", payer);
		int product = req.intParam(productKey, 0);
		if (s.users.get(payer) == null || s.users.get(beneficiary) == null || !PRODUCTS.containsKey(product))
			return null;
		Order o = new Order(channel.charAt(0) + String.valueOf(nextOrder.incrementAndGet()), channel, payer, beneficiary,
				product);
		orders.add(o);
		return o;
	}

	/** A test's own call: the order is paid, the beneficiary gets the diamonds or the VIP days. */
	public void markPaid(String orderId)
	{
		for (Order o : new ArrayList<Order>(orders))
		{
			if (!o.id.equals(orderId) || o.paid)
				continue;
			o.paid = true;
			Product p = PRODUCTS.get(o.product);
			Users.User u = s.users.get(o.beneficiary);
			u.set("icon", u.num("icon") + p.diamonds);
			if (p.vipDays > 0)
			{
				long from = Math.max(System.currentTimeMillis(), u.profile.optLong("vipExpire"));
				u.set("vipExpire", from + p.vipDays * 86400000L);
				u.set("vipType", p.vipDays >= 365 ? 2 : Math.max(u.num("vipType"), 1));
				u.set("vipLv", Math.max(u.num("vipLv"), 1));
			}
		}
	}

	/** The buy buttons of the diamond or VIP products: each calls the app's clientInterface for one channel. */
	private static String products(boolean vip)
	{
		StringBuilder b = new StringBuilder();
		for (Product p : PRODUCTS.values())
		{
			if ((p.vipDays > 0) != vip)
				continue;
			String args = "('" + p.code + "','" + p.name + "','" + p.name + "','" + p.price + "')";
			b.append("<div><h4>").append(p.name).append(" ￥").append(p.price).append("</h4>");
			for (String[] c : new String[][] {{"wxpay", "微信支付"}, {"alipay", "支付宝"}, {"unionpay", "银联支付"}})
				b.append("<button onclick=\"clientInterface.").append(c[0]).append(args).append("\">").append(c[1])
						.append("</button>");
			b.append("</div>");
		}
		return b.toString();
	}

	static StandIn.Html page(String title, String body)
	{
		return new StandIn.Html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>");
	}
}

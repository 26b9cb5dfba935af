// Stand-in endpoints for the launch page, banners, resources and the other endpoints of the start-up and main screens.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Core implements StandIn.Area
{
	/** The launch page the app shows at start (GetLoadingPageInfo.json): an image the stand-in stores. */
	public static class Launch
	{
		public String url;
		public long start, end;
		public int dur = 3;
		public String clickUrl = "";
		public int isPromo;
	}

	/** The resource data set (TCP 271/266): code -> version and its items. */
	static final Map<String, Object[]> RESOURCES = new LinkedHashMap<String, Object[]>();
	static
	{
		JSONArray guangdong = new JSONArray().put(region(440100, 440000, "广州", "guangzhou", "gz", null))
				.put(region(440300, 440000, "深圳", "shenzhen", "sz", null)).put(region(441900, 440000, "东莞", "dongguan", "dg", null));
		JSONObject china = region(1, 0, "中国", "zhongguo", "zg", new JSONArray().put(region(110000, 1, "北京", "beijing", "bj", null))
				.put(region(440000, 1, "广东", "guangdong", "gd", guangdong)));
		RESOURCES.put("001", new Object[] {4, new JSONArray().put(china)});
		RESOURCES.put("002", new Object[] {2, new JSONArray().put(StandIn.obj("areaCode", 110000))
				.put(StandIn.obj("areaCode", 440300))});
		RESOURCES.put("003", new Object[] {2, new JSONArray().put(StandIn.obj("code", 7, "name", "设计师", "iconUrl", "career_7.png"))});
		RESOURCES.put("004", new Object[] {5, new JSONArray().put(StandIn.obj("code", 5, "name", "再见", "emUrl", "emotion_5.png"))});
		RESOURCES.put("009", new Object[] {2, new JSONArray().put(StandIn.obj("stop", "微信,QQ,加我,银行卡,转账,汇款"))});
		RESOURCES.put("010", new Object[] {2, new JSONArray().put(StandIn.obj("stop", "代开发票,裸聊,援交,赌博"))});
	}

	private StandIn s;
	public Launch launch;
	/** Banners by position type (3843), newest last. */
	public final Map<Integer, List<JSONObject>> banners = new LinkedHashMap<Integer, List<JSONObject>>();
	/** Resource codes each user synced (266). */
	public final List<String> synced = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/other/GetLoadingPageInfo.json", req -> {
			Launch l = launch;
			if (l == null)
				return StandIn.answer(2305, 1, null);
			JSONObject o = StandIn.answer(2305, 0, null);
			o.put("id", 1).put("url", l.url).put("start", l.start).put("end", l.end).put("dur", l.dur).put("type", 0)
					.put("clickUrl", l.clickUrl).put("aniType", 0).put("isPromo", l.isPromo);
			return o;
		});
		s.on("/doc/other/get_banner_list.json", req -> {
			List<JSONObject> list = banners.get(req.intParam("type", 0));
			return StandIn.obj("FID", 3843, "RC", 0, "isNotice", 1, "data",
					StandIn.arr(list != null ? list : Collections.emptyList()));
		});
		s.on("/doc/account/changeUserGender.json", req -> {
			Users.User u = req.user() != null ? req.user() : s.users.get(req.longParam("UID", 0));
			int gender = req.intParam("GENDER", 0);
			if (u == null || u.uid != req.longParam("UID", 0) || (gender != 1 && gender != 2))
				return StandIn.answer(2306, 1, null);
			u.set("gender", gender);
			return StandIn.answer(2306, 0, null);
		});
		// the half-price VIP offer after a declined purchase: half of the one-month VIP, for users who are not VIP
		s.on("/doc/vip/half_price_goods.json", req -> {
			Users.User u = s.users.get(req.longParam("uid", 0));
			if (u == null || u.num("vipType") > 0)
				return StandIn.obj("rc", 0);
			Pay.Product p = Pay.PRODUCTS.get(201);
			return StandIn.obj("rc", 1, "data", StandIn.obj("pid", p.code, "pname", p.name, "price", p.price * 100 / 2));
		});
		s.tcp.on(271, (conn, data) -> {
			JSONArray newer = new JSONArray();
			JSONArray asked = data.optJSONArray("List");
			for (int i = 0; asked != null && i < asked.length(); i++)
			{
				JSONObject r = asked.getJSONObject(i);
				Object[] res = RESOURCES.get(r.optString("Code"));
				if (res != null && (Integer) res[0] > r.optInt("RV"))
					newer.put(StandIn.obj("Code", r.optString("Code"), "RV", res[0]));
			}
			return newer.length() == 0 ? StandIn.obj("RC", 0) : StandIn.answer(0, 0, newer);
		});
		s.tcp.on(266, (conn, data) -> {
			String code = data.optString("Code");
			Object[] res = RESOURCES.get(code);
			if (res == null)
				return StandIn.obj("RC", 1);
			synced.add(conn.user.uid + " " + code);
			JSONArray items = new JSONArray(res[1].toString());
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject item = items.getJSONObject(i);
				for (String key : new String[] {"iconUrl", "emUrl"})
					if (item.has(key))
						item.put(key, s.files.put(item.getString(key), image(new Color(0x66, 0x99, 0xcc), 32, 32)));
			}
			return StandIn.obj("RC", 0, "Version", res[0], "Code", code, "Data", items);
		});
		reset();
	}

	private static JSONObject region(long code, long parent, String name, String full, String abbr, JSONArray children)
	{
		JSONObject r = StandIn.obj("code", code, "parentId", parent, "name", name, "pinyinFull", full, "pinyinShort", abbr);
		return children == null ? r : StandIn.obj("code", code, "parentId", parent, "name", name, "pinyinFull", full,
				"pinyinShort", abbr, "children", children);
	}

	/** A new banner at the position type; jumpType 0 pay page, 1 module (functionType), 2 link, 3 browser. */
	public void addBanner(int type, int jumpType, int functionType, String url)
	{
		JSONObject b = StandIn.obj("id", banners.values().stream().mapToInt(List::size).sum() + 1, "imgUrl",
				s.files.put("banner.png", image(Color.ORANGE, 360, 120)), "url", url, "jumpType", jumpType,
				"functionType", functionType);
		banners.computeIfAbsent(type, t -> new ArrayList<JSONObject>()).add(b);
	}

	/** A plain PNG of one colour. */
	static byte[] image(Color color, int w, int h)
	{
		try
		{
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(color);
			g.fillRect(0, 0, w, h);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void reset()
	{
		banners.clear();
		synced.clear();
		launch = new Launch();
		launch.url = s.files.put("launch.png", image(new Color(0x33, 0x99, 0x66), 72, 128));
	}
}

// Stand-in endpoints for games: game info and download counts.
// The games are seed data; Num is the number of download requests counted for a game.
package lvban.server;

import org.json.JSONObject;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Games implements StandIn.Area
{
	/** Seed data: id, title, package, activity, developer, version, removed. */
	static final Object[][] GAMES = {{1L, "消消乐", "com.example.xiaoxiao", "com.example.xiaoxiao.MainActivity", "开心游戏工作室", "1.2.0", false},
			{2L, "斗地主", "com.example.doudizhu", "com.example.doudizhu.GameActivity", "快乐棋牌", "3.0.1", true}};

	private StandIn s;
	/** game id -> download requests. */
	public final Map<Long, Integer> downloads = new ConcurrentHashMap<Long, Integer>();
	/** game id -> {logo, screenshots csv, apk} URLs. */
	private final Map<Long, String[]> files = new ConcurrentHashMap<Long, String[]>();

	@Override
	public void register(StandIn s)
	{
		this.s = s;
		s.on("/doc/game/game_info.json", this::info);
		s.on("/doc/game/download_request.json", req -> {
			long id = req.longParam("GameId", 0);
			if (game(id) == null)
				return StandIn.answer(3331, 1, null);
			downloads.merge(id, 1, Integer::sum);
			return StandIn.answer(3331, 0, null);
		});
		reset();
	}

	@Override
	public void reset()
	{
		downloads.clear();
		files.clear();
		for (Object[] g : GAMES)
		{
			String logo = s.files.put("logo.png", Core.image(Color.MAGENTA, 96, 96));
			String shots = s.files.put("shot.png", Core.image(Color.CYAN, 180, 320)) + ","
					+ s.files.put("shot.png", Core.image(Color.YELLOW, 180, 320));
			String apk = s.files.put(g[2] + ".apk", ("PK fake apk of " + g[1]).getBytes(StandardCharsets.UTF_8));
			files.put((Long) g[0], new String[] {logo, shots, apk});
		}
	}

	private static Object[] game(long id)
	{
		for (Object[] g : GAMES)
			if ((Long) g[0] == id)
				return g;
		return null;
	}

	/** game_info {Uid, GameId, Type}: RC 2 for a game taken off the shelf. */
	private Object info(Req req) throws Exception
	{
		long id = req.longParam("GameId", 0);
		Object[] g = game(id);
		if (g == null)
			return StandIn.answer(3330, 1, null);
		if ((Boolean) g[6])
			return StandIn.answer(3330, 2, null);
		String[] f = files.get(id);
		JSONObject data = StandIn.obj("GameId", id, "Title", g[1], "Desc", g[1] + "，好玩停不下来", "Logo", f[0], "Pic", f[1],
				"PkgName", g[2], "GameUrl", f[2], "ActivityName", g[3], "Size", s.files.at(f[2]).length, "UpdateTime",
				1451606400000L, "Time", 1451606400000L, "UpdateDesc", "修复了一些问题", "Developer", g[4], "System", "Android 4.0以上",
				"Version", g[5], "Num", downloads.getOrDefault(id, 0), "Flag", 0);
		return StandIn.answer(3330, 0, data);
	}
}

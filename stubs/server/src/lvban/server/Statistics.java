// Stand-in endpoints for the statistics SDK's own server: recorded actions, sessions and the update check.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class Statistics implements StandIn.Area
{
	/** The logs the SDK posts; each answers RC 0 once recorded. */
	static final String[] LOGS = {"init", "event", "oprdetail", "error", "pv_uv", "paystep", "location"};

	/** The payloads received ({FID, AK, TM, IDM, DATA}), per path such as "/statistics/event.json". */
	public final Map<String, List<JSONObject>> received = new ConcurrentHashMap<String, List<JSONObject>>();
	/** The SDK's online settings that config.json hands out (report_policy, session_millis_time, ...). */
	private final Map<String, String> settings = new ConcurrentHashMap<String, String>();
	/** Bumped on each change of the settings (CVER). */
	private int settingsVersion;
	/** Published releases, as the update check answers them. */
	private final List<Release> releases = Collections.synchronizedList(new ArrayList<Release>());

	public static class Release
	{
		final int versionCode;
		final String versionName;
		final String apkUrl;
		final String notes;
		final boolean forced;
		final int size;
		final String time;

		public Release(int versionCode, String versionName, String apkUrl, int size, String time, String notes, boolean forced)
		{
			this.size = size;
			this.time = time;
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.apkUrl = apkUrl;
			this.notes = notes;
			this.forced = forced;
		}
	}

	@Override
	public void register(StandIn s)
	{
		for (String log : LOGS)
			s.on("/statistics/" + log + ".json", req -> {
				record(req);
				return StandIn.obj("RC", 0);
			});
		s.on("/statistics/config.json", req -> {
			record(req);
			return StandIn.obj("RC", 0, "CVER", String.valueOf(settingsVersion), "DATA", new JSONObject(settings));
		});
		s.on("/statistics/update.json", req -> update(record(req)));
	}

	public synchronized void setting(String key, String value)
	{
		settings.put(key, value);
		settingsVersion++;
	}

	public void publish(Release release)
	{
		releases.add(release);
	}

	/** The key's value in each DATA entry posted to the path, oldest first (plain strings: tests see another org.json). */
	public List<String> values(String path, String key)
	{
		List<String> list = new ArrayList<String>();
		for (JSONObject payload : received.getOrDefault(path, Collections.<JSONObject>emptyList()))
		{
			JSONArray data = payload.optJSONArray("DATA");
			for (int i = 0; data != null && i < data.length(); i++)
				list.add(data.optJSONObject(i).optString(key));
		}
		return list;
	}

	/** UPT 1 with the newest release above the client's version code (CVC), else UPT 0. */
	private Object update(JSONObject payload)
	{
		JSONArray data = payload.optJSONArray("DATA");
		int current = data == null ? 0 : data.optJSONObject(0).optInt("CVC");
		Release newest = null;
		synchronized (releases)
		{
			for (Release r : releases)
				if (r.versionCode > current && (newest == null || r.versionCode > newest.versionCode))
					newest = r;
		}
		if (newest == null)
			return StandIn.obj("RC", 0, "UPT", 0);
		return StandIn.obj("RC", 0, "UPT", 1, "DATA", StandIn.obj("SVN", newest.versionName, "UUL", newest.apkUrl, "FSZ", newest.size,
				"UPTM", newest.time, "IFU", newest.forced ? 1 : 0, "UPD", newest.notes));
	}

	/**
	 * The SDK gzips the JSON, reads the bytes as ISO-8859-1 text and posts that text as UTF-8 (HttpPoster);
	 * undo the three steps.
	 */
	private JSONObject record(Req req) throws Exception
	{
		String body = new String(req.raw, StandardCharsets.UTF_8);
		String json = body;
		if (!body.startsWith("{"))
			json = new String(new GZIPInputStream(new ByteArrayInputStream(body.getBytes(StandardCharsets.ISO_8859_1)))
					.readAllBytes(), StandardCharsets.UTF_8);
		JSONObject payload = new JSONObject(json);
		received.computeIfAbsent(req.path, k -> Collections.synchronizedList(new ArrayList<JSONObject>())).add(payload);
		return payload;
	}

	@Override
	public void reset()
	{
		received.clear();
		settings.clear();
		settingsVersion = 0;
		releases.clear();
	}
}

// One HTTP request to the stand-in: host, path, query, the JSON body or the form and files of a
// multipart body, and the user of the session cookie.
package lvban.server;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req
{
	public final String host;
	public final String path;
	public final String method;
	public final String body;
	public final byte[] raw;
	public final Map<String, String> query = new LinkedHashMap<String, String>();
	public final Map<String, String> form = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
	public final String sid;
	public final JSONObject json;
	private final StandIn server;

	Req(StandIn server, Http.Request ex, byte[] raw) throws Exception
	{
		this.server = server;
		this.raw = raw;
		String h = ex.headers.get("Host");
		host = h == null ? "" : h.replaceAll(":\\d+$", "");
		String uri = ex.uri.replaceFirst("^[a-z]+://[^/]+", "");
		int q = uri.indexOf('?');
		path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/");
		method = ex.method;
		parseQuery(q < 0 ? null : uri.substring(q + 1), query);
		String cookie = ex.headers.get("Cookie");
		String s = null;
		if (cookie != null)
			for (String part : cookie.split(";"))
				if (part.trim().startsWith("JSESSIONID="))
					s = part.trim().substring("JSESSIONID=".length());
		String type = ex.headers.get("Content-Type");
		if (type != null && type.startsWith("multipart/"))
		{
			Multipart.parse(raw, type, form, files, fileNames);
			body = form.toString();
		}
		else
		{
			body = new String(raw, StandardCharsets.UTF_8);
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				parseQuery(body, form);
		}
		JSONObject j = null;
		String t = body.trim();
		if (t.startsWith("{"))
		{
			try
			{
				j = new JSONObject(t);
			}
			catch (Exception e)
			{
				j = null;
			}
		}
		json = j != null ? j : new JSONObject();
		if (s == null || s.length() == 0)
			s = json.optString("SID", query.get("sid"));
		sid = s;
	}

	private static void parseQuery(String q, Map<String, String> into) throws Exception
	{
		if (q == null)
			return;
		for (String kv : q.split("&"))
		{
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** The request's Data object (the app wraps most requests as {FID, Data}); the body itself otherwise. */
	public JSONObject data()
	{
		JSONObject d = json.optJSONObject("Data");
		return d != null ? d : json;
	}

	/** A parameter from Data, the body, the form or the query. */
	public String param(String name)
	{
		JSONObject d = data();
		if (d.has(name))
			return d.optString(name);
		if (json.has(name))
			return json.optString(name);
		if (form.containsKey(name))
			return form.get(name);
		return query.get(name);
	}

	public long longParam(String name, long def)
	{
		String v = param(name);
		try
		{
			return v == null || v.length() == 0 ? def : Long.parseLong(v.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	public int intParam(String name, int def)
	{
		return (int) longParam(name, def);
	}

	/** The signed-in user of this request's session, or null. */
	public Users.User user()
	{
		return server.users.bySid(sid);
	}
}

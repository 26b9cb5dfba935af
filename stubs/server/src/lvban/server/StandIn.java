// The stand-in for lvban's servers (api.appserver.example, api.service.example, upload.example, ...):
// one HTTP server on <standin.ip>:80 for every host the app calls, and the TCP server of the long
// connection on <standin.ip>:8001. Its answers come from the state that earlier requests built.
// Tests and the start command run it in their own JVM; the hosts file in this folder points the
// app's host names at it.
package lvban.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class StandIn
{
	public interface Endpoint
	{
		Object handle(Req req) throws Exception;
	}

	/** One area's endpoints and state; reset() clears what it stored. */
	public interface Area
	{
		void register(StandIn s);

		void reset();
	}

	private static StandIn instance;

	public final String ip;
	public final int tcpPort;
	public final Users users = new Users();
	public final Tcp tcp;
	public final Files files = new Files();
	/** The requests received, newest last: "host/path body". */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private final List<Area> areas = new ArrayList<Area>();
	private final Http http;

	public static synchronized StandIn get()
	{
		if (instance == null)
		{
			try
			{
				instance = new StandIn(System.getProperty("standin.ip", "127.0.0.1"), 8001);
			}
			catch (IOException e)
			{
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	private StandIn(String ip, int tcpPort) throws IOException
	{
		this.ip = ip;
		this.tcpPort = tcpPort;
		tcp = new Tcp(this, ip, tcpPort);
		for (Area a : Areas.all())
		{
			areas.add(a);
			a.register(this);
		}
		http = new Http(new ServerSocket(80, 50, InetAddress.getByName(ip)), this::serve);
		try
		{
			Tls.start(ip, this::serve);
		}
		catch (Exception e)
		{
			throw new IOException("https listener", e);
		}
		tcp.start();
	}

	/** Forget everything stored, as a new server would. */
	public synchronized void reset()
	{
		users.reset();
		files.reset();
		tcp.reset();
		log.clear();
		for (Area a : areas)
			a.reset();
	}

	public void on(String path, Endpoint e)
	{
		endpoints.put(path, e);
	}

	@SuppressWarnings("unchecked")
	public <T extends Area> T area(Class<T> type)
	{
		for (Area a : areas)
			if (type.isInstance(a))
				return (T) a;
		return null;
	}

	private Http.Response serve(Http.Request r)
	{
		Req req = null;
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try
		{
			req = new Req(this, r, unzip(r.body));
			log.add(req.host + req.path + " " + req.body);
			Endpoint e = endpoints.get(req.path);
			Object result;
			if (e != null)
				result = e.handle(req);
			else if (files.has(req.path))
				result = files.get(req.path);
			else
				result = null;
			if (result == null)
			{
				status = 404;
				out = ("no such endpoint " + req.path).getBytes(StandardCharsets.UTF_8);
				type = "text/plain";
			}
			else if (result instanceof byte[])
			{
				out = (byte[]) result;
				type = files.typeOf(req.path);
			}
			else if (result instanceof Html)
			{
				out = ((Html) result).text.getBytes(StandardCharsets.UTF_8);
				type = "text/html;charset=UTF-8";
			}
			else
				out = result.toString().getBytes(StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
		}
		return new Http.Response(status, type, out);
	}

	private static byte[] unzip(byte[] data) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b)
		{
			InputStream gz = new GZIPInputStream(new java.io.ByteArrayInputStream(data));
			bytes.reset();
			while ((n = gz.read(buf)) > 0)
				bytes.write(buf, 0, n);
			data = bytes.toByteArray();
		}
		return data;
	}

	/** An HTML page to serve. */
	public static class Html
	{
		final String text;

		public Html(String text)
		{
			this.text = text;
		}
	}

	/** {"FID":fid,"RC":rc,"Data":data}, FID first as the app's string search wants. */
	public static JSONObject answer(int fid, int rc, Object data)
	{
		JSONObject o = new JSONObject();
		try
		{
			if (fid != 0)
				o.put("FID", fid);
			o.put("RC", rc);
			if (data != null)
				o.put("Data", data);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** A JSON object from key, value pairs. */
	public static JSONObject obj(Object... kv)
	{
		JSONObject o = new JSONObject();
		try
		{
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return o;
	}

	public static JSONArray arr(Iterable<?> items)
	{
		JSONArray a = new JSONArray();
		for (Object o : items)
			a.put(o);
		return a;
	}

	public static Map<String, String> map(String... kv)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}
}

// The stand-in's end of the app's long TCP connection: frames end in 0x00; the client logs in with
// {"FID":1544,"SID":..} and gets {"FID":1545,"RC":0}; a request {"FID":f,"PID":p,"TMS":p,"Data":..}
// gets the answer of the handler registered for f (sent as FID f+1 with the same TMS), then the
// acknowledgement {"PID":p}; pushes carry an RPID that the client acknowledges; the server sends
// the heartbeat 0x0B and the client answers 0xB0.
package lvban.server;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class Tcp
{
	public interface Handler
	{
		/** Answers {RC, Data} (StandIn.answer(0, rc, data)) to a request from the connection's user. */
		JSONObject handle(Conn conn, JSONObject data) throws Exception;
	}

	public class Conn
	{
		public final Socket socket;
		public Users.User user;
		public volatile int heartbeatReplies;
		private final OutputStream out;

		Conn(Socket socket) throws IOException
		{
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public synchronized void send(String json) throws IOException
		{
			out.write(json.getBytes(StandardCharsets.UTF_8));
			out.write(0);
			out.flush();
		}

		public synchronized void heartbeat() throws IOException
		{
			out.write(new byte[] {0x0B, 0});
			out.flush();
		}
	}

	private final StandIn server;
	private final String ip;
	private final int port;
	private ServerSocket listener;
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<Integer, Handler>();
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private final AtomicLong rpid = new AtomicLong(1);
	/** RPIDs the clients acknowledged. */
	public final Set<Long> acked = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
	/** Requests received: "uid FID data". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	/** Called with the user each time a connection logs in (FID 1544 accepted). */
	public final List<java.util.function.Consumer<Users.User>> loginListeners = new CopyOnWriteArrayList<java.util.function.Consumer<Users.User>>();
	/** Seconds between heartbeats. */
	public volatile int heartbeatSeconds = 20;

	Tcp(StandIn server, String ip, int port)
	{
		this.server = server;
		this.ip = ip;
		this.port = port;
	}

	public void on(int fid, Handler h)
	{
		handlers.put(fid, h);
	}

	void start() throws IOException
	{
		listener = new ServerSocket(port, 50, InetAddress.getByName(ip));
		Thread accept = new Thread(() -> {
			while (!listener.isClosed())
			{
				try
				{
					Conn c = new Conn(listener.accept());
					conns.add(c);
					Thread t = new Thread(() -> read(c), "standin-tcp");
					t.setDaemon(true);
					t.start();
				}
				catch (IOException e)
				{
					return;
				}
			}
		}, "standin-tcp-accept");
		accept.setDaemon(true);
		accept.start();
		Thread beat = new Thread(() -> {
			long last = System.currentTimeMillis();
			while (true)
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					return;
				}
				if (System.currentTimeMillis() - last >= heartbeatSeconds * 1000L)
				{
					last = System.currentTimeMillis();
					for (Conn c : conns)
						if (c.user != null)
							try
							{
								c.heartbeat();
							}
							catch (IOException e)
							{
								conns.remove(c);
							}
				}
			}
		}, "standin-heartbeat");
		beat.setDaemon(true);
		beat.start();
	}

	private void read(Conn c)
	{
		try
		{
			InputStream in = c.socket.getInputStream();
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) >= 0)
			{
				if (b != 0)
				{
					frame.write(b);
					continue;
				}
				byte[] f = frame.toByteArray();
				frame.reset();
				if (f.length == 0)
					continue;
				if ((f[0] & 0xff) == 0xB0)
				{
					c.heartbeatReplies++;
					continue;
				}
				handle(c, new String(f, StandardCharsets.UTF_8));
			}
		}
		catch (Exception e)
		{
			// the client went away
		}
		finally
		{
			conns.remove(c);
			try
			{
				c.socket.close();
			}
			catch (IOException e)
			{
				// closed already
			}
		}
	}

	private void handle(Conn c, String text) throws Exception
	{
		JSONObject p = new JSONObject(text);
		if (!p.has("FID"))
		{
			if (p.has("RPID"))
				acked.add(p.getLong("RPID"));
			return;
		}
		int fid = p.getInt("FID");
		if (fid == 1544)
		{
			Users.User u = server.users.bySid(p.optString("SID"));
			if (u != null)
			{
				for (Conn old : conns)
					if (old != c && old.user == u)
						old.user = null;
				c.user = u;
			}
			c.send("{\"FID\":1545,\"RC\":" + (u != null ? 0 : 1) + "}");
			if (u != null)
				for (java.util.function.Consumer<Users.User> l : loginListeners)
					l.accept(u);
			return;
		}
		Object data = p.opt("Data");
		received.add((c.user != null ? c.user.uid : 0) + " " + fid + " " + data);
		long pid = p.optLong("PID", 0);
		Handler h = handlers.get(fid);
		JSONObject a = h == null || c.user == null ? StandIn.answer(0, 1, null)
				: h.handle(c, data instanceof JSONObject ? (JSONObject) data : StandIn.obj("List", data));
		JSONObject resp = new JSONObject();
		resp.put("FID", fid + 1);
		resp.put("TMS", p.optLong("TMS", pid));
		resp.put("RC", a.optInt("RC", 0));
		for (java.util.Iterator<String> it = a.keys(); it.hasNext();)
		{
			String k = it.next();
			if (!k.equals("RC") && !k.equals("FID"))
				resp.put(k, a.get(k));
		}
		c.send(resp.toString());
		if (pid != 0)
			c.send("{\"PID\":" + pid + "}");
	}

	public boolean online(long uid)
	{
		for (Conn c : conns)
			if (c.user != null && c.user.uid == uid)
				return true;
		return false;
	}

	/** Pushes {"FID":fid,"RPID":n,"Data":data} to the user's connections; answers the RPID, or 0 when offline. */
	public long push(long uid, int fid, Object data)
	{
		long id = 0;
		for (Conn c : conns)
			if (c.user != null && c.user.uid == uid)
			{
				try
				{
					if (id == 0)
						id = rpid.incrementAndGet();
					JSONObject o = new JSONObject();
					o.put("FID", fid);
					o.put("RPID", id);
					if (data != null)
						o.put("Data", data);
					c.send(o.toString());
				}
				catch (Exception e)
				{
					conns.remove(c);
				}
			}
		return id;
	}

	/** Sends the heartbeat to every signed-in connection now. */
	public void beat()
	{
		for (Conn c : conns)
			if (c.user != null)
				try
				{
					c.heartbeat();
				}
				catch (IOException e)
				{
					conns.remove(c);
				}
	}

	public Conn conn(long uid)
	{
		for (Conn c : conns)
			if (c.user != null && c.user.uid == uid)
				return c;
		return null;
	}

	void reset()
	{
		for (Conn c : conns)
			try
			{
				c.socket.close();
			}
			catch (IOException e)
			{
				// closed already
			}
		conns.clear();
		acked.clear();
		received.clear();
	}
}

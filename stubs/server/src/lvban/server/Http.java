// A small HTTP/1.1 server for the stand-in: one request per connection. The JDK's HttpServer refuses
// request lines such as "POST //doc/..." that the app sends and real servers accept.
package lvban.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class Http
{
	static class Request
	{
		String method;
		String uri;
		final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		byte[] body;
	}

	static class Response
	{
		final int status;
		final String type;
		final byte[] body;

		Response(int status, String type, byte[] body)
		{
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	interface Handler
	{
		Response serve(Request r);
	}

	private final ServerSocket listener;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-http");
		t.setDaemon(true);
		return t;
	});

	Http(ServerSocket listener, Handler handler)
	{
		this.listener = listener;
		Thread accept = new Thread(() -> {
			while (!listener.isClosed())
			{
				try
				{
					Socket s = listener.accept();
					pool.execute(() -> exchange(s, handler));
				}
				catch (IOException e)
				{
					return;
				}
			}
		}, "standin-http-accept");
		accept.setDaemon(true);
		accept.start();
	}

	private static void exchange(Socket s, Handler handler)
	{
		try (Socket socket = s)
		{
			InputStream in = new BufferedInputStream(socket.getInputStream());
			Request r = new Request();
			String[] line = readLine(in).split(" ");
			if (line.length < 2)
				return;
			r.method = line[0];
			r.uri = line[1];
			String h;
			while ((h = readLine(in)).length() > 0)
			{
				int i = h.indexOf(':');
				if (i > 0)
					r.headers.put(h.substring(0, i).trim(), h.substring(i + 1).trim());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(r.headers.get("Transfer-Encoding")))
			{
				int size;
				while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0)
				{
					copy(in, body, size);
					readLine(in);
				}
				readLine(in);
			}
			else if (r.headers.containsKey("Content-Length"))
				copy(in, body, Integer.parseInt(r.headers.get("Content-Length")));
			r.body = body.toByteArray();
			Response out = handler.serve(r);
			OutputStream os = socket.getOutputStream();
			os.write(("HTTP/1.1 " + out.status + (out.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + out.type
					+ "\r\nContent-Length: " + out.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			os.write(out.body);
			os.flush();
		}
		catch (Exception e)
		{
			// the client went away
		}
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuilder b = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				b.append((char) c);
		return b.toString();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException
	{
		byte[] buf = new byte[8192];
		while (n > 0)
		{
			int k = in.read(buf, 0, Math.min(n, buf.length));
			if (k < 0)
				break;
			out.write(buf, 0, k);
			n -= k;
		}
	}
}

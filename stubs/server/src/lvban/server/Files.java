// Files the stand-in stores (uploads, images it serves) under a path of its own.
package lvban.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Files
{
	private final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong seq = new AtomicLong();

	/** Stores the bytes and answers the URL they are served at. */
	public String put(String name, byte[] data)
	{
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "/files/" + seq.incrementAndGet() + ext;
		stored.put(path, data);
		return "http://upload.example" + path;
	}

	public boolean has(String path)
	{
		return get(path) != null;
	}

	/** The stored bytes; "<path>_s.jpg", the thumbnail the app asks for, is served from the image itself. */
	public byte[] get(String path)
	{
		byte[] data = stored.get(path);
		if (data == null && path.endsWith("_s.jpg"))
			data = stored.get(path.substring(0, path.length() - 6));
		return data;
	}

	/** The bytes behind a URL this stand-in answered, or null. */
	public byte[] at(String url)
	{
		int i = url.indexOf("/files/");
		return i < 0 ? null : stored.get(url.substring(i));
	}

	String typeOf(String path)
	{
		if (path.endsWith(".png"))
			return "image/png";
		if (path.endsWith(".amr"))
			return "audio/amr";
		if (path.endsWith(".gif"))
			return "image/gif";
		if (path.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "image/jpeg";
	}

	void reset()
	{
		stored.clear();
	}
}

// A small multipart/form-data reader for the stand-in's upload endpoints.
package lvban.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart
{
	static void parse(byte[] raw, String type, Map<String, String> form, Map<String, byte[]> files, Map<String, String> names)
	{
		int b = type.indexOf("boundary=");
		if (b < 0)
			return;
		String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, delim, 0);
		while (pos >= 0)
		{
			int start = pos + delim.length;
			if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-')
				break;
			start += 2;
			int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0)
				break;
			String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(raw, delim, headerEnd + 4);
			if (next < 0)
				break;
			byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
			String name = attr(headers, "name");
			String file = attr(headers, "filename");
			if (name != null)
			{
				if (file != null)
				{
					files.put(name, content);
					names.put(name, file);
				}
				else
					form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String headers, String key)
	{
		int i = headers.indexOf(key + "=\"");
		if (i < 0 || (i > 0 && Character.isLetter(headers.charAt(i - 1))))
		{
			i = headers.indexOf("; " + key + "=\"");
			if (i < 0)
				return null;
			i += 2;
		}
		int s = i + key.length() + 2;
		return headers.substring(s, headers.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from)
	{
		outer:
		for (int i = from; i <= data.length - pattern.length; i++)
		{
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}

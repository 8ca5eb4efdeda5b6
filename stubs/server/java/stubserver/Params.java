// Part of the stand-in for the app's back-end server (stubs/server): the parameters of one request
// (query string, url-encoded form, multipart text parts, the plain values of a JSON object) and its uploaded files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Params {
	private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
	private static final Pattern CHARSET = Pattern.compile("(?i)charset=\"?([^\";]+)\"?");
	private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
	private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	private final Map<String, String> values = new LinkedHashMap<>();
	private final Map<String, Upload> files = new LinkedHashMap<>();
	private final Store store;
	private final String baseUrl;

	public Params(Store store, String baseUrl) {
		this.store = store;
		this.baseUrl = baseUrl;
	}

	public String get(String name) {
		return values.get(name);
	}

	public String get(String name, String def) {
		String v = values.get(name);
		return v == null ? def : v;
	}

	/** The trimmed value, or a refusal when it is missing or blank. */
	public String require(String name) {
		String v = values.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Refusal("缺少参数 " + name);
		}
		return v.trim();
	}

	public boolean has(String name) {
		return values.containsKey(name) || files.containsKey(name);
	}

	public int getInt(String name, int def) {
		String v = values.get(name);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public Upload file(String name) {
		return files.get(name);
	}

	public Map<String, String> values() {
		return values;
	}

	public Map<String, Upload> files() {
		return files;
	}

	/** "http://host:port" as the client addressed this server; file URLs are built on it. */
	public String baseUrl() {
		return baseUrl;
	}

	/** Keeps the uploaded file of that part name and returns the URL it is served under, or null if none came. */
	public String saveFile(String name) {
		Upload u = files.get(name);
		return u == null ? null : baseUrl + "/files/" + store.saveFile(u);
	}

	public void put(String name, String value) {
		values.put(name, value);
	}

	/** Lenient: skips empty pairs (the old "?&k=v" form) and keeps values that are not or wrongly encoded. */
	void addQuery(String raw, Charset charset) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			k = decode(k, charset);
			if (!k.isEmpty()) {
				values.put(k, decode(v, charset));
			}
		}
	}

	private static String decode(String s, Charset charset) {
		if (s.indexOf('%') < 0 && s.indexOf('+') < 0) {
			return s;
		}
		try {
			return URLDecoder.decode(s, charset.name());
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return s;
		}
	}

	/** Reads the request body according to its content type. */
	void addBody(String contentType, InputStream in) throws IOException {
		byte[] body = readAll(in);
		if (body.length == 0) {
			return;
		}
		String type = contentType == null ? "" : contentType.toLowerCase();
		Charset charset = charsetOf(contentType);
		if (type.startsWith("multipart/")) {
			Matcher m = BOUNDARY.matcher(contentType);
			if (m.find()) {
				addMultipart(body, m.group(1), charset);
			}
		} else if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded") || type.startsWith("text/plain")) {
			addQuery(new String(body, charset), charset);
		} else if (type.startsWith("application/json")) {
			// A payment service's webhook: its plain top-level values.
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, charset)).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					values.put(e.getKey(), e.getValue().getAsString());
				}
			}
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			Matcher m = CHARSET.matcher(contentType);
			if (m.find()) {
				try {
					return Charset.forName(m.group(1).trim());
				} catch (RuntimeException e) {
					// unknown charset name: fall back to UTF-8
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private void addMultipart(byte[] body, String boundary, Charset defCharset) {
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) {
			return;
		}
		pos += first.length;
		while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (lineEnd < 0) {
				return;
			}
			int hEnd = indexOf(body, headEnd, lineEnd);
			int next;
			String headers;
			int start;
			if (hEnd == lineEnd) {
				headers = "";
				start = lineEnd + 4;
			} else {
				if (hEnd < 0) {
					return;
				}
				headers = new String(body, lineEnd + 2, hEnd - lineEnd - 2, StandardCharsets.UTF_8);
				start = hEnd + 4;
			}
			next = indexOf(body, delim, start);
			if (next < 0) {
				return;
			}
			byte[] content = new byte[next - start];
			System.arraycopy(body, start, content, 0, content.length);
			addPart(headers, content, defCharset);
			pos = next + delim.length;
		}
	}

	private void addPart(String headers, byte[] content, Charset defCharset) {
		String disposition = null;
		String type = null;
		for (String line : headers.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String h = line.substring(0, colon).trim().toLowerCase();
			if (h.equals("content-disposition")) {
				disposition = line.substring(colon + 1).trim();
			} else if (h.equals("content-type")) {
				type = line.substring(colon + 1).trim();
			}
		}
		if (disposition == null) {
			return;
		}
		Matcher n = PART_NAME.matcher(disposition);
		if (!n.find()) {
			return;
		}
		String name = n.group(1);
		Matcher f = PART_FILENAME.matcher(disposition);
		if (f.find()) {
			files.put(name, new Upload(name, f.group(1), type == null ? "application/octet-stream" : type, content));
		} else {
			Charset cs = type == null ? defCharset : charsetOf(type);
			values.put(name, new String(content, cs));
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

}

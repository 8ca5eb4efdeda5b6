// Part of the stand-in for the app's back-end server (stubs/server): the HTTP server. Every API URL is
// HOST + "/api/" + <URL constant name in lower case>; answers are {"code":200,"result":...} or
// {"code":<other>,"msg":"..."}; uploaded files are served under /files/<id>; GET /state shows the stored data; the
// few calls from outside the app (the back office's, the payment service's) have paths of their own (hook).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	public static final String HOST_PROPERTY = "pdc.server";

	private static StubServer running;

	public final Store store;
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Map<String, Handler> hooks = new LinkedHashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final boolean log = Boolean.getBoolean("pdc.server.log");
	private HttpServer http;
	private ExecutorService executor;

	public StubServer() {
		this(Seed.load());
	}

	public StubServer(com.google.gson.JsonObject seed) {
		store = new Store(seed);
		new AccountApi(store).register(this);
		new PeopleApi(store).register(this);
		new TopicApi(store).register(this);
		new CarServiceApi(store).register(this);
		new CarApi(store).register(this);
		new MsgFindApi(store).register(this);
		new HomeApi(store).register(this);
		ChargeApi charge = new ChargeApi(store);
		charge.register(this);
		new OldApi(store, charge).register(this);
	}

	/** Adds an endpoint under /api/<name>; the name is the URL constant's name in lower case. */
	public void route(String name, Handler handler) {
		routes.put(name.toLowerCase(), handler);
	}

	/** Adds an endpoint outside /api/ at that path ("/office/..."), one the app never calls; same answers as /api/. */
	public void hook(String path, Handler handler) {
		hooks.put(path, handler);
	}

	/** Starts on 127.0.0.1 and the given port (0: a free one); returns "http://127.0.0.1:<port>". */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
		http.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	/**
	 * Starts one server for the whole JVM and returns its URL. The system property pdc.server is the guard:
	 * when it is already set (another class loader, e.g. another Robolectric sandbox, started the server, or
	 * it points at a server run by hand), its value is returned and nothing is started.
	 */
	public static synchronized String startOnce() {
		String host = System.getProperty(HOST_PROPERTY);
		if (host != null && !host.isEmpty()) {
			return host;
		}
		synchronized (System.getProperties()) {
			host = System.getProperty(HOST_PROPERTY);
			if (host != null && !host.isEmpty()) {
				return host;
			}
			try {
				StubServer s = new StubServer();
				host = s.start(0);
				running = s;
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
			System.setProperty(HOST_PROPERTY, host);
			return host;
		}
	}

	/** The server startOnce started in this class loader, or null. */
	public static synchronized StubServer running() {
		return running;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/")) {
				api(ex, path.substring(5));
			} else if (hooks.containsKey(path)) {
				answer(ex, hooks.get(path), path);
			} else if (path.startsWith("/files/")) {
				file(ex, path.substring(7));
			} else if (path.equals("/state")) {
				String body;
				synchronized (store) {
					body = gson.toJson(store.state());
				}
				send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String name) throws IOException {
		String key = name.toLowerCase();
		while (key.endsWith("/")) {
			key = key.substring(0, key.length() - 1);
		}
		Handler h = routes.get(key);
		if (h == null) {
			ex.getRequestBody().close();
			if (log) {
				System.err.println("[stub-server] 404 /api/" + name);
			}
			send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		answer(ex, h, "/api/" + key);
	}

	private void answer(HttpExchange ex, Handler h, String path) throws IOException {
		String hostHeader = ex.getRequestHeaders().getFirst("Host");
		String base = hostHeader != null && !hostHeader.isEmpty() ? "http://" + hostHeader : url();
		Params p = new Params(store, base);
		p.addQuery(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		p.addBody(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
		Map<String, Object> env = new LinkedHashMap<>();
		synchronized (store) {
			try {
				Object result = h.handle(p);
				env.put("code", 200);
				env.put("result", result);
			} catch (Refusal r) {
				env.put("code", r.code);
				env.put("msg", r.getMessage());
			}
		}
		String body = gson.toJson(env);
		if (log) {
			System.err.println("[stub-server] " + path + " " + p.values().keySet() + p.files().keySet() + " -> " + body);
		}
		send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex, String id) throws IOException {
		Upload u;
		synchronized (store) {
			u = store.file(id);
		}
		if (u == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no file".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, u.contentType, u.bytes);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Starts the server by hand: java stubserver.StubServer [port] (default 8080), from the project root. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer s = new StubServer();
		String url = s.start(port);
		System.setProperty(HOST_PROPERTY, url);
		running = s;
		System.out.println(url);
	}
}

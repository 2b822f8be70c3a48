/*
 * Stand-in for the app's API server: the HTTP side. It listens on 127.0.0.1 and answers
 *   POST /api/<method>          form fields (urlencoded or multipart with a "photo" file) -> JSON
 *   GET  /files/<name>          uploaded photos, their thumb_ copies and the video thumbnails
 *   GET  /sns/<facebook|twitter>/auth   links the signed-in account, then redirects to .../fbauthsuccess or .../twauthsuccess
 *   GET  /youtube/search?q=&pageToken=  the video search service (stand-in for a YouTube Data API search)
 * The session is the cookie SID, given at login or signup. The logic is in Store.
 * Run: mvn -q exec:java -Dexec.mainClass=apiserver.ApiServer [-Dexec.args=PORT]; stop with Ctrl-C.
 */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

	private final Store store;
	private final Map<String, String> sessions = new HashMap<>();
	private final Gson gson = new Gson();

	private ApiServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		store = new Store("http://127.0.0.1:" + port + "/", System.getProperty("apiserver.seed", "stubs/seed.json"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("API server stand-in on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		Map<String, String> p = new HashMap<>();
		decode(x.getRequestURI().getRawQuery(), p);
		byte[] photo = readForm(x, p);
		try {
			synchronized (store) {
				Matcher sid = Pattern.compile("SID=([\\w-]+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
				Store.Call c = new Store.Call(p, photo, store.users.get(sid.find() ? sessions.get(sid.group(1)) : null));
				if (path.startsWith("/api/")) {
					api(x, path.substring(5), c);
				} else if (path.startsWith("/files/") && store.files.containsKey(path.substring(7))) {
					send(x, 200, "image/jpeg", store.files.get(path.substring(7)));
				} else if (path.equals("/youtube/search")) {
					// Unlike YouTube's search.list, no key or part parameter is needed here, and
					// maxResults and every other filter parameter are ignored.
					send(x, 200, "application/json", gson.toJson(store.search(c.p("q"), p.get("pageToken"))).getBytes(StandardCharsets.UTF_8));
				} else if (path.matches("/sns/(facebook|twitter)/auth") && c.me != null) {
					// No Facebook or Twitter authorization takes place here; the signed-in account
					// is marked as linked at once.
					boolean fb = path.contains("facebook");
					c.me.fb |= fb;
					c.me.tw |= !fb;
					x.getResponseHeaders().add("Location", store.base + path.substring(1).replace("auth", fb ? "fbauthsuccess" : "twauthsuccess"));
					send(x, 302, "text/html", new byte[0]);
				} else if (path.matches("/sns/\\w+/(fb|tw)authsuccess")) {
					send(x, 200, "text/html", "<html><body>Linked.</body></html>".getBytes(StandardCharsets.UTF_8));
				} else {
					send(x, path.startsWith("/sns/") ? 401 : 404, "text/plain", "no".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Every method but login and signup needs the session; without it the answer is null. */
	private void api(HttpExchange x, String method, Store.Call c) throws Exception {
		Method m;
		try {
			m = Store.class.getMethod(method, Store.Call.class);
		} catch (NoSuchMethodException e) {
			send(x, 404, "text/plain", "no such method".getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean open = method.equals("login") || method.equals("signup");
		Object result = open || c.me != null ? m.invoke(store, c) : null;
		if (c.signedIn) {
			String sid = UUID.randomUUID().toString();
			sessions.put(sid, c.me.userId);
			x.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
		}
		send(x, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().add("Content-Type", type);
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	private static void decode(String raw, Map<String, String> p) {
		for (String kv : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			String[] s = kv.split("=", 2);
			p.put(URLDecoder.decode(s[0], StandardCharsets.UTF_8), s.length > 1 ? URLDecoder.decode(s[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** Puts the form fields into p; returns the bytes of the file part, if any (text parts are read as UTF-8). */
	private static byte[] readForm(HttpExchange x, Map<String, String> p) throws IOException {
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = x.getRequestBody().readAllBytes();
		if (!type.startsWith("multipart/")) {
			decode(new String(body, StandardCharsets.UTF_8), p);
			return null;
		}
		byte[] file = null;
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : all.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
			if (name.find()) {
				byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, split).contains("filename=")) {
					file = value;
				} else {
					p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
				}
			}
		}
		return file;
	}
}

package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The back-end stand-in: a small HTTP server that answers the app's calls from the data in Store.
 * <p>
 * Both listen on the address the hosts file (stubs/hosts) gives their names.
 * Port 8080 (api.provider.example, api.update.example, api.upload.example): GET or POST
 * /WebRoot/service/&lt;name&gt; and /WebRoot/app/&lt;name&gt;, and GET /WebRoot/views/ReadMe.xml (the update file).
 * Port 80 (www.provider.example): GET /registration/&lt;name&gt;, the stored files and the app's web pages.
 * <p>
 * Each area's calls live in their own class with a static register() that main calls; a call is
 * added with route(name, params -> reply). Both servers run on one thread, so calls never overlap.
 */
public class Backend {

	/** One call of the app: gets the decoded parameters, returns the reply (serialised by fastjson). */
	interface Call {
		Object answer(Map<String, String> params) throws Exception;
	}

	private static final Map<String, Call> calls = new HashMap<String, Call>();

	/** The app's web pages (www.app-site.example, www.appsite.example): path -> the title the screen shows. */
	private static final Map<String, String> PAGES = Map.of("/app/introduce", "关于云帆", "/app/gongneng", "功能介绍",
			"/app/introduce2", "用户协议", "/app/introduce3", "用户协议");

	public static void main(String[] args) throws Exception {
		Store.load(args.length > 0 ? args[0] : "stubs/seed.json");
		AccountCalls.register();
		FileCalls.register();
		SecretaryCalls.register();
		ContactCalls.register();
		FindCalls.register();
		ChatCalls.register();
		ExecutorService one = Executors.newSingleThreadExecutor();
		HttpServer api = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.provider.example"), 8080), 0);
		api.createContext("/", ex -> serve(ex, false));
		api.setExecutor(one);
		api.start();
		HttpServer www = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.provider.example"), 80), 0);
		www.createContext("/", ex -> serve(ex, true));
		www.setExecutor(one);
		www.start();
		System.out.println("backend: ready on " + api.getAddress() + " and " + www.getAddress());
	}

	/**
	 * Adds a call, answered at /WebRoot/service/name, /WebRoot/app/name (port 8080) and
	 * /registration/name (port 80). Its params hold the query's pairs, a POST's form fields, and
	 * under "_query" the raw query (for calls that repeat a name: see pairs).
	 */
	static void route(String name, Call call) {
		calls.put(name, call);
	}

	/** A reply that says done: rescode 0. */
	static JSONObject ok() {
		JSONObject r = new JSONObject();
		r.put("rescode", 0);
		return r;
	}

	/** A refusal with the reason the app shows. rescode 100 is never sent (the app drops the reply). */
	static JSONObject refuse(int rescode, String reason) {
		if (rescode == 100) {
			throw new IllegalArgumentException("rescode 100 is never sent");
		}
		JSONObject r = new JSONObject();
		r.put("rescode", rescode);
		r.put("syscauses", reason);
		return r;
	}

	/** A list reply: rescode 0, num = its size, data = the list. */
	static JSONObject list(List<?> data) {
		JSONObject r = ok();
		r.put("num", data.size());
		r.put("data", data);
		return r;
	}

	/** Null or "". */
	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * The name=value pairs of a raw query in order, split on '&' and the first '='. The app sends
	 * values unencoded, so only %XX escapes are decoded (as UTF-8); a '+' or a lone '%' stays.
	 */
	static List<String[]> pairs(String raw) {
		return pairs(raw, false);
	}

	private static List<String[]> pairs(String raw, boolean form) {
		List<String[]> out = new ArrayList<String[]>();
		for (String part : raw.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			String name = eq < 0 ? part : part.substring(0, eq);
			String value = eq < 0 ? "" : part.substring(eq + 1);
			out.add(form ? new String[] { formDecode(name), formDecode(value) }
					: new String[] { decode(name), decode(value) });
		}
		return out;
	}

	/** A form field (application/x-www-form-urlencoded, '+' is a space); kept raw if it is not valid. */
	private static String formDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** %XX escapes become bytes and other characters stay; the bytes are read as UTF-8. */
	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			int c = s.codePointAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else if (c < 0x100) {
				// the server reads the request line one byte per character
				b.write(c);
			} else {
				byte[] u = new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
				i += Character.charCount(c) - 1;
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(char c) {
		return Character.digit(c, 16);
	}

	private static void serve(HttpExchange ex, boolean www) throws IOException {
		// the raw text, not getPath(): "//uploads/a.jpg" (IMAGEURL + "/uploads/...") would parse as a host
		String raw = ex.getRequestURI().toString();
		int q = raw.indexOf('?');
		String path = decode(q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
		String query = q < 0 ? "" : raw.substring(q + 1);
		System.out.println(ex.getRequestMethod() + " :" + (www ? 80 : 8080) + " " + raw);
		try {
			if (www && path.startsWith("/registration/")) {
				answer(ex, path.substring("/registration/".length()), query);
			} else if (www && PAGES.containsKey(path)) {
				String page = "<html><head><meta charset=\"UTF-8\"><title>" + PAGES.get(path) + "</title></head><body><h1>"
						+ PAGES.get(path) + "</h1></body></html>";
				send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else if (www) {
				byte[] file = Store.file(path);
				if (file == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, contentType(path), file);
				}
			} else if (path.equals("/WebRoot/views/ReadMe.xml")) {
				send(ex, 200, "text/xml; charset=UTF-8", readMe().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/WebRoot/service/") || path.startsWith("/WebRoot/app/")) {
				answer(ex, path.substring(path.lastIndexOf('/') + 1), query);
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, refuse(1, e.toString()));
		} finally {
			ex.close();
		}
	}

	private static void answer(HttpExchange ex, String name, String query) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String[] p : pairs(query, false)) {
			params.put(p[0], p[1]);
		}
		if (ex.getRequestMethod().equals("POST")) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String[] p : pairs(body, true)) {
				params.put(p[0], p[1]);
			}
		}
		params.put("_query", query);
		Call call = calls.get(name);
		if (call == null) {
			System.out.println("  no call named " + name);
			sendJson(ex, 404, refuse(1, "no call named " + name));
		} else {
			sendJson(ex, 200, call.answer(params));
		}
	}

	/** The update file LoadingActivity reads, from the seed's "update" object. */
	private static String readMe() {
		JSONObject u = Store.data.getJSONObject("update");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
		for (String tag : new String[] { "version", "downaddress", "ismust", "updatetime", "updatecontent" }) {
			String text = u.getString(tag) == null ? "" : u.getString(tag);
			sb.append('<').append(tag).append('>')
					.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(tag).append('>');
		}
		return sb.append("</root>").toString();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	private static void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
		send(ex, status, "application/json; charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}
}

// Stand-in for the app's server (the www.*.example hosts): a small local HTTP server.
//
// API: POST http://<host>/f/mobile/<module>/<action> with a raw JSON body or a form (read as a JSON
// object of its fields); the answer is the envelope {"status":0,"message":"...","data":...} (status
// 0 = success, 1 = failure with a message, e.g. for an unknown path), or the data alone for the paths
// an area puts in "bare". A GET of a registered path outside /f/mobile/ (AutoUpdater) answers the
// same way; a GET of an API path (a page a WebView opens) answers the handler's data as HTML; any
// other GET path serves a stored image or a file under
// stubs/server/files/ (e.g. /appimages/start.png).
//
// The store (a map from key to value) is seeded from stubs/server/seed*.json (each key in one file)
// and keeps what clients send; every answer is computed from it and the request. Each area of the
// API registers its paths from its own class (ShellApi, UserApi, BrowseApi, ReleaseApi, OrderApi,
// MyOrderApi, TrackApi) and documents its keys there. Keys shared between areas:
//   "startimage"   String        relative path of the start image ("" = none)
//   "guideimages"  List<String>  relative paths of the guide images, in order
//   "users"        list of accounts (UserApi): the login answer's fields plus "tel", "password", "address", "jifen"
//   "posts"        list of online posts (BrowseApi): the list row / detail JSON, keyed as the app reads it
//   "orders"       list of print-ad orders (MyOrderApi; OrderApi appends): OrderModel keys plus the order's own fields and history
//
// Tests:
//   StandInServer.startOnce();                         // once per JVM, idempotent
//   StandInServer.baseUrl()                            // "http://127.0.0.1:<port>/"
//   StandInServer.store().put("guideimages", Arrays.asList("appimages/guide1.png"));
//   StandInServer.store().put("guideimages", new ArrayList<String>());   // no guide
//
// System properties: standin.port (default 80), standin.dir (default stubs/server, from the project folder).
// It listens on the address the app's host name resolves to (stubs/hosts), else 127.0.0.1.
// Run: java -cp <gson.jar>:<classes> standin.StandInServer
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

	interface Handler {
		JsonObject handle(JsonObject req);
	}

	private static final String API = "/f/mobile/";
	private static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs/server"));
	private static final int PORT = Integer.getInteger("standin.port", 80);
	private static final Gson gson = new Gson();

	private static final Map<String, Object> store = new ConcurrentHashMap<String, Object>();
	/** Images clients uploaded, by relative path; served before the files directory. */
	private static final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	static final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** Paths whose answer is the handler's data alone, without the envelope. */
	static final Set<String> bare = new HashSet<String>();
	private static HttpServer server;
	private static InetAddress address;

	static {
		handlers.put("platform/getStartimage", req -> ok("获取启动图片成功", gson.toJsonTree(store.get("startimage"))));
		handlers.put("platform/getGuideimagelist", req -> {
			JsonArray list = new JsonArray();
			for (JsonElement path : list("guideimages")) {
				JsonObject item = new JsonObject();
				item.addProperty("imgurl", path.getAsString());
				list.add(item);
			}
			return ok("获取引导页成功", list);
		});
		ShellApi.register();
		UserApi.register();
		BrowseApi.register();
		ReleaseApi.register();
		OrderApi.register();
		MyOrderApi.register();
		TrackApi.register();
	}

	public static void main(String[] args) throws IOException {
		startOnce();
		System.out.println("StandInServer at " + baseUrl());
	}

	public static synchronized void startOnce() {
		if (server != null)
			return;
		try {
			loadSeed();
			try {
				address = InetAddress.getByName("www.app-host.example");
			} catch (UnknownHostException e) {
				address = InetAddress.getLoopbackAddress();
			}
			server = HttpServer.create(new InetSocketAddress(address, PORT), 0);
			server.createContext("/", StandInServer::serve);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		} catch (IOException e) {
			throw new RuntimeException("StandInServer could not start on " + address + ":" + PORT, e);
		}
	}

	public static String baseUrl() {
		return "http://" + address.getHostAddress() + ":" + PORT + "/";
	}

	public static Map<String, Object> store() {
		return store;
	}

	/** The stored list under key, as one shared JsonArray that handlers may change. */
	public static synchronized JsonArray list(String key) {
		Object value = store.get(key);
		if (!(value instanceof JsonArray)) {
			value = value == null ? new JsonArray() : gson.toJsonTree(value);
			store.put(key, value);
		}
		return (JsonArray) value;
	}

	/** A field as text; "" when it is absent or null. */
	static String text(JsonObject json, String key) {
		JsonElement value = json.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** One more than the largest "id" in the list. */
	static int nextId(JsonArray list) {
		int max = 0;
		for (JsonElement item : list)
			max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
		return max + 1;
	}

	/** Stores an uploaded Base64 image and returns the relative path it is served under. */
	static String saveImage(String base64) {
		String path = "upload/" + (images.size() + 1) + ".jpg";
		images.put(path, Base64.getMimeDecoder().decode(base64));
		return path;
	}

	private static void loadSeed() throws IOException {
		try (DirectoryStream<Path> seeds = Files.newDirectoryStream(DIR, "seed*.json")) {
			for (Path seed : seeds)
				try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
					for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(in).getAsJsonObject().entrySet())
						store.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue());
				}
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		// From the raw request line: a path like "//f/mobile/..." would otherwise parse as a host.
		String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
		if (path.startsWith(API) && "GET".equals(ex.getRequestMethod())) {
			// A page a WebView opens (sys/getColumnPicDetail?id=..): the query is the request, the data the HTML.
			JsonObject answer = answer(path.substring(API.length()), form(ex.getRequestURI().getRawQuery()).toString());
			send(ex, answer.get("status").getAsInt() == 0 ? 200 : 404, "text/html; charset=utf-8", (answer.get("data").isJsonPrimitive() ? answer.get("data").getAsString() : answer.get("message").getAsString()).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith(API)) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded"))
				body = form(body).toString();
			String action = path.substring(API.length());
			JsonObject answer = answer(action, body);
			send(ex, 200, "application/json; charset=utf-8", (bare.contains(action) ? answer.get("data") : answer).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = path.substring(1);
		// A GET path that names a handler (the update check's "AutoUpdater") answers what the handler returns.
		if (handlers.containsKey(name)) {
			send(ex, 200, "application/json; charset=utf-8", handlers.get(name).handle(new JsonObject()).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] bytes = images.get(name);
		Path file = DIR.resolve("files").resolve(name);
		if (bytes == null && Files.isRegularFile(file))
			bytes = Files.readAllBytes(file);
		if (bytes == null)
			send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		else
			send(ex, 200, URLConnection.guessContentTypeFromName(name), bytes);
	}

	/** A query or form body (a=1&b=2) as a JSON object of its fields. */
	private static JsonObject form(String query) {
		JsonObject req = new JsonObject();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] field = pair.split("=", 2);
			req.addProperty(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length < 2 ? "" : URLDecoder.decode(field[1], StandardCharsets.UTF_8));
		}
		return req;
	}

	private static JsonObject answer(String action, String body) {
		Handler handler = handlers.get(action);
		if (handler == null)
			return fail("未知接口：" + action);
		JsonObject req;
		try {
			JsonElement json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
			req = json.getAsJsonObject();
		} catch (RuntimeException e) {
			return fail("请求格式错误：" + body);
		}
		return handler.handle(req);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		if (type != null)
			ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static JsonObject ok(String message, JsonElement data) {
		JsonObject json = new JsonObject();
		json.addProperty("status", 0);
		json.addProperty("message", message);
		json.add("data", data);
		return json;
	}

	static JsonObject fail(String message) {
		JsonObject json = new JsonObject();
		json.addProperty("status", 1);
		json.addProperty("message", message);
		json.add("data", null);
		return json;
	}
}

/*
 * Stand-in for the app's backend (every /scframe/ path on the hosts that stubs/hosts points at this machine).
 * The real server can't be had: this one keeps real state (users, tokens, SMS codes, files), seeded from
 * stubs/server/seed.json, and computes each reply from that state and the request, following the rules the
 * client sets: HTTP 200 with one JSON object, result_code "0" or a refusal with result_dec, "999" for an
 * access_token it does not know, keys left out rather than null. No SMS exists here: codes are printed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StandInServer {

	private static StandInServer running;

	final Gson gson = new Gson();
	final JsonObject seed;
	/** The newest app version /common/checkupgrade/ offers (seed.json's latest_version); a test may publish another. */
	public final JsonObject latestVersion;
	/** users by user_id; each user is a map of its profile fields. */
	final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	public final Map<String, String> tokens = new HashMap<>();
	/** the last SMS code sent to each mobile. */
	public final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private int nextUserId = 10001;
	private HttpServer http;

	/** Starts the server once per JVM on 127.0.0.1:80 and returns it. */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			StandInServer server = new StandInServer(Paths.get("stubs/server/seed.json"));
			server.listen(System.getProperty("stubserver.address", "127.0.0.1"), 80);
			running = server;
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on http://127.0.0.1:80/scframe/");
	}

	/** A seed file of stubs/server. */
	static JsonObject readSeed(String name) {
		try {
			return JsonParser.parseString(Files.readString(Paths.get("stubs/server", name))).getAsJsonObject();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	StandInServer(Path seedFile) throws IOException {
		seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
		latestVersion = seed.getAsJsonObject("latest_version");
		// The build /common/checkupgrade/ points at; there is no other build of the app, so it holds a marker.
		files.put("/files/" + latestVersion.get("file").getAsString(), "stand-in build".getBytes(StandardCharsets.UTF_8));
		for (var u : seed.getAsJsonArray("users")) {
			Map<String, String> user = new LinkedHashMap<>();
			u.getAsJsonObject().entrySet().forEach(e -> user.put(e.getKey(), e.getValue().getAsString()));
			addUser(user);
		}
		for (Routes routes : areas) {
			routes.seedOnStart(this);
		}
	}

	void listen(String address, int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(address, port), 50);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
	}

	// ---- users and tokens

	public synchronized Map<String, String> addUser(Map<String, String> user) {
		String id = String.valueOf(nextUserId++);
		user.put("user_id", id);
		user.putIfAbsent("im_name", "u" + id);
		user.putIfAbsent("password", "");
		users.put(id, user);
		chatAccount(user);
		return user;
	}

	/** stubs/prosody/start lays the chat server out here; without it there is no chat server to hold accounts. */
	static final Path CHAT_CONFIG = Paths.get("/tmp/microcommunity-chat/prosody.cfg.lua");

	/** Makes the user's account on the chat server, or sets its password: im_name and password, as the token gives them. */
	void chatAccount(Map<String, String> user) {
		if (user.get("password").isEmpty() || !Files.exists(CHAT_CONFIG)) {
			return;
		}
		try {
			Process p = new ProcessBuilder("prosodyctl", "--config", CHAT_CONFIG.toString(), "register",
					user.get("im_name"), "chat.example", user.get("password")).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				System.out.println("[chat] no account for " + user.get("im_name") + ": " + out.trim());
			}
		} catch (IOException e) {
			System.out.println("[chat] no account for " + user.get("im_name") + ": " + e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public synchronized Map<String, String> findUser(String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (Map<String, String> user : users.values()) {
			if (value.equals(user.get(key))) {
				return user;
			}
		}
		return null;
	}

	/** The XMPP password of a user: its login password, or a made one for visitors and WeChat users. */
	public Map<String, Object> tokenReply(Map<String, String> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		synchronized (this) {
			tokens.put(token, user.get("user_id"));
			if (user.get("password").isEmpty()) {
				user.put("password", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
				chatAccount(user);
			}
		}
		Map<String, String> data = new LinkedHashMap<>();
		data.put("access_token", token);
		data.put("im_name", user.get("im_name"));
		data.put("user_id", user.get("user_id"));
		data.put("user_pwd", user.get("password"));
		return ok(data);
	}

	// ---- request handling

	static final class Request {
		final String path;
		final Map<String, String> query = new HashMap<>();
		final byte[] body;
		final String contentType;
		JsonObject json;

		Request(String path, String rawQuery, byte[] body, String contentType) {
			this.path = path;
			this.body = body;
			this.contentType = contentType == null ? "" : contentType;
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
					}
				}
			}
			if (body.length > 0 && !this.contentType.startsWith("multipart/")) {
				try {
					json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				} catch (RuntimeException notJson) {
					json = null;
				}
			}
			if (json == null) {
				json = new JsonObject();
			}
		}

		String q(String name) {
			return query.get(name);
		}

		/** A field of the JSON body, "" when absent. */
		String f(String name) {
			return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
		}

		private static String decode(String s) {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(path, exchange.getRequestURI().getRawQuery(), body,
				exchange.getRequestHeaders().getFirst("Content-Type"));
		byte[] reply;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/scframe/files/") && files.containsKey(path.substring(8))) {
			reply = files.get(path.substring(8));
			type = "application/octet-stream";
		} else if (path.startsWith("/scframe/jsp/")) {
			reply = ("<html><body><h1>" + path.substring(13) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			Object answer;
			try {
				answer = route(request);
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = refuse("1", "服务器错误: " + e);
			}
			reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	static Map<String, Object> ok(Object data) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("result_code", "0");
		reply.put("result_dec", "成功");
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	static Map<String, Object> refuse(String code, String desc) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("result_code", code);
		reply.put("result_dec", desc);
		return reply;
	}

	/** The user of the request's access_token, or null when it carries none or one the server does not know. */
	synchronized Map<String, String> caller(Request r) {
		String id = tokens.get(r.q("access_token"));
		return id == null ? null : users.get(id);
	}

	Object route(Request r) {
		String p = r.path.startsWith("/scframe") ? r.path.substring(8) : r.path;
		if (r.q("access_token") != null && caller(r) == null) {
			return refuse("999", "登录已过期");
		}
		switch (p) {
		case "/common/getVCode/": {
			String code = String.format("%06d", random.nextInt(1000000));
			synchronized (this) {
				codes.put(r.q("mobile"), code);
			}
			System.out.println("[sms] " + r.q("mobile") + " code " + code);
			return ok(Map.of("create_time", String.valueOf(System.currentTimeMillis())));
		}
		case "/common/checkVCode/":
			return codeMatches(r.q("mobile"), r.q("code")) ? ok(null) : refuse("1", "验证码错误");
		case "/account/create/": {
			if (r.f("username").isEmpty() || r.f("password").isEmpty()) {
				return refuse("1", "用户名和密码不能为空");
			}
			if (findUser("username", r.f("username")) != null) {
				return refuse("2", "用户名已存在");
			}
			if (findUser("phone", r.f("phone")) != null) {
				return refuse("3", "该手机号已注册");
			}
			Map<String, String> user = new LinkedHashMap<>();
			for (String key : new String[] {"username", "password", "name", "nick", "phone", "community_id", "floor", "room", "type"}) {
				user.put(key, r.f(key));
			}
			return ok(profile(addUser(user)));
		}
		case "/account/resetPassword/": {
			Map<String, String> user;
			if ("1".equals(r.f("type"))) {
				user = caller(r);
				if (user == null) {
					return refuse("999", "登录已过期");
				}
				if (!user.get("password").equals(r.f("password"))) {
					return refuse("1", "原密码错误");
				}
			} else {
				if (!codeMatches(r.f("phone"), r.f("validateCode"))) {
					return refuse("1", "验证码错误");
				}
				user = findUser("phone", r.f("phone"));
				if (user == null) {
					return refuse("2", "该手机号未注册");
				}
			}
			if (r.f("newPassword").isEmpty()) {
				return refuse("3", "新密码不能为空");
			}
			synchronized (this) {
				user.put("password", r.f("newPassword"));
				chatAccount(user);
			}
			return ok(null);
		}
		case "/oauth2/access_token/": {
			Map<String, String> user = findUser("username", r.f("username"));
			if (user == null) {
				user = findUser("phone", r.f("username"));
			}
			if (user == null || r.f("password").isEmpty() || !user.get("password").equals(r.f("password"))) {
				return refuse("1", "用户名或密码错误");
			}
			return tokenReply(user);
		}
		case "/user/phoneLogin/": {
			if (!codeMatches(r.f("phone"), r.f("vcode"))) {
				return refuse("1", "验证码错误");
			}
			Map<String, String> user = findUser("phone", r.f("phone"));
			if (user == null) {
				user = new LinkedHashMap<>();
				user.put("username", r.f("phone"));
				user.put("phone", r.f("phone"));
				user.put("community_id", r.f("cid"));
				user = addUser(user);
			}
			return tokenReply(user);
		}
		case "/user/imsiLogin/": {
			if (community(r.f("cid")) == null) {
				return refuse("1", "小区不存在");
			}
			Map<String, String> visitor = new LinkedHashMap<>();
			visitor.put("type", "visitor");
			visitor.put("imsi", r.f("imsi"));
			visitor.put("community_id", r.f("cid"));
			return tokenReply(addUser(visitor));
		}
		case "/user/logout/":
			synchronized (this) {
				tokens.remove(r.q("access_token"));
			}
			return ok(null);
		case "/user/weixinLogin/": {
			Map<String, String> user = findUser("openid", r.f("openid"));
			return user == null ? refuse("1", "该微信号未绑定") : tokenReply(user);
		}
		case "/user/weixinBind/": {
			Map<String, String> user;
			if (!r.f("phone").isEmpty()) {
				if (!codeMatches(r.f("phone"), r.f("vcode"))) {
					return refuse("1", "验证码错误");
				}
				user = findUser("phone", r.f("phone"));
			} else {
				user = findUser("openid", r.f("openid"));
			}
			if (user == null) {
				user = new LinkedHashMap<>();
				user.put("username", r.f("phone").isEmpty() ? "wx" + r.f("openid") : r.f("phone"));
				user.put("phone", r.f("phone"));
				user.put("nick", r.f("nickname"));
				user.put("avatar", r.f("headimgurl"));
				user.put("community_id", r.f("cid"));
				user = addUser(user);
			}
			synchronized (this) {
				user.put("openid", r.f("openid"));
				user.put("unionid", r.f("unionid"));
			}
			return tokenReply(user);
		}
		case "/user/info/": {
			Map<String, String> user = r.q("user_id") != null ? users.get(r.q("user_id")) : caller(r);
			return user == null ? refuse("1", "用户不存在") : ok(CircleRoutes.withRelation(this, caller(r), profile(user)));
		}
		case "/user/updateInfo/": {
			Map<String, String> user = caller(r);
			if (user == null) {
				return refuse("999", "登录已过期");
			}
			if (r.json.has("phone") && !codeMatches(r.f("phone"), r.f("vcode"))) {
				return refuse("1", "验证码错误");
			}
			synchronized (this) {
				r.json.entrySet().stream().filter(e -> !e.getKey().equals("vcode"))
						.forEach(e -> user.put(e.getKey(), e.getValue().getAsString()));
			}
			return ok(null);
		}
		case "/user/communitylist/": {
			List<Object> list = new ArrayList<>();
			for (var c : seed.getAsJsonArray("communities")) {
				list.add(pick(c.getAsJsonObject(), "community_id", "community_nanme", "community_addr", "community_property"));
			}
			return ok(list);
		}
		case "/community/listcity/": {
			Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
			for (var c : seed.getAsJsonArray("communities")) {
				JsonObject o = c.getAsJsonObject();
				Map<String, Object> city = cities.computeIfAbsent(o.get("city_id").getAsString(), id -> {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("city_id", id);
					m.put("city_name", o.get("city_name").getAsString());
					m.put("communitys", new ArrayList<Object>());
					return m;
				});
				((List<Object>) city.get("communitys")).add(pick(o, "community_id", "community_nanme", "community_addr", "community_property"));
			}
			Map<String, Object> reply = ok(new ArrayList<>(cities.values()));
			reply.put("result_code", 0);
			return reply;
		}
		case "/community/contact/": {
			Map<String, String> user = caller(r);
			JsonObject c = user == null ? null : community(user.get("community_id"));
			return c == null ? refuse("1", "未找到小区")
					: ok(pick(c, "property_msg_url", "property_tel", "qx_msg_url", "qx_tel", "community_addr", "community_property"));
		}
		case "/lbs/Service/getNearShop/": {
			String[] at = String.valueOf(r.q("location")).split(",");
			JsonObject nearest = null;
			double best = Double.MAX_VALUE;
			for (var c : seed.getAsJsonArray("communities")) {
				String[] ll = c.getAsJsonObject().get("location").getAsString().split(",");
				double d = Math.pow(Double.parseDouble(ll[0]) - Double.parseDouble(at[0]), 2)
						+ Math.pow(Double.parseDouble(ll[1]) - Double.parseDouble(at[1]), 2);
				if (d < best && d < 1.0) {
					best = d;
					nearest = c.getAsJsonObject();
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("count", nearest == null ? "0" : "1");
			if (nearest != null) {
				data.putAll(pick(nearest, "community_id", "community_nanme"));
				data.put("city", nearest.get("city_name").getAsString());
			}
			return ok(data);
		}
		case "/common/upload/": {
			Part part = filePart(r);
			if (part == null) {
				return refuse("1", "没有文件");
			}
			String name = "/files/" + UUID.randomUUID().toString().substring(0, 8) + "-" + part.name;
			synchronized (this) {
				files.put(name, part.data);
			}
			return ok(Map.of("old_file", part.name, "new_file", name));
		}
		case "/common/checkupgrade/": {
			JsonObject latest = latestVersion;
			int current = Integer.parseInt(r.f("CurrentVersion").isEmpty() ? "0" : r.f("CurrentVersion"));
			int newest = latest.get("version").getAsInt();
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("IsUpdateNeeded", current >= newest ? "0" : latest.get("force").getAsString());
			data.put("LatestVersion", String.valueOf(newest));
			data.put("UpdateDescription", latest.get("description").getAsString());
			data.put("LatestVersionUrl", "http://app.example/scframe/files/" + latest.get("file").getAsString());
			return ok(data);
		}
		default:
			for (Routes routes : areas) {
				Object reply = routes.route(this, p, r);
				if (reply != null) {
					return reply;
				}
			}
			return refuse("404", "未知的接口 " + p);
		}
	}

	/** The paths of each other area; a module answers null for a path that is not its own. */
	interface Routes {
		Object route(StandInServer server, String path, Request r);

		/** Adds the area's seed (users through addUser, and its own items) once the users of seed.json are in. */
		default void seedOnStart(StandInServer server) {
		}
	}

	final List<Routes> areas = List.of(new ShopRoutes(), new OrderRoutes(), new CircleRoutes(), new TaskRoutes());

	synchronized boolean codeMatches(String mobile, String code) {
		return mobile != null && code != null && !code.isEmpty() && code.equals(codes.get(mobile));
	}

	JsonObject community(String id) {
		for (var c : seed.getAsJsonArray("communities")) {
			if (c.getAsJsonObject().get("community_id").getAsString().equals(id)) {
				return c.getAsJsonObject();
			}
		}
		return null;
	}

	static Map<String, Object> pick(JsonObject o, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) {
			if (o.has(k)) {
				m.put(k, o.get(k).getAsString());
			}
		}
		return m;
	}

	/** A user as /user/info/ and /account/create/ show it (UserInfoReceive.User). */
	synchronized Map<String, String> profile(Map<String, String> user) {
		Map<String, String> p = new LinkedHashMap<>(user);
		p.remove("password");
		p.remove("openid");
		p.remove("unionid");
		p.remove("imsi");
		p.put("userId", user.get("user_id"));
		p.put("loginName", user.get("im_name"));
		JsonObject c = community(user.get("community_id"));
		if (c != null) {
			p.put("communityId", c.get("community_id").getAsString());
			p.put("communityName", c.get("community_nanme").getAsString());
			p.put("community_addr", c.get("community_addr").getAsString());
			p.put("community_property", c.get("community_property").getAsString());
		}
		return p;
	}

	static final class Part {
		String name;
		byte[] data;
	}

	/** The part named "file" of a multipart/form-data body. */
	static Part filePart(Request r) {
		int b = r.contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		byte[] boundary = ("--" + r.contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		String text = new String(r.body, StandardCharsets.ISO_8859_1);
		String sep = new String(boundary, StandardCharsets.ISO_8859_1);
		for (String chunk : text.split(java.util.regex.Pattern.quote(sep))) {
			int headEnd = chunk.indexOf("\r\n\r\n");
			if (headEnd < 0 || !chunk.substring(0, headEnd).contains("name=\"file\"")) {
				continue;
			}
			String head = chunk.substring(0, headEnd);
			Part part = new Part();
			int fn = head.indexOf("filename=\"");
			part.name = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
			part.name = Paths.get(part.name).getFileName().toString();
			String content = chunk.substring(headEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.writeBytes(content.getBytes(StandardCharsets.ISO_8859_1));
			part.data = out.toByteArray();
			return part;
		}
		return null;
	}
}

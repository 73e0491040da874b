/*
 * The stand-in server's paths for property tasks (repair requests) and neighbour tasks, their reports and
 * ratings. State: the property tasks of each user (listed by month), the neighbour tasks with their status
 * ("1" open, "2" received, "3" finished, "4"/"6" rated by the sender/receiver, "7" both, "5" expired), the
 * reports and the ratings. Seeded from stubs/server/seed-task.json, whose times are given relative to now.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles request paths that begin with /task/ or /comment/ and returns null for any other path,
 * so the server can try its other route areas. Each handled call runs under this object's lock and
 * first seeds the data from seed-task.json, only once, decoding that file's Base64 files into the
 * server's file map. A caller's property tasks are kept when their publish_time starts with the
 * month parameter and a dash, are sorted newest first, and report their pictures only as a count.
 * A neighbour task moves from 1 to 2 when someone other than its sender accepts it, and to 3 when
 * the sender completes it; the first rating then sets it to 4 or 6 and the second to 7. status()
 * reports an open task past its expiry as 5 but never stores that value. Task lists are sorted by
 * publish time, newest first, and cut from a 1-based index to at most size items.
 */
public final class TaskRoutes implements StandInServer.Routes {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Property tasks (repair requests): task_id, user_id, task_title, task_dec, task_status, publish_time, address, pics, audios. */
	public final List<Map<String, Object>> propertyTasks = new ArrayList<>();
	/** Neighbour tasks: the fields of TaskSend plus task_id, send_user_id, community_id, task_status, publish, expires, receive_user_id. */
	public final List<Map<String, String>> tasks = new ArrayList<>();
	/** Reports: task_id, user_id, report_type, report_dec. */
	public final List<Map<String, String>> reports = new ArrayList<>();
	/** Ratings by task_id: the fields of SenderCommentSendInfo and ReciverCommentSendInfo, as strings. */
	public final Map<String, Map<String, String>> ratings = new LinkedHashMap<>();
	private int nextPropertyTaskId = 3001;
	private int nextTaskId = 5001;
	private boolean seeded;
	private StandInServer server;

	/** This module of a running server, seeded (for tests that check what it holds). */
	public static TaskRoutes of(StandInServer server) {
		for (StandInServer.Routes routes : server.areas) {
			if (routes instanceof TaskRoutes) {
				synchronized (routes) {
					((TaskRoutes) routes).seed(server);
				}
				return (TaskRoutes) routes;
			}
		}
		throw new IllegalStateException("no task routes");
	}

	/** The bytes the server keeps for a file URL it gave the app, or null. */
	public byte[] file(String url) {
		synchronized (server) {
			return server.files.get(url.replaceFirst("^http://[^/]+/scframe", ""));
		}
	}

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		if (!path.startsWith("/task/") && !path.startsWith("/comment/")) {
			return null;
		}
		synchronized (this) {
			seed(server);
			switch (path) {
			case "/task/property/list/":
				return propertyList(server, r);
			case "/task/property/view/":
				return propertyView(server, r);
			case "/task/property/create/":
				return propertyCreate(server, r);
			case "/task/list/":
				return taskList(server, r);
			case "/task/accept/":
				return accept(server, r);
			case "/task/submit/":
				return submit(server, r);
			case "/task/complete/":
				return complete(server, r);
			case "/task/user/list/":
				return userList(server, r);
			case "/task/view/":
				return view(server, r);
			case "/task/report/":
				return report(server, r);
			case "/comment/user/create_send/":
				return rate(server, r, true);
			case "/comment/user/create_reveive/":
				return rate(server, r, false);
			case "/comment/task/view/":
				return ratingView(r);
			default:
				return null;
			}
		}
	}

	// ---- property tasks

	private Object propertyList(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		String month = r.q("month") == null ? "" : r.q("month");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> t : propertyTasks) {
			if (t.get("user_id").equals(user.get("user_id")) && ((String) t.get("publish_time")).startsWith(month + "-")) {
				Map<String, Object> item = new LinkedHashMap<>();
				for (String k : new String[] {"task_id", "task_title", "task_dec", "task_status", "publish_time"}) {
					item.put(k, t.get(k));
				}
				item.put("pics", String.valueOf(((List<?>) t.get("pics")).size()));
				list.add(item);
			}
		}
		list.sort(Comparator.comparing(o -> (String) ((Map<?, ?>) o).get("publish_time")).reversed());
		return StandInServer.ok(list);
	}

	private Object propertyView(StandInServer server, StandInServer.Request r) {
		Map<String, Object> t = propertyTask(r.q("task_id"));
		if (t == null) {
			return StandInServer.refuse("1", "任务不存在");
		}
		Map<String, String> user = server.users.get((String) t.get("user_id"));
		Map<String, Object> data = new LinkedHashMap<>();
		putIfSet(data, "send_user_name", user.get("nick"));
		putIfSet(data, "phone", user.get("phone"));
		putIfSet(data, "task_user_avatar", user.get("avatar"));
		putIfSet(data, "address", (String) t.get("address"));
		data.put("photo", t.get("pics"));
		data.put("audio", t.get("audios"));
		return StandInServer.ok(data);
	}

	private Object propertyCreate(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		if (r.f("task_title").trim().isEmpty()) {
			return StandInServer.refuse("1", "请填写报修概要");
		}
		if (r.f("task_dec").trim().isEmpty() && r.f("audios").isEmpty()) {
			return StandInServer.refuse("2", "请填写描述或留下语音");
		}
		String address = r.f("address");
		if (address.isEmpty()) {
			address = user.getOrDefault("floor", "").isEmpty() ? "" : user.get("floor") + "栋" + user.getOrDefault("room", "");
		}
		Map<String, Object> t = addPropertyTask(user.get("user_id"), r.f("task_title"), r.f("task_dec"), 1,
				LocalDateTime.now(), address, split(r.f("pics")), split(r.f("audios")));
		return StandInServer.ok(Map.of("task_id", String.valueOf(t.get("task_id"))));
	}

	private Map<String, Object> addPropertyTask(String userId, String title, String dec, int status, LocalDateTime at,
			String address, List<String> pics, List<String> audios) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("task_id", nextPropertyTaskId++);
		t.put("user_id", userId);
		t.put("task_title", title);
		t.put("task_dec", dec);
		t.put("task_status", status);
		t.put("publish_time", TIME.format(at));
		t.put("address", address);
		t.put("pics", pics);
		t.put("audios", audios);
		propertyTasks.add(t);
		return t;
	}

	private Map<String, Object> propertyTask(String id) {
		for (Map<String, Object> t : propertyTasks) {
			if (String.valueOf(t.get("task_id")).equals(id)) {
				return t;
			}
		}
		return null;
	}

	// ---- neighbour tasks

	private Object taskList(StandInServer server, StandInServer.Request r) {
		String status = r.q("status") == null ? "1" : r.q("status");
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> t : tasks) {
			if (t.get("community_id").equals(r.q("community_id")) && status(t).equals(status)) {
				found.add(t);
			}
		}
		return StandInServer.ok(page(server, found, r));
	}

	private Object userList(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		String key = "2".equals(r.q("type")) ? "receive_user_id" : "send_user_id";
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> t : tasks) {
			if (user.get("user_id").equals(t.get(key))) {
				found.add(t);
			}
		}
		return StandInServer.ok(page(server, found, r));
	}

	/** The newest first, as TaskList.ListItem, from the 1-based item offset index, at most size. */
	private List<Object> page(StandInServer server, List<Map<String, String>> found, StandInServer.Request r) {
		found.sort(Comparator.comparing((Map<String, String> t) -> t.get("publish")).reversed());
		int from = Math.max(0, parse(r.q("index"), 1) - 1);
		int size = parse(r.q("size"), found.size());
		List<Object> list = new ArrayList<>();
		for (int i = from; i < found.size() && list.size() < size; i++) {
			list.add(listItem(server, found.get(i)));
		}
		return list;
	}

	private Map<String, Object> listItem(StandInServer server, Map<String, String> t) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("task_id", t.get("task_id"));
		item.put("task_title", t.get("task_title"));
		putIfSet(item, "task_dec", t.get("task_dec"));
		item.put("task_tip", t.getOrDefault("tip", "0"));
		putIfSet(item, "task_addr", t.get("receive_addr"));
		item.put("task_status", status(t));
		putIfSet(item, "target_user_type", t.get("target_user_type"));
		item.put("task_publishTime", t.get("publish"));
		item.put("task_remainTime", remainMinutes(t));
		Map<String, String> sender = server.users.get(t.get("send_user_id"));
		item.put("task_sender_id", t.get("send_user_id"));
		putIfSet(item, "task_sender", sender.get("nick"));
		putIfSet(item, "send_avatar", sender.get("avatar"));
		item.put("task_sender_account", sender.get("im_name"));
		item.put("task_sender_type", "2".equals(sender.get("type")) ? "2" : "1");
		Map<String, String> receiver = server.users.get(t.get("receive_user_id"));
		if (receiver != null) {
			item.put("task_reciver_id", receiver.get("user_id"));
			item.put("task_reciver_account", receiver.get("im_name"));
		}
		return item;
	}

	private Object view(StandInServer server, StandInServer.Request r) {
		Map<String, String> t = task(r.q("task_id"));
		if (t == null) {
			return StandInServer.refuse("1", "任务不存在");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("task_id", t.get("task_id"));
		data.put("task_title", t.get("task_title"));
		putIfSet(data, "task_dec", t.get("task_dec"));
		data.put("task_tip", t.getOrDefault("tip", "0"));
		putIfSet(data, "task_addr", t.get("receive_addr"));
		putIfSet(data, "target_user_type", t.get("target_user_type"));
		data.put("task_status", status(t));
		data.put("task_publishTime", t.get("publish"));
		data.put("task_remainTime", remainMinutes(t));
		putIfSet(data, "task_audio", t.get("audio"));
		Map<String, String> sender = server.users.get(t.get("send_user_id"));
		person(data, "send_user_", sender);
		data.put("task_sender_type", "2".equals(sender.get("type")) ? "2" : "1");
		Map<String, String> receiver = server.users.get(t.get("receive_user_id"));
		if (receiver != null) {
			person(data, "receive_user_", receiver);
			data.put("receive_user_type", "2".equals(receiver.get("type")) ? "2" : "1");
		}
		return StandInServer.ok(data);
	}

	private static void person(Map<String, Object> data, String prefix, Map<String, String> user) {
		data.put(prefix + "id", user.get("user_id"));
		putIfSet(data, prefix + "name", user.get("nick"));
		putIfSet(data, prefix + "avatar", user.get("avatar"));
		putIfSet(data, prefix + "phone", user.get("phone"));
		data.put(prefix + "account", user.get("im_name"));
	}

	private Object submit(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		if (r.f("task_title").trim().isEmpty()) {
			return StandInServer.refuse("1", "请填写任务标题");
		}
		if (r.f("task_dec").trim().isEmpty() && r.f("audio").isEmpty()) {
			return StandInServer.refuse("2", "请填写任务描述或留下语音");
		}
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime expires;
		try {
			expires = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(r.f("expired"))), ZoneId.systemDefault());
		} catch (NumberFormatException e) {
			return StandInServer.refuse("3", "到期时间不对");
		}
		if (!expires.isAfter(now)) {
			return StandInServer.refuse("3", "到期时间已过");
		}
		Map<String, String> t = new LinkedHashMap<>();
		for (String key : new String[] {"task_title", "task_dec", "tip", "receive_addr", "target_user_type", "audio"}) {
			if (!r.f(key).isEmpty()) {
				t.put(key, r.f(key));
			}
		}
		addTask(t, user, now, expires);
		return StandInServer.ok(Map.of("task_id", t.get("task_id")));
	}

	private void addTask(Map<String, String> t, Map<String, String> sender, LocalDateTime at, LocalDateTime expires) {
		t.put("task_id", String.valueOf(nextTaskId++));
		t.put("send_user_id", sender.get("user_id"));
		t.put("community_id", sender.getOrDefault("community_id", ""));
		t.putIfAbsent("task_status", "1");
		t.put("publish", TIME.format(at));
		t.put("expires", TIME.format(expires));
		tasks.add(t);
	}

	private Object accept(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		Map<String, String> t = task(r.q("task_id"));
		if (t == null) {
			return StandInServer.refuse("1", "任务不存在");
		}
		if (t.get("send_user_id").equals(user.get("user_id"))) {
			return StandInServer.refuse("2", "不能接受自己发布的任务");
		}
		if (!"1".equals(status(t))) {
			return StandInServer.refuse("3", "5".equals(status(t)) ? "任务已过期" : "任务已被接受");
		}
		t.put("receive_user_id", user.get("user_id"));
		t.put("task_status", "2");
		return StandInServer.ok(null);
	}

	private Object complete(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		Map<String, String> t = task(r.q("task_id"));
		if (t == null) {
			return StandInServer.refuse("1", "任务不存在");
		}
		if (!t.get("send_user_id").equals(user.get("user_id"))) {
			return StandInServer.refuse("2", "只有发单人能设置任务完成");
		}
		if (!"2".equals(t.get("task_status"))) {
			return StandInServer.refuse("3", "任务还没有被接受");
		}
		t.put("task_status", "3");
		return StandInServer.ok(null);
	}

	private Object report(StandInServer server, StandInServer.Request r) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		if (task(r.f("task_id")) == null) {
			return StandInServer.refuse("1", "任务不存在");
		}
		if (r.f("report_type").isEmpty()) {
			return StandInServer.refuse("2", "请选择举报类型");
		}
		Map<String, String> report = new LinkedHashMap<>();
		report.put("task_id", r.f("task_id"));
		report.put("user_id", user.get("user_id"));
		report.put("report_type", r.f("report_type"));
		report.put("report_dec", r.f("report_dec"));
		reports.add(report);
		return StandInServer.ok(null);
	}

	/** A rating of the other party: by the sender (create_send) or by the receiver (create_reveive), once each. */
	private Object rate(StandInServer server, StandInServer.Request r, boolean bySender) {
		Map<String, String> user = server.caller(r);
		if (user == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		Map<String, String> t = task(r.f("task_id"));
		if (t == null) {
			return StandInServer.refuse("1", "任务不存在");
		}
		if (!user.get("user_id").equals(t.get(bySender ? "send_user_id" : "receive_user_id"))) {
			return StandInServer.refuse("2", "只能评价自己的任务");
		}
		String status = t.get("task_status");
		String mine = bySender ? "4" : "6";
		String theirs = bySender ? "6" : "4";
		if (!"3".equals(status) && !theirs.equals(status)) {
			return StandInServer.refuse("3", mine.equals(status) || "7".equals(status) ? "已经评价过了" : "任务还没有完成");
		}
		Map<String, String> rating = ratings.computeIfAbsent(t.get("task_id"), id -> new LinkedHashMap<>());
		String prefix = bySender ? "send_user_" : "reveive_user_";
		for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
			if (e.getKey().startsWith(prefix) && !e.getValue().isJsonNull()) {
				rating.put(e.getKey(), e.getValue().getAsString());
			}
		}
		t.put("task_status", "3".equals(status) ? mine : "7");
		return StandInServer.ok(null);
	}

	private Object ratingView(StandInServer.Request r) {
		Map<String, String> t = task(r.q("task_id"));
		if (t == null) {
			Map<String, Object> reply = StandInServer.refuse("1", "任务不存在");
			reply.put("result_code", 1);
			return reply;
		}
		Map<String, Object> reply = StandInServer.ok(new LinkedHashMap<>(ratings.getOrDefault(t.get("task_id"), Map.of())));
		reply.put("result_code", 0);
		return reply;
	}

	private Map<String, String> task(String id) {
		for (Map<String, String> t : tasks) {
			if (t.get("task_id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** An open task past its expiry counts as expired ("5"). */
	private static String status(Map<String, String> t) {
		if ("1".equals(t.get("task_status")) && LocalDateTime.parse(t.get("expires"), TIME).isBefore(LocalDateTime.now())) {
			return "5";
		}
		return t.get("task_status");
	}

	private static String remainMinutes(Map<String, String> t) {
		long seconds = Duration.between(LocalDateTime.parse(t.get("publish"), TIME),
				LocalDateTime.parse(t.get("expires"), TIME)).getSeconds();
		return String.valueOf((seconds + 59) / 60);
	}

	// ---- seed

	private void seed(StandInServer server) {
		this.server = server;
		if (seeded) {
			return;
		}
		seeded = true;
		JsonObject seed = StandInServer.readSeed("seed-task.json");
		for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
			synchronized (server) {
				server.files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
			}
		}
		LocalDateTime now = LocalDateTime.now();
		for (JsonElement e : seed.getAsJsonArray("property_tasks")) {
			JsonObject o = e.getAsJsonObject();
			addPropertyTask(server.findUser("username", o.get("user").getAsString()).get("user_id"),
					o.get("task_title").getAsString(), o.get("task_dec").getAsString(), o.get("task_status").getAsInt(),
					now.minusMonths(o.get("months_ago").getAsLong()).minusMinutes(o.get("minutes_ago").getAsLong()),
					o.get("address").getAsString(), urls(o, "pics"), urls(o, "audios"));
		}
		for (JsonElement e : seed.getAsJsonArray("tasks")) {
			JsonObject o = e.getAsJsonObject();
			Map<String, String> t = new LinkedHashMap<>();
			for (String key : new String[] {"task_title", "task_dec", "tip", "receive_addr", "target_user_type", "task_status"}) {
				if (o.has(key)) {
					t.put(key, o.get(key).getAsString());
				}
			}
			if (o.has("audio")) {
				t.put("audio", url(o.get("audio").getAsString()));
			}
			if (o.has("receiver")) {
				t.put("receive_user_id", server.findUser("username", o.get("receiver").getAsString()).get("user_id"));
			}
			LocalDateTime at = now.minusHours(o.get("hours_ago").getAsLong());
			addTask(t, server.findUser("username", o.get("sender").getAsString()), at, at.plusHours(o.get("valid_hours").getAsLong()));
		}
	}

	private static List<String> urls(JsonObject o, String key) {
		List<String> list = new ArrayList<>();
		if (o.has(key)) {
			o.getAsJsonArray(key).forEach(f -> list.add(url(f.getAsString())));
		}
		return list;
	}

	/** A file of the seed as the app sees an uploaded one. */
	private static String url(String file) {
		return "http://app.server.example/scframe" + file;
	}

	private static List<String> split(String joined) {
		List<String> list = new ArrayList<>();
		for (String s : joined.split(",")) {
			if (!s.trim().isEmpty()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	private static void putIfSet(Map<String, Object> m, String key, String value) {
		if (value != null && !value.isEmpty()) {
			m.put(key, value);
		}
	}

	private static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}

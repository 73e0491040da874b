/* The stand-in server's paths for the neighbour circle: posts, pictures, praises, comments, signatures, backgrounds and follows. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Posts live here, newest last, each with its praisers (newest first) and comments (newest first); follow
 * edges are "follower>followed". A user's signature and background are the "sign" and "bgpic" keys of its
 * profile in StandInServer.users, which /user/updateInfo/ writes. The seed (seed-circle.json) adds a few users
 * of the community through server.addUser, their posts (pictures among the server's files) and follows.
 */
final class CircleRoutes implements StandInServer.Routes {

	static final class Post {
		String id;
		String userId;
		String communityId;
		String content;
		String pics;
		String time;
		final List<String> praisers = new ArrayList<>();
		final List<Map<String, String>> comments = new ArrayList<>();
	}

	private final List<Post> posts = new ArrayList<>();
	private final Set<String> follows = new LinkedHashSet<>();
	private int nextPostId = 1;

	@Override
	public synchronized void seedOnStart(StandInServer server) {
		JsonObject seed = StandInServer.readSeed("seed-circle.json");
		for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
			synchronized (server) {
				server.files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
			}
		}
		for (JsonElement u : seed.getAsJsonArray("users")) {
			Map<String, String> user = new LinkedHashMap<>();
			u.getAsJsonObject().entrySet().forEach(e -> user.put(e.getKey(), e.getValue().getAsString()));
			server.addUser(user);
		}
		for (JsonElement p : seed.getAsJsonArray("posts")) {
			JsonObject o = p.getAsJsonObject();
			Map<String, String> author = server.findUser("username", o.get("user").getAsString());
			List<String> pics = new ArrayList<>();
			if (o.has("pics")) {
				o.getAsJsonArray("pics").forEach(pic -> pics.add("http://app.server.example/scframe" + pic.getAsString()));
			}
			Post post = addPost(author, o.get("content").getAsString(), pics.isEmpty() ? null : String.join("|", pics), o.get("time").getAsString());
			for (JsonElement praiser : o.getAsJsonArray("praises")) {
				post.praisers.add(0, server.findUser("username", praiser.getAsString()).get("user_id"));
			}
			for (JsonElement c : o.getAsJsonArray("comments")) {
				JsonObject co = c.getAsJsonObject();
				Map<String, String> reply = co.has("reply") ? server.findUser("username", co.get("reply").getAsString()) : null;
				addComment(post, server.findUser("username", co.get("user").getAsString()), reply, co.get("content").getAsString(), post.time);
			}
		}
		for (JsonElement f : seed.getAsJsonArray("follows")) {
			follows.add(server.findUser("username", f.getAsJsonArray().get(0).getAsString()).get("user_id") + ">"
					+ server.findUser("username", f.getAsJsonArray().get(1).getAsString()).get("user_id"));
		}
	}

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		if (!path.startsWith("/circle/")) {
			return null;
		}
		Map<String, String> me = server.caller(r);
		if (me == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		synchronized (this) {
			switch (path) {
			case "/circle/said/friend/": {
				List<Post> found = new ArrayList<>();
				for (Post post : posts) {
					if (post.communityId.equals(r.q("cid"))) {
						found.add(0, post);
					}
				}
				return saidPage(server, me, found, r);
			}
			case "/circle/said/me/": {
				String userId = r.q("user_id") == null ? me.get("user_id") : r.q("user_id");
				List<Post> found = new ArrayList<>();
				for (Post post : posts) {
					if (post.userId.equals(userId)) {
						found.add(0, post);
					}
				}
				return saidPage(server, me, found, r);
			}
			case "/circle/said/create/":
				if (r.f("said_content").trim().isEmpty()) {
					return StandInServer.refuse("1", "说说内容不能为空");
				}
				addPost(me, r.f("said_content"), r.f("said_pic").isEmpty() ? null : r.f("said_pic"), now());
				return StandInServer.ok(null);
			case "/circle/said/del/": {
				Post post = post(r.f("said_id"));
				if (post == null) {
					return StandInServer.refuse("1", "说说不存在");
				}
				if (!post.userId.equals(me.get("user_id"))) {
					return StandInServer.refuse("2", "只能删除自己的说说");
				}
				posts.remove(post);
				return StandInServer.ok(null);
			}
			case "/circle/said/comment/": {
				Post post = post(r.f("said_id"));
				if (post == null) {
					return StandInServer.refuse("1", "说说不存在");
				}
				switch (r.f("comment_type")) {
				case "1":
					if (post.praisers.contains(me.get("user_id"))) {
						return StandInServer.refuse("2", "已经赞过了");
					}
					post.praisers.add(0, me.get("user_id"));
					return StandInServer.ok(null);
				case "2":
				case "3": {
					if (r.f("comment_content").trim().isEmpty()) {
						return StandInServer.refuse("3", "评论内容不能为空");
					}
					Map<String, String> reply = null;
					if ("3".equals(r.f("comment_type"))) {
						reply = server.users.get(r.f("reply_user_id"));
						if (reply == null) {
							return StandInServer.refuse("4", "回复的用户不存在");
						}
					}
					addComment(post, me, reply, r.f("comment_content"), now());
					return StandInServer.ok(null);
				}
				default:
					return StandInServer.refuse("5", "未知的评论类型");
				}
			}
			case "/circle/bg/": {
				Map<String, String> data = new LinkedHashMap<>();
				String bg = me.get("bgpic");
				if (bg != null && !bg.isEmpty()) {
					data.put("circle_bg_url", bg);
				}
				return StandInServer.ok(data);
			}
			case "/circle/neighbour/list/": {
				String key = r.q("key_word") == null ? "" : URLDecoder.decode(r.q("key_word"), StandardCharsets.UTF_8).trim();
				List<Map<String, String>> all;
				synchronized (server) {
					all = new ArrayList<>(server.users.values());
				}
				List<Map<String, String>> found = new ArrayList<>();
				for (Map<String, String> user : all) {
					if (!"visitor".equals(user.get("type")) && !user.get("user_id").equals(me.get("user_id"))
							&& String.valueOf(r.q("cid")).equals(user.get("community_id"))
							&& (key.isEmpty() || nick(user).contains(key) || String.valueOf(user.get("username")).contains(key))) {
						found.add(user);
					}
				}
				return friendsPage(server, me, found, r);
			}
			case "/circle/friend/list/": {
				List<Map<String, String>> found = new ArrayList<>();
				for (String edge : follows) {
					String[] ids = edge.split(">");
					if ("1".equals(r.q("type")) && ids[0].equals(me.get("user_id"))) {
						found.add(0, server.users.get(ids[1]));
					} else if ("2".equals(r.q("type")) && ids[1].equals(me.get("user_id"))) {
						found.add(0, server.users.get(ids[0]));
					}
				}
				return friendsPage(server, me, found, r);
			}
			case "/circle/friend/operation/": {
				Map<String, String> other = server.users.get(r.f("user_id"));
				if (other == null) {
					return StandInServer.refuse("1", "用户不存在");
				}
				if (other == me) {
					return StandInServer.refuse("2", "不能关注自己");
				}
				String edge = me.get("user_id") + ">" + other.get("user_id");
				if ("1".equals(r.f("operation_type"))) {
					return follows.add(edge) ? StandInServer.ok(null) : StandInServer.refuse("3", "已经关注了该用户");
				}
				if ("2".equals(r.f("operation_type"))) {
					return follows.remove(edge) ? StandInServer.ok(null) : StandInServer.refuse("4", "尚未关注该用户");
				}
				return StandInServer.refuse("5", "未知的操作");
			}
			default:
				return null;
			}
		}
	}

	/** A profile as /user/info/ shows it, with relation_type: how the caller and that user follow each other. */
	static Map<String, String> withRelation(StandInServer server, Map<String, String> me, Map<String, String> profile) {
		for (StandInServer.Routes area : server.areas) {
			if (area instanceof CircleRoutes && me != null) {
				profile.put("relation_type", ((CircleRoutes) area).relation(me.get("user_id"), profile.get("user_id")));
			}
		}
		return profile;
	}

	/** "0" none, "1" me following them, "2" them following me, "3" both. */
	synchronized String relation(String me, String other) {
		return String.valueOf((follows.contains(me + ">" + other) ? 1 : 0) + (follows.contains(other + ">" + me) ? 2 : 0));
	}

	private Post addPost(Map<String, String> author, String content, String pics, String time) {
		Post post = new Post();
		post.id = String.valueOf(nextPostId++);
		post.userId = author.get("user_id");
		post.communityId = String.valueOf(author.get("community_id"));
		post.content = content;
		post.pics = pics;
		post.time = time;
		posts.add(post);
		return post;
	}

	private static void addComment(Post post, Map<String, String> user, Map<String, String> reply, String content, String time) {
		Map<String, String> comment = new LinkedHashMap<>();
		comment.put("comment_user", user.get("im_name"));
		comment.put("comment_user_id", user.get("user_id"));
		comment.put("comment_user_nick", nick(user));
		comment.put("comment_date", time);
		comment.put("comment_type", reply == null ? "2" : "3");
		comment.put("comment_content", content);
		if (reply != null) {
			comment.put("reply_user", reply.get("im_name"));
			comment.put("reply_user_id", reply.get("user_id"));
			comment.put("reply_user_nick", nick(reply));
		}
		post.comments.add(0, comment);
	}

	private Post post(String id) {
		for (Post post : posts) {
			if (post.id.equals(id)) {
				return post;
			}
		}
		return null;
	}

	private static String nick(Map<String, String> user) {
		String nick = user.get("nick");
		return nick == null || nick.isEmpty() ? String.valueOf(user.get("username")) : nick;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The items from the 1-based index, at most size of them; a page with none leaves data out. */
	private static <T> List<T> page(List<T> all, StandInServer.Request r) {
		int index = r.q("index") == null ? 1 : Integer.parseInt(r.q("index"));
		int size = r.q("size") == null ? 20 : Integer.parseInt(r.q("size"));
		int from = Math.max(index - 1, 0);
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static Map<String, Object> intCoded(List<Object> data) {
		Map<String, Object> reply = StandInServer.ok(data.isEmpty() ? null : data);
		reply.put("result_code", 0);
		return reply;
	}

	private Object saidPage(StandInServer server, Map<String, String> me, List<Post> found, StandInServer.Request r) {
		List<Object> data = new ArrayList<>();
		for (Post post : page(found, r)) {
			Map<String, String> author = server.users.get(post.userId);
			Map<String, Object> said = new LinkedHashMap<>();
			said.put("said_id", post.id);
			said.put("said_content", post.content);
			if (post.pics != null) {
				said.put("said_pics", post.pics);
			}
			said.put("said_date", post.time.substring(0, 10));
			said.put("createTime", post.time);
			said.put("user_id", post.userId);
			said.put("user_name", author.get("im_name"));
			said.put("user_nick", nick(author));
			if (author.get("avatar") != null && !author.get("avatar").isEmpty()) {
				said.put("user_pic", author.get("avatar"));
			}
			JsonObject community = server.community(post.communityId);
			if (community != null) {
				said.put("user_community", community.get("community_nanme").getAsString());
			}
			List<String> praisers = new ArrayList<>();
			for (String id : post.praisers) {
				praisers.add(nick(server.users.get(id)));
			}
			Map<String, Object> comment = new LinkedHashMap<>();
			comment.put("is_praise", post.praisers.contains(me.get("user_id")) ? 1 : 0);
			comment.put("praise_amount", post.praisers.size());
			if (!praisers.isEmpty()) {
				comment.put("praise_users", String.join("，", praisers));
			}
			comment.put("comment_amount", post.comments.size());
			comment.put("comment", new ArrayList<>(post.comments));
			said.put("said_comment", comment);
			data.add(said);
		}
		return intCoded(data);
	}

	private Object friendsPage(StandInServer server, Map<String, String> me, List<Map<String, String>> found, StandInServer.Request r) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> user : page(found, r)) {
			Map<String, String> info = new LinkedHashMap<>();
			info.put("user_id", user.get("user_id"));
			info.put("user_name", user.get("im_name"));
			info.put("user_nick", nick(user));
			if (user.get("sign") != null) {
				info.put("user_sign", user.get("sign"));
			}
			if (user.get("avatar") != null && !user.get("avatar").isEmpty()) {
				info.put("user_pic", user.get("avatar"));
			}
			JsonObject community = server.community(user.get("community_id"));
			if (community != null) {
				info.put("user_community", community.get("community_nanme").getAsString());
			}
			info.put("user_sex", "2".equals(user.get("sex")) ? "2" : "1");
			info.put("relation_type", relation(me.get("user_id"), user.get("user_id")));
			data.add(info);
		}
		return intCoded(data);
	}
}

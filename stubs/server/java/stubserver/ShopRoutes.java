/* The stand-in server's paths for the shop: goods, categories, ads, featured goods, search words and each user's cart. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The shop of seed-shop.json: categories, goods (stock in "amount"; tags as the app reads them: 1 weighed, 2 app only,
 * 4 满减 by wholesale_price "X|Y" = Y off each full X, 8 no card, 16 特价, 32 预售 (sold past the stock), 64 sold out),
 * ads, featured goods, hot search words and scan codes (a code names goods and amounts). Each user's cart holds its
 * lines by product_id, each line as /cart/view3/ shows it: a weighed line (type "2") has a status, 1 to weigh,
 * 2 weighing once /cart/weight/ asks for it, 3 weighed; other lines are type "1". The pictures are made here and
 * served as files.
 */
public final class ShopRoutes implements StandInServer.Routes {

	private static final String NO_DESCRIPTION = "http://www.shop.example/scframe/upload/product/default/1.htm";

	private JsonObject seed;
	private final Map<String, JsonObject> goods = new LinkedHashMap<>();
	/** Each user's cart: user_id -> its lines by product_id. */
	final Map<String, Map<String, Map<String, Object>>> carts = new LinkedHashMap<>();

	/** The shop of a server. */
	public static ShopRoutes of(StandInServer server) {
		for (StandInServer.Routes routes : server.areas) {
			if (routes instanceof ShopRoutes) {
				return (ShopRoutes) routes;
			}
		}
		throw new IllegalStateException("no shop");
	}

	@Override
	public synchronized void seedOnStart(StandInServer server) {
		seed = StandInServer.readSeed("seed-shop.json");
		List<String> pictures = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			String id = g.get("product_id").getAsString();
			if (!g.has("picture")) {
				g.addProperty("picture", "http://app.shop.example/scframe/files/shop/" + id + ".png");
				g.addProperty("description_pic", "http://app.shop.example/scframe/files/shop/" + id + ".png");
				pictures.add(id);
			}
			if (!g.has("description_url")) {
				g.addProperty("description_url", "http://app.shop.example/scframe/jsp/product/" + id + ".htm");
			}
			goods.put(id, g);
		}
		for (int i = 1; i <= seed.getAsJsonArray("ads").size(); i++) {
			pictures.add("ad" + i);
		}
		for (int i = 0; i < pictures.size(); i++) {
			server.files.put("/files/shop/" + pictures.get(i) + ".png", png(Color.HSBtoRGB(i / (float) pictures.size(), 0.5f, 0.9f)));
		}
	}

	// ---- the cart, also for OrderRoutes

	/** Puts a line (product_id, product_name, product_pic, product_price, product_amount, payoff_price, ...) in the user's cart. */
	public synchronized void addToCart(String userId, Map<String, Object> line) {
		cart(userId).put((String) line.get("product_id"), line);
	}

	/** Puts an amount of a good of the shop in the user's cart (in place of what it held of it). */
	public synchronized void putInCart(String userId, String productId, double amount) {
		setAmount(cart(userId).computeIfAbsent(productId, id -> newLine(goods.get(id))), amount);
	}

	/** The user's cart line of the product, or null. */
	public synchronized Map<String, Object> cartLine(String userId, String productId) {
		return cart(userId).get(productId);
	}

	/** Takes the product's line out of the user's cart, as an order that bought it does. */
	public synchronized void removeFromCart(String userId, String productId) {
		cart(userId).remove(productId);
	}

	private Map<String, Map<String, Object>> cart(String userId) {
		return carts.computeIfAbsent(userId, id -> new LinkedHashMap<>());
	}

	// ---- the paths

	@Override
	public synchronized Object route(StandInServer server, String path, StandInServer.Request r) {
		switch (path) {
		case "/service/ad3/":
			return intCoded(StandInServer.ok(seed.getAsJsonArray("ads")));
		case "/offproduct/list/": {
			List<Object> found = new ArrayList<>();
			for (JsonElement e : seed.getAsJsonArray("featured")) {
				JsonObject shown = shown(server, r, goods.get(e.getAsJsonObject().get("product_id").getAsString()));
				shown.addProperty("dec_tag", e.getAsJsonObject().get("dec_tag").getAsString());
				found.add(shown);
			}
			return intCoded(StandInServer.ok(found));
		}
		case "/product/tlist3/":
			return intCoded(StandInServer.ok(seed.getAsJsonArray("categories")));
		case "/product/list3/": {
			List<Object> found = new ArrayList<>();
			for (JsonObject g : goods.values()) {
				if (g.get("service_id").getAsString().equals(r.q("service_id"))) {
					found.add(shown(server, r, g));
				}
			}
			int index = r.q("index") == null ? 1 : Math.max(1, Integer.parseInt(r.q("index")));
			int size = r.q("size") == null ? found.size() : Integer.parseInt(r.q("size"));
			return intCoded(StandInServer.ok(new ArrayList<>(found.subList(Math.min(index - 1, found.size()),
					Math.min(index - 1 + size, found.size())))));
		}
		case "/product/search_words/": {
			List<Object> words = new ArrayList<>();
			seed.getAsJsonArray("search_words").forEach(w -> words.add(Map.of("key_word", w.getAsString())));
			return intCoded(StandInServer.ok(words));
		}
		case "/product/search3/": {
			// the app encodes the name twice: the query was decoded once already
			String name = URLDecoder.decode(r.q("name") == null ? "" : r.q("name"), StandardCharsets.UTF_8).trim();
			if (name.isEmpty()) {
				return intCoded(StandInServer.refuse("1", "请输入搜索条件"));
			}
			List<Object> found = new ArrayList<>();
			for (JsonObject g : goods.values()) {
				if (g.get("product_name").getAsString().contains(name)) {
					found.add(shown(server, r, g));
				}
			}
			return intCoded(StandInServer.ok(found));
		}
		case "/cart/list3/":
		case "/cart/view3/":
		case "/cart/operation/":
		case "/cart/weight/":
		case "/order/scanCode/":
			break;
		default:
			return null;
		}
		Map<String, String> me = server.caller(r);
		if (me == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		Map<String, Map<String, Object>> cart = cart(me.get("user_id"));
		switch (path) {
		case "/cart/list3/":
			return intCoded(StandInServer.ok(new ArrayList<>(cart.values())));
		case "/cart/view3/": {
			List<Object> common = new ArrayList<>();
			List<Object> weighed = new ArrayList<>();
			for (Map<String, Object> line : cart.values()) {
				((((int) number(line.get("tags"))) & 1) == 1 ? weighed : common).add(line);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("common_products", common);
			data.put("weight_products", weighed);
			return intCoded(StandInServer.ok(data));
		}
		case "/cart/weight/": {
			Map<String, Object> line = cart.get(r.q("product_id"));
			if (line == null || !"1".equals(line.get("status"))) {
				return StandInServer.refuse("1", "该商品不是待称重商品");
			}
			line.put("status", "2");
			return StandInServer.ok(null);
		}
		default:
			break;
		}
		if ("visitor".equals(me.get("type"))) {
			return "/order/scanCode/".equals(path) ? intCoded(StandInServer.refuse("1", "请登录后使用"))
					: StandInServer.refuse("1", "请登录后使用");
		}
		if ("/order/scanCode/".equals(path)) {
			JsonObject named = seed.getAsJsonObject("scan_codes").getAsJsonObject(String.valueOf(r.q("barcode")));
			if (named == null) {
				return intCoded(StandInServer.refuse("1", "未找到该条码对应的商品"));
			}
			for (Map.Entry<String, JsonElement> e : named.entrySet()) {
				Map<String, Object> line = cart.get(e.getKey());
				String refused = stockRefusal(e.getKey(), (line == null ? 0 : number(line.get("product_amount"))) + e.getValue().getAsInt());
				if (refused != null) {
					return intCoded(StandInServer.refuse("3", refused));
				}
			}
			// the goods go into the cart, and the reply lists them with the amounts the code names, for the order form
			List<Object> lines = new ArrayList<>();
			for (Map.Entry<String, JsonElement> e : named.entrySet()) {
				Map<String, Object> line = cart.computeIfAbsent(e.getKey(), id -> newLine(goods.get(id)));
				setAmount(line, number(line.get("product_amount")) + e.getValue().getAsInt());
				Map<String, Object> scanned = new LinkedHashMap<>(line);
				setAmount(scanned, e.getValue().getAsInt());
				lines.add(scanned);
			}
			return intCoded(StandInServer.ok(lines));
		}
		// /cart/operation/: op_type 1 adds product_amount, 2 sets it (0 takes the line out), 3 takes the line out
		String id = r.f("product_id");
		int amount;
		try {
			amount = r.f("product_amount").isEmpty() ? 1 : (int) Double.parseDouble(r.f("product_amount"));
		} catch (NumberFormatException e) {
			return StandInServer.refuse("1", "数量不正确");
		}
		Map<String, Object> line = cart.get(id);
		switch (r.f("op_type").isEmpty() ? "1" : r.f("op_type")) {
		case "1":
		case "2": {
			boolean add = !"2".equals(r.f("op_type"));
			if (amount < 0 || add && amount == 0) {
				return StandInServer.refuse("1", "数量不正确");
			}
			if (!add && amount == 0) {
				cart.remove(id);
				return StandInServer.ok(null);
			}
			if (line == null && !goods.containsKey(id)) {
				return StandInServer.refuse("2", "商品不存在");
			}
			double total = add && line != null ? number(line.get("product_amount")) + amount : amount;
			if (line != null && add && (((int) number(line.get("tags"))) & 1) == 1) {
				return StandInServer.refuse("4", "当前商品为称重商品仅可添加1次");
			}
			String refused = stockRefusal(id, total);
			if (refused != null) {
				return StandInServer.refuse("3", refused);
			}
			setAmount(cart.computeIfAbsent(id, key -> newLine(goods.get(key))), total);
			return StandInServer.ok(null);
		}
		case "3":
			return cart.remove(id) == null ? StandInServer.refuse("5", "购物袋中没有该商品") : StandInServer.ok(null);
		default:
			return StandInServer.refuse("6", "未知的操作");
		}
	}

	/** A good as the lists show it, with the amount of it in the caller's cart. */
	private JsonObject shown(StandInServer server, StandInServer.Request r, JsonObject g) {
		JsonObject shown = g.deepCopy();
		shown.remove("service_id");
		Map<String, String> me = server.caller(r);
		Map<String, Object> line = me == null ? null : cart(me.get("user_id")).get(g.get("product_id").getAsString());
		if (line != null) {
			shown.addProperty("product_amount", number(line.get("product_amount")));
		}
		return shown;
	}

	/** Why total of the product can't be had (its stock, a pre-sale good has none), or null when it can. */
	private String stockRefusal(String productId, double total) {
		JsonObject g = goods.get(productId);
		if (g == null || (g.get("tags").getAsInt() & 32) == 32 || total <= g.get("amount").getAsInt()) {
			return null;
		}
		return "库存不足，此商品仅剩" + g.get("amount").getAsInt() + g.get("product_unit").getAsString();
	}

	private static Map<String, Object> newLine(JsonObject g) {
		boolean weighed = (g.get("tags").getAsInt() & 1) == 1;
		Map<String, Object> line = new LinkedHashMap<>();
		line.put("product_id", g.get("product_id").getAsString());
		line.put("product_name", g.get("product_name").getAsString());
		line.put("product_pic", g.get("picture").getAsString());
		line.put("product_price", Double.parseDouble(g.get("product_price").getAsString()));
		line.put("product_unit", g.get("product_unit").getAsString());
		if (g.has("market_price")) {
			line.put("market_price", g.get("market_price").getAsString());
		}
		line.put("amount", g.get("amount").getAsInt());
		line.put("tags", g.get("tags").getAsInt());
		line.put("type", weighed ? "2" : "1");
		if (weighed) {
			line.put("status", "1");
		}
		if (g.has("wholesale_price")) {
			line.put("wholesale_price", g.get("wholesale_price").getAsString());
		}
		line.put("product_amount", 0.0);
		line.put("payoff_price", 0.0);
		return line;
	}

	/** Sets a line's amount and its 满减 off: Y for each full X yuan of a wholesale_price "X|Y". */
	private static void setAmount(Map<String, Object> line, double amount) {
		line.put("product_amount", amount);
		String[] offer = String.valueOf(line.getOrDefault("wholesale_price", "")).split("\\|");
		if (offer.length == 2 && (((int) number(line.get("tags"))) & 4) == 4) {
			double sum = number(line.get("product_price")) * amount;
			line.put("payoff_price", Math.floor(sum / Double.parseDouble(offer[0])) * Double.parseDouble(offer[1]));
		}
	}

	private static double number(Object value) {
		return value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
	}

	/** The reply with an int result_code, for the beans that read it as an int. */
	private static Object intCoded(Map<String, Object> reply) {
		reply.put("result_code", Integer.parseInt((String) reply.get("result_code")));
		return reply;
	}

	private static byte[] png(int rgb) {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}

/* The stand-in server's paths for orders, payment, cards, deliveries and services. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Orders are made from the caller's cart (ShopRoutes holds carts: the lines an order buys leave it) and live
 * here, newest last, with their status: 21 unpaid (Alipay, WeChat), 1 submitted (cash), 22 paid by card,
 * 5 not arrived, 3 done, 4 cancelled. An order delivered home may have a courier (a worker of the seed) and its
 * delivery state: -1 none yet, 0 on the way, 1 delivered. Cards (区享卡) have a 16-character key, a balance and
 * an owner once activated; each user has at most one card pay password. Services are per user; comments per
 * product. The seed (seed-order.json) adds users through server.addUser, puts goods in their carts, and holds
 * the couriers, cards, pay passwords, services, ads, orders, comments and the config values.
 */
public final class OrderRoutes implements StandInServer.Routes {

	static final class Order {
		String serial;
		String userId;
		String time;
		String status;
		String payTypeExt;
		String deliveryType;
		String addr;
		String user;
		String phone;
		String desc = "";
		double firstPayOff;
		double price;
		String workerId;
		String distri = "-1";
		String startTime = "";
		String finishTime = "";
		boolean praised;
		final List<Map<String, Object>> products = new ArrayList<>();
	}

	static final class Card {
		String no;
		String cdkey;
		String value;
		double balance;
		String expire;
		String status;
		String owner;
	}

	private final List<Order> orders = new ArrayList<>();
	private final Map<String, Map<String, String>> workers = new LinkedHashMap<>();
	private final Map<String, Integer> praises = new LinkedHashMap<>();
	private final List<Card> cards = new ArrayList<>();
	private final Map<String, String> payPasswords = new LinkedHashMap<>();
	private final Map<String, List<Map<String, String>>> services = new LinkedHashMap<>();
	private final List<Map<String, String>> ads = new ArrayList<>();
	private final List<Map<String, Object>> comments = new ArrayList<>();
	private final Map<String, Double> config = new LinkedHashMap<>();
	private String firstOrderPrice;
	private int nextSerial = 1;

	@Override
	public synchronized void seedOnStart(StandInServer server) {
		JsonObject seed = StandInServer.readSeed("seed-order.json");
		for (JsonElement u : seed.getAsJsonArray("users")) {
			Map<String, String> user = new LinkedHashMap<>();
			u.getAsJsonObject().entrySet().forEach(e -> user.put(e.getKey(), e.getValue().getAsString()));
			server.addUser(user);
		}
		for (JsonElement c : seed.getAsJsonArray("carts")) {
			JsonObject o = c.getAsJsonObject().deepCopy();
			String owner = userId(server, o.remove("user").getAsString());
			Map<String, Object> line = new LinkedHashMap<>();
			o.entrySet().forEach(e -> line.put(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber()
					? (Object) e.getValue().getAsNumber() : e.getValue().getAsString()));
			ShopRoutes.of(server).addToCart(owner, line);
		}
		seed.getAsJsonObject("config").entrySet().forEach(e -> config.put(e.getKey(), e.getValue().getAsDouble()));
		firstOrderPrice = seed.get("first_order_price").getAsString();
		for (JsonElement w : seed.getAsJsonArray("workers")) {
			Map<String, String> worker = strings(w.getAsJsonObject());
			praises.put(worker.get("id"), Integer.parseInt(worker.remove("praise")));
			workers.put(worker.get("id"), worker);
		}
		for (JsonElement c : seed.getAsJsonArray("cards")) {
			JsonObject o = c.getAsJsonObject();
			Card card = new Card();
			card.no = o.get("qxcard_no").getAsString();
			card.cdkey = o.get("qxcard_cdkey").getAsString();
			card.value = o.get("qxcard_value").getAsString();
			card.balance = o.get("qxcard_balance").getAsDouble();
			card.expire = o.get("expire_time").getAsString();
			card.status = o.get("qxcard_status").getAsString();
			card.owner = o.has("user") ? userId(server, o.get("user").getAsString()) : null;
			cards.add(card);
		}
		seed.getAsJsonObject("pay_passwords").entrySet()
				.forEach(e -> payPasswords.put(userId(server, e.getKey()), e.getValue().getAsString()));
		seed.getAsJsonObject("services").entrySet().forEach(e -> {
			List<Map<String, String>> list = new ArrayList<>();
			e.getValue().getAsJsonArray().forEach(s -> list.add(strings(s.getAsJsonObject())));
			services.put(userId(server, e.getKey()), list);
		});
		seed.getAsJsonArray("ads").forEach(a -> ads.add(strings(a.getAsJsonObject())));
		for (JsonElement e : seed.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			Order order = new Order();
			order.serial = o.get("order_serial").getAsString();
			order.userId = userId(server, o.get("user").getAsString());
			order.time = o.get("order_time").getAsString();
			order.status = o.get("order_status").getAsString();
			order.payTypeExt = o.get("pay_type_ext").getAsString();
			order.deliveryType = o.get("delivery_type").getAsString();
			Map<String, String> owner = server.users.get(order.userId);
			order.addr = owner.get("order_addr");
			order.user = owner.get("order_user");
			order.phone = owner.get("order_phone");
			if (o.has("worker")) {
				order.workerId = o.get("worker").getAsString();
				order.distri = o.get("distri_staus").getAsString();
				order.startTime = o.get("distri_start_time").getAsString();
				order.finishTime = o.has("distri_finish_time") ? o.get("distri_finish_time").getAsString() : "";
			}
			for (JsonElement p : o.getAsJsonArray("products")) {
				JsonObject po = p.getAsJsonObject();
				Map<String, Object> product = new LinkedHashMap<>();
				po.entrySet().forEach(pe -> product.put(pe.getKey(), pe.getValue().getAsJsonPrimitive().isNumber()
						? (Object) pe.getValue().getAsDouble() : pe.getValue().getAsString()));
				product.putIfAbsent("payoff_price", 0.0);
				product.putIfAbsent("product_status", "1");
				order.products.add(product);
				order.price += (double) product.get("product_price") * (double) product.get("product_amount")
						- (double) product.get("payoff_price");
			}
			order.price = cents(order.price);
			orders.add(order);
		}
		for (JsonElement c : seed.getAsJsonArray("comments")) {
			JsonObject o = c.getAsJsonObject();
			addComment(server.findUser("username", o.get("user").getAsString()), o.get("product_id").getAsString(), "",
					o.get("comment_dec").getAsString(), o.get("comment_level").getAsInt(), "", o.get("createTime").getAsString());
		}
	}

	private static final Set<String> PATHS = Set.of("/common/getConfig/", "/order/checkFirstOrder/", "/order/submit3/",
			"/order/view3/", "/order/list3/", "/order/cancel/", "/order/toPay/", "/order/praiseWorker/",
			"/order/getDeliveryList/", "/service/list3/", "/qxcard/list/", "/qxcard/activate/", "/qxcard/checkBalance/",
			"/qxcard/checkpwd/", "/comment/service/create/", "/comment/servcie/list/");

	@Override
	public Object route(StandInServer server, String path, StandInServer.Request r) {
		if (!PATHS.contains(path)) {
			return null;
		}
		if (path.equals("/comment/servcie/list/")) {
			synchronized (this) {
				List<Object> found = new ArrayList<>();
				for (Map<String, Object> comment : comments) {
					if (comment.get("product_id").equals(r.q("product_id"))) {
						Map<String, Object> shown = new LinkedHashMap<>(comment);
						shown.remove("product_id");
						shown.remove("serial_id");
						found.add(0, shown);
					}
				}
				return intCoded(StandInServer.ok(page(found, r)));
			}
		}
		Map<String, String> me = server.caller(r);
		if (me == null) {
			return StandInServer.refuse("999", "登录已过期");
		}
		String myId = me.get("user_id");
		synchronized (this) {
			switch (path) {
			case "/common/getConfig/": {
				Double value = config.get(r.q("config_id"));
				return value == null ? StandInServer.refuse("1", "没有该配置")
						: StandInServer.ok(Map.of("config_id", r.q("config_id"), "config_value", value));
			}
			case "/order/checkFirstOrder/": {
				Map<String, String> data = new LinkedHashMap<>();
				data.put("isFirst", hasOrdered(myId) ? "1" : "0");
				data.put("price", firstOrderPrice);
				return StandInServer.ok(data);
			}
			case "/order/submit3/":
				return intCoded(submit(server, me, r));
			case "/order/view3/": {
				Order order = order(myId, r.q("order_serial"));
				return intCoded(order == null ? StandInServer.refuse("1", "订单不存在") : StandInServer.ok(detail(me, order)));
			}
			case "/order/list3/": {
				List<Object> found = new ArrayList<>();
				Map<String, Integer> count = new LinkedHashMap<>();
				count.put("toPay_count", 0);
				count.put("notArrived_count", 0);
				count.put("delivered_count", 0);
				for (Order order : orders) {
					if (!order.userId.equals(myId)) {
						continue;
					}
					String tab = tab(order.status);
					if (tab != null && !tab.equals("5")) {
						String key = tab.equals("2") ? "toPay_count" : tab.equals("3") ? "notArrived_count" : "delivered_count";
						count.put(key, count.get(key) + 1);
					}
					if ("1".equals(r.q("type")) || r.q("type") == null || r.q("type").equals(tab)) {
						found.add(0, listed(order));
					}
				}
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("count", count);
				data.put("orders", page(found, r));
				return intCoded(StandInServer.ok(data));
			}
			case "/order/cancel/": {
				Order order = order(myId, r.f("order_serial"));
				if (order == null) {
					return StandInServer.refuse("1", "订单不存在");
				}
				if (!List.of("21", "1", "5").contains(order.status)) {
					return StandInServer.refuse("2", "该订单不能取消");
				}
				order.status = "4";
				return StandInServer.ok(null);
			}
			case "/order/toPay/": {
				Order order = order(myId, r.q("order_serial"));
				if (order == null) {
					return intCoded(StandInServer.refuse("1", "订单不存在"));
				}
				if (!"21".equals(order.status)) {
					return intCoded(StandInServer.refuse("2", "该订单不是待支付订单"));
				}
				Map<String, String> data = new LinkedHashMap<>();
				data.put("order_serial", order.serial);
				data.put("paystr", payString(order));
				return intCoded(StandInServer.ok(data));
			}
			case "/order/praiseWorker/": {
				Order order = order(myId, r.f("order_serial"));
				if (order == null) {
					return StandInServer.refuse("1", "订单不存在");
				}
				if (order.workerId == null) {
					return StandInServer.refuse("2", "该订单没有配送员");
				}
				if (order.praised) {
					return StandInServer.refuse("3", "已经点赞，请勿重复点赞");
				}
				order.praised = true;
				praises.put(order.workerId, praises.get(order.workerId) + 1);
				return StandInServer.ok(null);
			}
			case "/order/getDeliveryList/":
				return intCoded(StandInServer.ok(deliveries(myId)));
			case "/service/list3/": {
				List<Map<String, String>> mine = services.get(myId);
				return intCoded(mine == null ? StandInServer.refuse("1", "您还没有开通服务") : StandInServer.ok(mine));
			}
			case "/qxcard/list/": {
				List<Object> found = new ArrayList<>();
				for (Card card : cards) {
					if (myId.equals(card.owner) && (!"2".equals(r.q("type")) || "3".equals(card.status))) {
						found.add(shown(card));
					}
				}
				return intCoded(StandInServer.ok(found));
			}
			case "/qxcard/activate/": {
				Card card = null;
				for (Card c : cards) {
					if (c.cdkey.equals(r.f("qxcard_cdkey"))) {
						card = c;
					}
				}
				if (card == null) {
					return StandInServer.refuse("1", "区享卡密码错误");
				}
				if (card.owner != null) {
					return StandInServer.refuse("2", "该区享卡已被激活");
				}
				card.owner = myId;
				card.status = "3";
				return StandInServer.ok(null);
			}
			case "/qxcard/checkBalance/": {
				double price = r.f("price").isEmpty() ? 0 : Double.parseDouble(r.f("price"));
				if (usableCards(myId).isEmpty()) {
					return StandInServer.refuse("1", "没有可用的区享卡");
				}
				if (balance(myId) < price) {
					return StandInServer.refuse("2", "区享卡余额不足");
				}
				if (!payPasswords.containsKey(myId)) {
					return StandInServer.refuse("3", "未设置区享卡支付密码");
				}
				return StandInServer.ok(null);
			}
			case "/qxcard/checkpwd/": {
				String pwd = r.f("qxcard_pwd");
				if (!pwd.matches("\\d{6}")) {
					return StandInServer.refuse("1", "支付密码须为六位数字");
				}
				if ("3".equals(r.f("type"))) {
					if (!server.codeMatches(me.get("phone"), r.f("validateCode"))) {
						return StandInServer.refuse("2", "验证码错误");
					}
				} else if (payPasswords.containsKey(myId)) {
					return StandInServer.refuse("3", "已设置过支付密码");
				}
				payPasswords.put(myId, pwd);
				return StandInServer.ok(null);
			}
			case "/comment/service/create/": {
				Order order = order(myId, r.f("serial_id"));
				if (order == null) {
					return StandInServer.refuse("1", "订单不存在");
				}
				if (!r.f("product_id").isEmpty() && product(order, r.f("product_id")) == null) {
					return StandInServer.refuse("2", "订单中没有该商品");
				}
				for (Map<String, Object> product : order.products) {
					if (r.f("product_id").isEmpty() || product.get("product_id").equals(r.f("product_id"))) {
						addComment(me, (String) product.get("product_id"), order.serial, r.f("comment_dec"),
								r.json.has("comment_level") ? r.json.get("comment_level").getAsInt() : 0, r.f("comment_pics"), now());
						product.put("comment_status", "1");
					}
				}
				return StandInServer.ok(null);
			}
			default:
				return null;
			}
		}
	}

	/** /order/submit3/: the order of the cart lines named, priced from the cart, paid by card when 21. */
	private Object submit(StandInServer server, Map<String, String> me, StandInServer.Request r) {
		String myId = me.get("user_id");
		String ext = r.f("pay_type_ext");
		if (!List.of("11", "21", "22", "23").contains(ext)) {
			return StandInServer.refuse("1", "请选择付款方式");
		}
		if (!List.of("1", "2").contains(r.f("delivery_type"))) {
			return StandInServer.refuse("2", "请选择配送方式");
		}
		if ("2".equals(r.f("delivery_type")) && r.f("delivery_addr").trim().isEmpty()) {
			return StandInServer.refuse("3", "请填写收货地址");
		}
		if (!r.json.has("products") || r.json.getAsJsonArray("products").size() == 0) {
			return StandInServer.refuse("4", "没有选择商品");
		}
		Order order = new Order();
		double goods = 0;
		for (JsonElement p : r.json.getAsJsonArray("products")) {
			String productId = p.getAsJsonObject().get("product_id").getAsString();
			Map<String, Object> line = ShopRoutes.of(server).cartLine(myId, productId);
			if (line == null) {
				return StandInServer.refuse("5", "商品不在购物车中");
			}
			Map<String, Object> product = new LinkedHashMap<>();
			product.put("product_id", productId);
			product.put("product_name", line.get("product_name"));
			product.put("product_pic", line.get("product_pic"));
			product.put("product_price", number(line.get("product_price")));
			product.put("product_amount", number(p.getAsJsonObject().get("product_amount").getAsString()));
			product.put("payoff_price", number(line.get("payoff_price")));
			product.put("product_status", "1");
			order.products.add(product);
			goods += (double) product.get("product_price") * (double) product.get("product_amount") - (double) product.get("payoff_price");
		}
		goods = cents(goods);
		Double minimum = config.get("SEND_PRICE");
		if ("2".equals(r.f("delivery_type")) && minimum != null && goods < minimum) {
			return StandInServer.refuse("6", "未达到起送价，请选择自行提货");
		}
		String[] first = firstOrderPrice.split("\\|");
		if (("22".equals(ext) || "23".equals(ext)) && !hasOrdered(myId) && goods >= Double.parseDouble(first[0])) {
			order.firstPayOff = Double.parseDouble(first[1]);
		}
		order.price = cents(goods - order.firstPayOff);
		if ("21".equals(ext)) {
			if (!payPasswords.containsKey(myId)) {
				return StandInServer.refuse("7", "未设置区享卡支付密码");
			}
			if (!payPasswords.get(myId).equals(r.f("qxcard_pwd"))) {
				return StandInServer.refuse("8", "区享卡支付密码错误");
			}
			if (balance(myId) < order.price) {
				return StandInServer.refuse("9", "区享卡余额不足");
			}
			double due = order.price;
			for (Card card : usableCards(myId)) {
				double take = Math.min(card.balance, due);
				card.balance = cents(card.balance - take);
				due = cents(due - take);
			}
		}
		order.serial = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextSerial++);
		order.userId = myId;
		order.time = now();
		order.status = "11".equals(ext) ? "1" : "21".equals(ext) ? "22" : "21";
		order.payTypeExt = ext;
		order.deliveryType = r.f("delivery_type");
		order.addr = r.f("delivery_addr");
		order.user = r.f("delivery_user");
		order.phone = r.f("order_phone");
		order.desc = r.f("delivery_dec");
		orders.add(order);
		for (Map<String, Object> product : order.products) {
			ShopRoutes.of(server).removeFromCart(myId, (String) product.get("product_id"));
		}
		Map<String, String> data = new LinkedHashMap<>();
		data.put("order_serial", order.serial);
		if ("22".equals(ext) || "23".equals(ext)) {
			data.put("paystr", payString(order));
		}
		return StandInServer.ok(data);
	}

	/** What the pay app needs for an unpaid order: Alipay's order text (22) or WeChat's prepay JSON (23). */
	private static String payString(Order order) {
		if ("22".equals(order.payTypeExt)) {
			return "partner=\"2088000000000000\"&seller_id=\"pay@app.example\"&out_trade_no=\"" + order.serial
					+ "\"&subject=\"社区订单\"&body=\"订单" + order.serial + "\"&total_fee=\"" + money(order.price)
					+ "\"&notify_url=\"http://app.example/scframe/order/alipayNotify/\"&service=\"mobile.securitypay.pay\""
					+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&sign=\"" + sign(order) + "\"&sign_type=\"RSA\"";
		}
		// WeChat's app pay request also carries a package field (Sign=WXPay), which this object
		// leaves out.
		JsonObject wx = new JsonObject();
		wx.addProperty("appid", "wx0000000000000000");
		wx.addProperty("partnerid", "1900000000");
		wx.addProperty("prepayid", "wx" + order.serial);
		wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
		wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		wx.addProperty("sign", sign(order));
		return wx.toString();
	}

	/**
	 * This stub's sign is the hexadecimal Java hashCode of the serial and the two-decimal price.
	 * Alipay and WeChat Pay instead expect a signature over the request parameters: RSA for
	 * Alipay's sign_type RSA, and a keyed digest for WeChat. A real pay app would therefore not
	 * accept these strings.
	 */
	private static String sign(Order order) {
		return Integer.toHexString((order.serial + money(order.price)).hashCode());
	}

	private Map<String, Object> detail(Map<String, String> me, Order order) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("order_serial", order.serial);
		data.put("order_time", order.time);
		data.put("order_status", order.status);
		data.put("pay_type_ext", order.payTypeExt);
		data.put("pay_type", "11".equals(order.payTypeExt) ? "1" : "2");
		data.put("delivery_type", order.deliveryType);
		data.put("delivery_type_dec", "2".equals(order.deliveryType) ? "送货上门" : "自行提货");
		data.put("delivery_addr", order.addr);
		data.put("delivery_user", order.user);
		data.put("delivery_phone", order.phone);
		data.put("order_price", order.price);
		data.put("first_pay_off", order.firstPayOff);
		data.put("random_pay_off", 0.0);
		data.put("payoff_price", money(payoff(order)));
		data.put("products", order.products);
		data.put("ads", ads);
		List<Object> couriers = new ArrayList<>();
		for (Map<String, String> worker : workers.values()) {
			if (worker.get("community_id").equals(me.get("community_id"))) {
				Map<String, String> shown = new LinkedHashMap<>(worker);
				shown.remove("id");
				shown.remove("community_id");
				shown.put("distri_worker_praise", String.valueOf(praises.get(worker.get("id"))));
				couriers.add(shown);
			}
		}
		data.put("distri_workers", couriers);
		return data;
	}

	private Map<String, Object> listed(Order order) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("order_serial", order.serial);
		data.put("order_time", order.time);
		data.put("order_price", money(order.price));
		data.put("order_status", order.status);
		data.put("pay_type_ext", order.payTypeExt);
		data.put("pay_type", "11".equals(order.payTypeExt) ? "1" : "2");
		data.put("delivery_type", order.deliveryType);
		data.put("delivery_addr", order.addr);
		data.put("delivery_phone", order.phone);
		data.put("delivery_time", "");
		data.put("payoff_price", money(payoff(order)));
		data.put("distri_staus", order.distri);
		if (order.workerId != null) {
			Map<String, String> worker = workers.get(order.workerId);
			data.put("distri_worker_id", order.workerId);
			data.put("distri_worker_name", worker.get("distri_worker_name"));
			data.put("distri_worker_phone", worker.get("distri_worker_phone"));
			data.put("distri_worker_img", worker.get("distri_worker_img"));
			data.put("distri_worker_praise", praises.get(order.workerId));
			data.put("distri_worker_isPraised", order.praised ? "1" : "0");
			data.put("distri_start_time", order.startTime);
			data.put("distri_finish_time", order.finishTime);
		}
		List<Object> products = new ArrayList<>();
		for (Map<String, Object> product : order.products) {
			Map<String, Object> shown = new LinkedHashMap<>();
			shown.put("product_id", product.get("product_id"));
			shown.put("product_name", product.get("product_name"));
			shown.put("product_pic", product.get("product_pic"));
			shown.put("product_price", money((double) product.get("product_price")));
			shown.put("product_amount", product.get("product_amount"));
			shown.put("payoff_price", money((double) product.get("payoff_price")));
			products.add(shown);
		}
		data.put("products", products);
		return data;
	}

	/** The caller's home deliveries, grouped by courier: one group for those no courier has taken yet. */
	private List<Object> deliveries(String userId) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
		for (Order order : orders) {
			if (!order.userId.equals(userId) || !"2".equals(order.deliveryType) || List.of("21", "4", "23").contains(order.status)) {
				continue;
			}
			String key = order.workerId == null ? "" : order.workerId;
			Map<String, Object> group = groups.computeIfAbsent(key, k -> {
				Map<String, Object> g = new LinkedHashMap<>();
				g.put("distri_staus", -1);
				if (order.workerId != null) {
					Map<String, String> worker = workers.get(order.workerId);
					g.put("distri_worker_id", order.workerId);
					g.put("distri_worker_name", worker.get("distri_worker_name"));
					g.put("distri_worker_phone", worker.get("distri_worker_phone"));
					g.put("distri_worker_img", worker.get("distri_worker_img"));
					g.put("distri_worker_praise", String.valueOf(praises.get(order.workerId)));
				}
				g.put("subList", new ArrayList<Object>());
				return g;
			});
			if (order.workerId != null) {
				group.put("distri_staus", Integer.parseInt(order.distri));
			}
			Map<String, Object> express = new LinkedHashMap<>();
			express.put("order_serial", order.serial);
			express.put("create_time", order.time);
			express.put("delivery_addr", order.addr);
			express.put("delivery_phone", order.phone);
			express.put("order_price", money(order.price));
			List<Object> products = new ArrayList<>();
			for (Map<String, Object> product : order.products) {
				Map<String, String> shown = new LinkedHashMap<>();
				shown.put("order_serial", order.serial);
				shown.put("product_id", (String) product.get("product_id"));
				shown.put("product_name", (String) product.get("product_name"));
				shown.put("product_price", money((double) product.get("product_price")));
				double amount = (double) product.get("product_amount");
				shown.put("product_amount", amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount));
				shown.put("product_status", (String) product.get("product_status"));
				products.add(shown);
			}
			express.put("subList", products);
			((List<Object>) group.get("subList")).add(0, express);
		}
		return new ArrayList<>(groups.values());
	}

	/** The order list tab an order status falls in: 2 to pay, 3 not arrived, 4 to receive, 5 done; null for cancelled. */
	private static String tab(String status) {
		switch (status) {
		case "21":
			return "2";
		case "5":
			return "3";
		case "3":
			return "5";
		case "4":
		case "23":
			return null;
		default:
			return "4";
		}
	}

	private Order order(String userId, String serial) {
		for (Order order : orders) {
			if (order.userId.equals(userId) && order.serial.equals(serial)) {
				return order;
			}
		}
		return null;
	}

	private static Map<String, Object> product(Order order, String productId) {
		for (Map<String, Object> product : order.products) {
			if (product.get("product_id").equals(productId)) {
				return product;
			}
		}
		return null;
	}

	/** Whether the user has an order that is not cancelled: then no first-order discount. */
	private boolean hasOrdered(String userId) {
		for (Order order : orders) {
			if (order.userId.equals(userId) && !"4".equals(order.status) && !"23".equals(order.status)) {
				return true;
			}
		}
		return false;
	}

	private List<Card> usableCards(String userId) {
		List<Card> found = new ArrayList<>();
		for (Card card : cards) {
			if (userId.equals(card.owner) && "3".equals(card.status) && card.balance > 0) {
				found.add(card);
			}
		}
		return found;
	}

	private double balance(String userId) {
		double sum = 0;
		for (Card card : usableCards(userId)) {
			sum += card.balance;
		}
		return cents(sum);
	}

	private static Map<String, String> shown(Card card) {
		Map<String, String> shown = new LinkedHashMap<>();
		shown.put("qxcard_no", card.no);
		shown.put("qxcard_value", card.value);
		shown.put("qxcard_balance", money(card.balance));
		shown.put("expire_time", card.expire);
		shown.put("qxcard_status", card.status);
		return shown;
	}

	private void addComment(Map<String, String> user, String productId, String serial, String text, int level, String pics, String time) {
		Map<String, Object> comment = new LinkedHashMap<>();
		comment.put("comment_id", comments.size() + 1);
		comment.put("product_id", productId);
		comment.put("serial_id", serial);
		comment.put("comment_username", user.get("nick") == null || user.get("nick").isEmpty() ? user.get("username") : user.get("nick"));
		comment.put("comment_dec", text);
		comment.put("comment_level", level);
		if (!pics.isEmpty()) {
			comment.put("comment_pics", pics);
		}
		comment.put("createTime", time);
		comments.add(comment);
	}

	private static double payoff(Order order) {
		double sum = order.firstPayOff;
		for (Map<String, Object> product : order.products) {
			sum += (double) product.get("payoff_price");
		}
		return sum;
	}

	/** The card pay password the server holds for a user, or null: for a test to see what a reset left. */
	public static String payPassword(StandInServer server, String userId) {
		OrderRoutes orders = null;
		for (StandInServer.Routes routes : server.areas) {
			if (routes instanceof OrderRoutes) {
				orders = (OrderRoutes) routes;
			}
		}
		synchronized (orders) {
			return orders.payPasswords.get(userId);
		}
	}

	private static String userId(StandInServer server, String username) {
		return server.findUser("username", username).get("user_id");
	}

	private static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
		return m;
	}

	private static double number(Object value) {
		return value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
	}

	private static double cents(double money) {
		return Math.round(money * 100) / 100.0;
	}

	private static String money(double money) {
		return String.format("%.2f", money);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static <T> List<T> page(List<T> all, StandInServer.Request r) {
		int index = r.q("index") == null ? 1 : Math.max(1, Integer.parseInt(r.q("index")));
		int size = r.q("size") == null ? all.size() : Integer.parseInt(r.q("size"));
		return new ArrayList<>(all.subList(Math.min(index - 1, all.size()), Math.min(index - 1 + size, all.size())));
	}

	/** The reply with an int result_code, for the beans that read it as an int. */
	private static Object intCoded(Object reply) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) reply;
		map.put("result_code", Integer.parseInt((String) map.get("result_code")));
		return map;
	}
}

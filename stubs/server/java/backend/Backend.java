// Stand-in for the app's REST backend: HTTP plumbing (JDK HttpServer on 127.0.0.1), JSON helpers and the in-memory store seeded from /backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
	interface Route { JsonObject call(Map<String, String> q, JsonObject body); }

	static final Set<String> DELIV = Set.of("4", "2", "3", "40", "5", "6");
	public final JsonObject data;
	public final int port;
	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<>();
	private final byte[] png;

	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("backend stand-in on http://127.0.0.1:" + b.port);
	}

	private Backend(int port) throws IOException {
		this.port = port;
		data = JsonParser.parseString(new String(res("/backend/seed.json"), UTF_8)).getAsJsonObject();
		png = res("/backend/placeholder.png");
		load();
		new MerchantApi(this);
		new StaffApi(this);
		routes.put("/version.json", (q, b) -> {
			JsonObject v = data.getAsJsonObject("version"), r = new JsonObject();
			r.addProperty("versionCode", v.get("versionCode").getAsInt());
			r.addProperty("versionName", s(v, "versionName"));
			r.addProperty("url", "http://127.0.0.1:" + this.port + "/" + s(v, "apk"));
			return r;
		});
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] res(String name) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream(name)) {
			if (in == null) throw new IOException("missing resource " + name);
			return in.readAllBytes();
		}
	}

	void route(String service, Route r) {
		routes.put("/webservice/rest/" + service + ".json", r);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json;charset=utf-8";
		int status = 200;
		byte[] out;
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			Route r = routes.get(path);
			if (path.startsWith("/images/") && find("goods", "imgMobile", path.substring("/images/".length())) != null) {
				out = png;
				type = "image/png";
			} else if (r == null) {
				status = 404;
				out = err("404", "no such service: " + path).toString().getBytes(UTF_8);
			} else {
				String text = new String(in, UTF_8).trim();
				JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
				out = r.call(query(ex.getRequestURI().getRawQuery()), body).toString().getBytes(UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = err("500", String.valueOf(e)).toString().getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null) for (String p : raw.split("&")) {
			int i = p.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), UTF_8);
			if (!k.isEmpty()) m.put(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), UTF_8));
		}
		return m;
	}

	// ---- JSON helpers ----
	static JsonObject o(Object... kv) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
			else r.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
		}
		return r;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String q(Map<String, String> q, String k) {
		return q.getOrDefault(k, "").trim();
	}

	static double n(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.ROOT, "%.2f", d + 0.0);
	}

	static String qty(double d) {
		return BigDecimal.valueOf(d).setScale(3, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static JsonObject ok(String msg) {
		return o("code", "0", "message", msg);
	}

	static JsonObject err(String code, String msg) {
		return o("code", code, "message", msg);
	}

	static JsonArray jarr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	static LocalDate today() {
		return LocalDate.now();
	}

	// lenient yyyy-M-d with an optional trailing time; null when it does not start with a date
	static LocalDate date(String s) {
		try {
			String[] p = s.trim().split("[ T]")[0].split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	static boolean within(String day, String from, String to) {
		LocalDate d = date(day), f = date(from), t = date(to);
		return d != null && (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t));
	}

	// one page of items; page numbers are 1-based, totalPage = ceil(total/pageSize)
	static JsonObject page(List<JsonObject> items, Map<String, String> q, String pageKey) {
		long size = Math.max(1, (long) n(q(q, "pageSize")));
		long page = Math.max(1, (long) n(q(q, pageKey)));
		if (q(q, "pageSize").isEmpty()) size = 10;
		long from = Math.min(items.size(), (page - 1) * size), to = Math.min(items.size(), from + size);
		JsonObject r = list("没有数据", items.subList((int) from, (int) to));
		r.addProperty("totalPage", (items.size() + size - 1) / size);
		return r;
	}

	// a success answer with the items as its list, or the given message when there are none
	static JsonObject list(String none, List<JsonObject> items) {
		JsonObject r = ok(items.isEmpty() ? none : "查询成功");
		r.add("list", jarr(items));
		return r;
	}

	// [this year (months 1..now), last year (months 1..12)] of month sums keyed "yyyy-M"
	static JsonObject trend(Map<String, Double> sums) {
		LocalDate t = today();
		List<JsonObject> years = new ArrayList<>();
		for (int y : new int[]{t.getYear(), t.getYear() - 1}) {
			JsonArray months = new JsonArray();
			for (int m = 1; m <= (y == t.getYear() ? t.getMonthValue() : 12); m++)
				months.add(o("month", m, "amountData", money(sums.getOrDefault(y + "-" + m, 0.0))));
			years.add(o("year", y, "subjectData", months));
		}
		return list("", years);
	}

	// ---- store ----
	public JsonArray table(String name) {
		return data.getAsJsonArray(name);
	}

	public List<JsonObject> all(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : table(name)) l.add(e.getAsJsonObject());
		return l;
	}

	public JsonObject find(String name, String key, String val) {
		for (JsonObject x : all(name)) if (s(x, key).equals(val) && !val.isEmpty()) return x;
		return null;
	}

	public JsonObject order(String orderId) {
		for (JsonObject x : all("orders")) if (s(head(x), "orderId").equals(orderId)) return x;
		return null;
	}

	static JsonObject head(JsonObject order) {
		return order.getAsJsonObject("orderHead");
	}

	List<JsonObject> orders(Predicate<JsonObject> keep) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : all("orders")) if (keep.test(x)) l.add(x);
		l.sort(Comparator.comparing((JsonObject x) -> s(head(x), "orderDate"))
				.thenComparing(x -> Long.parseLong(s(head(x), "orderId"))).reversed());
		return l;
	}

	String nextOrderId() {
		long max = 0;
		for (JsonObject x : all("orders")) max = Math.max(max, (long) n(s(head(x), "orderId")));
		return String.valueOf(max + 1);
	}

	// the amount the client shows for an order in its status
	static double amount(JsonObject order) {
		JsonObject h = head(order);
		return n(s(h, switch (s(h, "status")) {
			case "0" -> "totalCost";
			case "1" -> "checkTotalCost";
			case "2", "3" -> "delivTotalCost";
			default -> "realTotalCost";
		}));
	}

	// recomputes the head totals of each stage from the lines, service fee and special cost
	static void totals(JsonObject order) {
		JsonObject h = head(order), sp = order.getAsJsonObject("orderSpecial");
		String st = s(h, "status");
		double t = 0, c = 0, d = 0, r = 0;
		for (JsonElement e : order.getAsJsonArray("orderList")) {
			JsonObject l = e.getAsJsonObject();
			t += n(s(l, "totalCost"));
			c += n(s(l, "checkCost"));
			d += n(s(l, "delivCost"));
			r += n(s(l, "realCost"));
		}
		double rise = n(s(h, "totalRiseCost"));
		h.addProperty("totalCost", money(t + rise + n(s(sp, "setCost"))));
		h.addProperty("checkTotalCost", "0".equals(st) ? "" : money(c + rise + n(s(sp, "checkCost"))));
		boolean dv = DELIV.contains(st);
		h.addProperty("delivTotalGoodsCost", dv ? money(d) : "");
		h.addProperty("delivTotalCost", dv ? money(d + n(s(h, "delivTotalRiseCost")) + n(s(sp, "delivCost"))) : "");
		h.addProperty("realTotalGoodsCost", dv ? money(r) : "");
		h.addProperty("realTotalCost", dv ? money(r + n(s(h, "realTotalRiseCost")) + n(s(sp, "confirmCost"))) : "");
	}

	static void fill(JsonObject order, String status) {
		JsonObject h = head(order), sp = order.getAsJsonObject("orderSpecial");
		boolean dv = DELIV.contains(status);
		h.addProperty("status", status);
		for (JsonElement e : order.getAsJsonArray("orderList")) {
			JsonObject l = e.getAsJsonObject();
			double q = n(s(l, "goodsAmountUnit"));
			if (!"0".equals(status) && s(l, "checkCost").isEmpty()) stage(l, "check", q);
			if (dv && s(l, "delivCost").isEmpty()) stage(l, "deliv", q);
			if (dv && s(l, "realCost").isEmpty()) stage(l, "real", q);
		}
		for (String k : new String[]{"delivTotalRiseCost", "realTotalRiseCost"})
			if (dv && s(h, k).isEmpty()) h.addProperty(k, money(n(s(h, "totalRiseCost"))));
		if (sp != null) for (String k : new String[]{"checkCost", "delivCost", "confirmCost"})
			if ((k.equals("checkCost") ? !"0".equals(status) : dv) && s(sp, k).isEmpty()) sp.addProperty(k, money(n(s(sp, "setCost"))));
		totals(order);
	}

	static void stage(JsonObject line, String prefix, double q) {
		double p = n(s(line, "unitPrice"));
		line.addProperty(prefix + "Price", money(p));
		line.addProperty(prefix + "AmountUnit", qty(q));
		line.addProperty(prefix + "Cost", money(p * q));
	}

	JsonObject ent(String entId) {
		return find("ents", "entId", entId);
	}

	// price and previous price of a goods for an enterprise (its usual-goods price if set)
	String[] price(String entId, JsonObject g) {
		for (JsonObject a : all("advance"))
			if (s(a, "entId").equals(entId) && s(a, "goodsId").equals(s(g, "goodsId")) && !s(a, "price").isEmpty())
				return new String[]{s(a, "price"), s(a, "lastPrice")};
		return new String[]{s(g, "finalPrice"), s(g, "lastFinalPrice")};
	}

	// billing period of an ent containing day: {start, end, payLimit}
	static LocalDate[] period(JsonObject ent, LocalDate day) {
		LocalDate anchor = date(s(ent, "billAnchor"));
		long len = (long) n(s(ent, "billDays"));
		long k = Math.floorDiv(ChronoUnit.DAYS.between(anchor, day), len);
		LocalDate start = anchor.plusDays(k * len), end = start.plusDays(len - 1);
		return new LocalDate[]{start, end, end.plusDays((long) n(s(ent, "payDays")))};
	}

	JsonObject line(String orderId, String listId, JsonObject g, String price, double q, String pcs, String use) {
		JsonObject l = o("orderListId", listId, "orderId", orderId, "goodsId", s(g, "goodsId"), "goodsName", s(g, "goodsName"),
				"goodsSn", s(g, "goodsSn"), "goodsUnit", s(g, "goodsUnit"), "goodsSpec", s(g, "goodsSpec"),
				"goodsAmountUnit", qty(q), "goodsAmountSpec", pcs, "goodsUse", use, "unitPrice", money(n(price)),
				"totalCost", money(n(price) * q), "isRise", "0");
		for (String k : new String[]{"checkPrice", "checkAmountUnit", "checkCost", "delivPrice", "delivAmountUnit", "delivCost",
				"realPrice", "realAmountUnit", "realCost"}) l.addProperty(k, "");
		return l;
	}

	JsonObject newHead(String id, JsonObject ent, String orderDate, String status) {
		LocalDate[] p = period(ent, date(orderDate));
		return o("orderId", id, "orderNo", "D" + orderDate.replace("-", "") + id, "orderDate", orderDate, "status", status,
				"entId", s(ent, "entId"), "orderType", "1", "orderContact", s(ent, "orderContact"), "orderMobile", s(ent, "orderMobile"),
				"orderAddr", s(ent, "orderAddr"), "billStartDate", p[0], "billLimitDate", p[1], "payLimitDate", p[2],
				"totalRiseCost", "0.00", "delivTotalRiseCost", "", "realTotalRiseCost", "");
	}

	// ---- seed ----
	private void load() {
		dates(data);
		JsonArray comments = new JsonArray();
		int i = 0;
		for (JsonElement e : table("comments")) {
			JsonArray c = e.getAsJsonArray();
			comments.add(o("commentsId", ++i, "goodsId", c.get(0).getAsString(), "commentsUser", c.get(1).getAsString(),
					"commentsUserId", "", "commentsDesc", c.get(2).getAsString(), "rating", c.get(3).getAsString(),
					"commentsDate", c.get(4).getAsString(), "commentsStatus", c.size() > 5 ? c.get(5).getAsString() : "1"));
		}
		data.add("comments", comments);
		JsonArray orders = new JsonArray();
		for (JsonObject c : all("orders")) {
			String id = s(c, "id"), st = s(c, "st");
			JsonObject ent = ent(s(c, "ent"));
			JsonObject h = newHead(id, ent, s(c, "d"), st), order = o("orderHead", h);
			h.addProperty("totalRiseCost", money(n(s(c, "rise"))));
			JsonArray lines = new JsonArray(), l = c.getAsJsonArray("l");
			for (JsonElement e : l) {
				JsonArray a = e.getAsJsonArray();
				JsonObject g = find("goods", "goodsId", a.get(0).getAsString());
				lines.add(line(id, id + (lines.size() + 1), g, price(s(ent, "entId"), g)[0], a.get(1).getAsDouble(), a.get(2).getAsString(), ""));
			}
			order.add("orderList", lines);
			if (c.has("sp")) {
				JsonArray sp = c.getAsJsonArray("sp");
				order.add("orderSpecial", o("specialId", id, "orderId", id, "catId", "8", "goodsId", "900", "specialDesc", sp.get(0).getAsString(),
						"setCost", money(sp.get(1).getAsDouble()), "checkCost", "", "delivCost", "", "confirmCost", "", "auditResult", "1"));
			}
			fill(order, st);
			for (int j = 0; j < l.size(); j++) {
				JsonArray a = l.get(j).getAsJsonArray();
				if (a.size() > 3 && DELIV.contains(st)) {
					stage(lines.get(j).getAsJsonObject(), "deliv", a.get(3).getAsDouble());
					stage(lines.get(j).getAsJsonObject(), "real", a.get(a.size() > 4 ? 4 : 3).getAsDouble());
				}
			}
			totals(order);
			orders.add(order);
		}
		data.add("orders", orders);
		JsonArray ins = new JsonArray();
		for (JsonObject c : all("instocks")) {
			String id = s(c, "id");
			JsonObject sup = find("suppliers", "supplierId", s(c, "sup"));
			JsonObject in = o("instockId", id, "instockNo", "RK" + s(c, "t").substring(0, 10).replace("-", "") + id,
					"supplierId", s(sup, "supplierId"), "instockTime", s(c, "t"), "creTime", s(c, "t"), "status", s(c, "st"));
			JsonArray lines = new JsonArray();
			int k = 0;
			for (JsonElement e : c.getAsJsonArray("l")) {
				JsonArray a = e.getAsJsonArray();
				JsonObject g = find("goods", "goodsId", a.get(0).getAsString());
				double q = a.get(1).getAsDouble(), p = a.get(3).getAsDouble();
				lines.add(o("instockId", id, "instockListId", id + (++k), "goodsId", s(g, "goodsId"), "belongUser", s(sup, "supplierName"),
						"belongUserId", s(sup, "supplierId"), "goodsName", s(g, "goodsName"), "goodsSn", s(g, "goodsSn"),
						"goodsAmountSpec", a.get(2).getAsString(), "goodsAmountUnit", qty(q), "goodsUnit", s(g, "goodsUnit"),
						"goodsSpec", s(g, "goodsSpec"), "unitPrice", money(p), "message", "", "instockCost", money(p * q), "describe", "", "note", ""));
			}
			in.add("list", lines);
			instockCost(in);
			ins.add(in);
		}
		data.add("instocks", ins);
	}

	static void instockCost(JsonObject in) {
		double t = 0;
		for (JsonElement e : in.getAsJsonArray("list")) t += n(s(e.getAsJsonObject(), "instockCost"));
		in.addProperty("instockCost", money(t));
	}

	// "@-3" -> the date 3 days before today, "@0 08:00:00" -> today at that time
	private static JsonElement dates(JsonElement e) {
		if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(dates(m.getValue()));
		else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, dates(e.getAsJsonArray().get(i)));
		else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@-?\\d+( .*)?")) {
			String[] p = e.getAsString().substring(1).split(" ", 2);
			return new JsonPrimitive(today().plusDays(Long.parseLong(p[0])) + (p.length > 1 ? " " + p[1] : ""));
		}
		return e;
	}
}

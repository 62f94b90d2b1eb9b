// Stand-in for the app's REST backend: the manager, distributor and supplier endpoints (enterprises, routes, purchases, stock-ins, supplier flow).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.Backend.*;

class StaffApi {
	private final Backend b;

	StaffApi(Backend b) {
		this.b = b;
		b.route("getEntInfoListService/getEntInfoList", this::getEntInfoList);
		b.route("getEntOrderService/findEntOrderPage", this::findEntOrderPage);
		b.route("getRoadService/findRoad", this::findRoad);
		b.route("getRoadOrderService/findRoadOrder", this::findRoadOrder);
		b.route("lhnManagerService/queryCgd", this::queryCgd);
		b.route("lhnManagerService/queryCgdInfo", this::queryCgdInfo);
		b.route("lhnManagerService/queryPurchase", this::queryPurchase);
		b.route("lhnManagerService/queryPurchaseDetail", this::queryPurchaseDetail);
		b.route("lhnManagerService/updatePurchase", this::updatePurchase);
		b.route("getSupplierFlowService/findSupplierFlowPage", this::findSupplierFlowPage);
		b.route("statService/statSupplierOrderAmount", this::statSupplierOrderAmount);
	}

	JsonObject getEntInfoList(Map<String, String> q, JsonObject body) {
		JsonObject u = b.find("users", "userId", q(q, "userId"));
		String type = q(q, "userType"), entId = q(q, "entId").isEmpty() ? s(u, "entId") : q(q, "entId");
		if (u == null || !s(u, "userType").equals(type)) return err("1", "用户信息有误");
		if (!Set.of("0", "2").contains(type)) return err("1", "无权查看企业");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : b.all("ents")) {
			String manager = s(b.find("roads", "roadId", s(e, "roadId")), "userId");
			if ("1".equals(s(e, "entType")) && ("0".equals(type) ? manager.equals(s(u, "userId")) : s(e, "groupId").equals(entId)))
				l.add(o("entId", s(e, "entId"), "entName", s(e, "entName")));
		}
		return list("没有企业", l);
	}

	JsonObject entOrder(JsonObject x) {
		JsonObject h = head(x);
		return o("orderId", s(h, "orderId"), "orderNo", s(h, "orderNo"), "orderDate", s(h, "orderDate"), "status", s(h, "status"),
				"entName", s(b.ent(s(h, "entId")), "entName"), "orderContact", s(h, "orderContact"), "orderMobile", s(h, "orderMobile"),
				"totalCost", s(h, "totalCost"), "totalRiseCost", s(h, "totalRiseCost"), "realTotalCost", s(h, "realTotalCost"),
				"realTotalRiseCost", s(h, "realTotalRiseCost"), "list", x.getAsJsonArray("orderList").deepCopy());
	}

	JsonObject findEntOrderPage(Map<String, String> q, JsonObject body) {
		JsonObject g = b.ent(q(q, "entId"));
		if (g == null || !"2".equals(s(g, "entType"))) return err("1", "经销商信息有误");
		List<JsonObject> l = new ArrayList<>();
		double total = 0;
		for (JsonObject x : b.orders(x -> s(b.ent(s(head(x), "entId")), "groupId").equals(s(g, "entId"))
				&& within(s(head(x), "orderDate"), q(q, "orderDateStart"), q(q, "orderDateEnd")))) {
			JsonObject row = entOrder(x);
			total += n(s(row, Set.of("0", "1", "2", "3").contains(s(row, "status")) ? "totalCost" : "realTotalCost"));
			l.add(row);
		}
		JsonObject r = page(l, q, "page");
		r.addProperty("totalOrderMoney", money(total));
		return r;
	}

	JsonObject findRoad(Map<String, String> q, JsonObject body) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject r : b.all("roads"))
			if (s(r, "userId").equals(q(q, "userId"))) l.add(o("roadId", s(r, "roadId"), "roadCode", s(r, "roadCode"), "roadName", s(r, "roadName")));
		return list("没有线路", l);
	}

	JsonObject findRoadOrder(Map<String, String> q, JsonObject body) {
		String road = q(q, "roadId"), day = q(q, "orderDate");
		if (b.find("roads", "roadId", road) == null) return err("1", "线路不存在");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : b.orders(x -> s(b.ent(s(head(x), "entId")), "roadId").equals(road)
				&& (day.isEmpty() || within(s(head(x), "orderDate"), day, day))
				&& (!"1".equals(q(q, "isDaiFaHuo")) || "4".equals(s(head(x), "status"))))) l.add(entOrder(x));
		return page(l, q, "page");
	}

	JsonObject queryCgd(Map<String, String> q, JsonObject body) {
		LocalDate d = date(q(q, "dateTime"));
		String sup = q(q, "supplierId");
		if (d == null) return err("1", "日期有误");
		Map<String, double[]> rows = new TreeMap<>();
		for (JsonObject x : b.orders(x -> d.equals(date(s(head(x), "orderDate")))))
			for (JsonElement e : x.getAsJsonArray("orderList"))
				rows.computeIfAbsent(s(e.getAsJsonObject(), "goodsId"), k -> new double[3])[0] += n(s(e.getAsJsonObject(), "goodsAmountUnit"));
		for (JsonObject in : b.all("instocks"))
			for (JsonElement e : in.getAsJsonArray("list")) {
				double[] r = rows.computeIfAbsent(s(e.getAsJsonObject(), "goodsId"), k -> d.equals(date(s(in, "instockTime"))) ? new double[3] : null);
				if (r == null) continue;
				double a = n(s(e.getAsJsonObject(), "goodsAmountUnit"));
				if ("0".equals(s(in, "status"))) r[2] += a;
				else if (d.equals(date(s(in, "instockTime")))) r[1] += a;
			}
		List<JsonObject> l = new ArrayList<>();
		for (Map.Entry<String, double[]> m : rows.entrySet()) {
			JsonObject g = b.find("goods", "goodsId", m.getKey());
			if (!sup.isEmpty() && !s(g, "supplierId").equals(sup)) continue;
			double[] r = m.getValue();
			double stock = n(s(b.data.getAsJsonObject("stock"), m.getKey()));
			l.add(o("goodsId", m.getKey(), "goodsName", s(g, "goodsName"), "goodsSn", s(g, "goodsSn"), "goodsUnit", s(g, "goodsUnit"),
					"goodsSpec", s(g, "goodsSpec"), "orderGoodsSum", qty(r[0]), "instockGoodsSum", qty(r[1]), "stockGoodsSum", qty(stock),
					"yuinstockGoodsSum", qty(r[2]), "needCaiGoodsSum", qty(Math.max(0, r[0] - stock - r[2]))));
		}
		l.sort(Comparator.comparing(x -> s(x, "goodsSn")));
		return page(l, q, "page");
	}

	JsonObject queryCgdInfo(Map<String, String> q, JsonObject body) {
		LocalDate d = date(q(q, "orderDate"));
		if (d == null) return err("1", "日期有误");
		JsonArray cont = new JsonArray();
		double amount = 0, pc = 0;
		for (JsonObject x : b.orders(x -> d.equals(date(s(head(x), "orderDate")))))
			for (JsonElement e : x.getAsJsonArray("orderList")) {
				JsonObject l = e.getAsJsonObject();
				if (!s(l, "goodsId").equals(q(q, "goodsId"))) continue;
				amount += n(s(l, "goodsAmountUnit"));
				pc += n(s(l, "goodsAmountSpec"));
				cont.add(o("orderNo", s(head(x), "orderNo"), "amountNum", s(l, "goodsAmountUnit"), "goodsUnit", s(l, "goodsUnit"),
						"pcNum", s(l, "goodsAmountSpec")));
			}
		JsonObject r = ok(cont.isEmpty() ? "没有订单数据" : "查询成功");
		r.add("object", o("cgdInfoCont", cont, "amountAll", qty(amount), "pcAll", qty(pc)));
		return r;
	}

	JsonObject queryPurchase(Map<String, String> q, JsonObject body) {
		String st = q(q, "status");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject in : b.all("instocks"))
			if (st.isEmpty() || s(in, "status").equals(st)) {
				JsonObject sup = b.find("suppliers", "supplierId", s(in, "supplierId"));
				l.add(o("instockId", s(in, "instockId"), "instockNo", s(in, "instockNo"), "instockTime", s(in, "instockTime"),
						"supplierName", s(sup, "supplierName"), "contact", s(sup, "contact"), "contactMobile", s(sup, "contactMobile"),
						"instockCost", s(in, "instockCost")));
			}
		l.sort(Comparator.comparing((JsonObject x) -> s(x, "instockTime")).reversed());
		return page(l, q, "page");
	}

	JsonObject queryPurchaseDetail(Map<String, String> q, JsonObject body) {
		JsonObject in = b.find("instocks", "instockId", q(q, "instockId"));
		if (in == null) return err("1", "入库单不存在");
		JsonObject r = ok("查询成功");
		r.add("list", in.getAsJsonArray("list").deepCopy());
		return r;
	}

	JsonObject updatePurchase(Map<String, String> q, JsonObject r) {
		JsonObject in = b.find("instocks", "instockId", s(r, "instockId"));
		JsonArray items = r.has("goodsInstockList") && r.get("goodsInstockList").isJsonArray() ? r.getAsJsonArray("goodsInstockList") : new JsonArray();
		if (in == null) return err("1", "入库单不存在");
		if (!"0".equals(s(in, "status"))) return err("1", "该入库单已确认");
		if (items.isEmpty()) return err("1", "没有入库商品");
		Map<JsonObject, JsonObject> match = new HashMap<>();
		for (JsonElement x : items) {
			JsonObject i = x.getAsJsonObject(), found = null;
			for (JsonElement e : in.getAsJsonArray("list"))
				if (s(e.getAsJsonObject(), "instockListId").equals(s(i, "instockListId"))) found = e.getAsJsonObject();
			if (found == null) return err("1", s(i, "goodsName") + "不在该入库单中");
			match.put(i, found);
		}
		boolean done = !"0".equals(s(r, "instockStatus"));
		JsonObject stock = b.data.getAsJsonObject("stock");
		match.forEach((i, l) -> {
			double a = n(s(i, "goodsAmountUnit")), p = n(s(i, "unitPrice"));
			l.addProperty("goodsAmountUnit", qty(a));
			l.addProperty("unitPrice", money(p));
			l.addProperty("instockCost", money(a * p));
			if (done) stock.addProperty(s(l, "goodsId"), qty(n(s(stock, s(l, "goodsId"))) + a));
		});
		instockCost(in);
		in.addProperty("status", s(r, "instockStatus").isEmpty() ? "1" : s(r, "instockStatus"));
		in.addProperty("confirmUserId", s(r, "userId"));
		in.addProperty("confirmTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		return o("code", "0", "message", "入库确认成功", "instockCost", s(in, "instockCost"));
	}

	JsonObject findSupplierFlowPage(Map<String, String> q, JsonObject body) {
		JsonObject sup = b.find("suppliers", "supplierId", q(q, "supplierId"));
		if (sup == null) return err("1", "供应商信息有误");
		List<JsonObject> l = new ArrayList<>();
		double total = 0;
		for (JsonObject in : b.all("instocks"))
			if (s(in, "supplierId").equals(s(sup, "supplierId")) && within(s(in, "creTime"), q(q, "dateStart"), q(q, "dateEnd"))) {
				total += n(s(in, "instockCost"));
				l.add(o("creTime", s(in, "creTime"), "instockNo", s(in, "instockNo"), "instockCost", s(in, "instockCost"),
						"list", in.getAsJsonArray("list").deepCopy()));
			}
		l.sort(Comparator.comparing((JsonObject x) -> s(x, "creTime")).reversed());
		JsonObject r = page(l, q, "page");
		r.addProperty("supplierName", s(sup, "supplierName"));
		r.addProperty("totalInstockMoney", money(total));
		return r;
	}

	JsonObject statSupplierOrderAmount(Map<String, String> q, JsonObject body) {
		String sup = q(q, "supplierId");
		if (b.find("suppliers", "supplierId", sup) == null) return err("1", "供应商信息有误");
		Map<String, Double> sums = new HashMap<>();
		for (JsonObject in : b.all("instocks"))
			if (s(in, "supplierId").equals(sup)) {
				LocalDate d = date(s(in, "instockTime"));
				sums.merge(d.getYear() + "-" + d.getMonthValue(), n(s(in, "instockCost")), Double::sum);
			}
		return trend(sums);
	}
}

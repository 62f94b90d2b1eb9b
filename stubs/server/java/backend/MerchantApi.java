// Stand-in for the app's REST backend: login, password, notices, goods, and the merchant's ordering, bill and order endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.*;

class MerchantApi {
	private final Backend b;

	MerchantApi(Backend b) {
		this.b = b;
		b.route("userLoginService/login", this::login);
		b.route("userPasswordUpdateService/updatePassword", this::updatePassword);
		b.route("userNoticeService/getMyNotice", this::getMyNotice);
		b.route("userNoticeService/getNoticeContent", this::getNoticeContent);
		b.route("getParaCategoryService/findParaCategory", this::findParaCategory);
		b.route("getGoodsInfoService/findGoodsInfo", this::findGoodsInfo);
		b.route("getGoodsInfoDetailService/findGoodsInfoDetail", this::findGoodsInfoDetail);
		b.route("getGoodsCommentsService/findGoodsComments", this::findGoodsComments);
		b.route("placeOrderService/showNewIcon", this::showNewIcon);
		b.route("placeOrderService/advanceGoodsGet", this::advanceGoodsGet);
		b.route("placeOrderService/trolleyModify", this::trolleyModify);
		b.route("placeOrderService/dispatchGet", this::dispatchGet);
		b.route("placeOrderService/orderSave", this::orderSave);
		b.route("placeOrderService/orderHisList", this::orderHisList);
		b.route("placeOrderService/orderCustomConfirm", this::orderCustomConfirm);
		b.route("placeOrderService/entAccountInfo", this::entAccountInfo);
		b.route("billPaymentService/queryBillPayment", this::queryBillPayment);
		b.route("statService/statOrderAmountTrend", this::statOrderAmountTrend);
	}

	JsonObject login(Map<String, String> q, JsonObject body) {
		String name = q(q, "loginName"), pw = q(q, "password");
		JsonObject u = b.find("users", "loginName", name);
		if (name.isEmpty() || pw.isEmpty()) return o("code", "1", "text", "请输入用户名和密码", "message", "请输入用户名和密码");
		if (u == null || !s(u, "password").equals(pw)) return o("code", "1", "text", "用户名或密码错误", "message", "用户名或密码错误");
		JsonObject bu = o("userId", s(u, "userId"), "userType", s(u, "userType"), "loginName", name, "userName", s(u, "userName"));
		if (u.has("entId")) bu.addProperty("entId", s(u, "entId"));
		if (u.has("supplierId")) bu.addProperty("supplierId", s(u, "supplierId"));
		return o("code", "0", "text", "登录成功", "message", "登录成功", "baseUser", bu);
	}

	JsonObject updatePassword(Map<String, String> q, JsonObject body) {
		JsonObject u = b.find("users", "loginName", q(q, "loginName"));
		if (u == null || !s(u, "password").equals(q(q, "oldPassword"))) return err("1", "原密码错误");
		if (q(q, "password").isEmpty()) return err("1", "新密码不能为空");
		u.addProperty("password", q(q, "password"));
		return ok("修改成功");
	}

	JsonObject getMyNotice(Map<String, String> q, JsonObject body) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : b.all("notices")) if (s(x, "userId").equals(q(q, "userId"))) l.add(x);
		l.sort(Comparator.comparing((JsonObject x) -> s(x, "creTime")).reversed());
		return list("没有公告", l);
	}

	JsonObject getNoticeContent(Map<String, String> q, JsonObject body) {
		JsonObject x = b.find("notices", "noticeId", q(q, "noticeId"));
		if (x == null) return err("1", "公告不存在");
		x.addProperty("readFlag", "1");
		return o("code", "0", "message", "已读", "object", x);
	}

	JsonObject findParaCategory(Map<String, String> q, JsonObject body) {
		String parent = q.containsKey("parentId") ? q(q, "parentId") : "0";
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : b.all("cats")) if (s(c, "parentId").equals(parent)) l.add(c);
		l.sort(Comparator.comparingDouble(c -> n(s(c, "sortNo"))));
		return page(l, q, "page");
	}

	JsonObject goods(JsonObject g) {
		JsonObject r = g.deepCopy();
		double sold = 0;
		for (JsonObject x : b.all("orders"))
			for (JsonElement e : x.getAsJsonArray("orderList"))
				if (s(e.getAsJsonObject(), "goodsId").equals(s(g, "goodsId"))) sold += n(s(e.getAsJsonObject(), "goodsAmountUnit"));
		r.addProperty("xiaoLiang", qty(sold));
		r.addProperty("jiaGe", s(g, "finalPrice"));
		r.addProperty("lastJiaGe", s(g, "lastFinalPrice"));
		r.addProperty("supplierName", s(b.find("suppliers", "supplierId", s(g, "supplierId")), "supplierName"));
		return r;
	}

	JsonObject findGoodsInfo(Map<String, String> q, JsonObject body) {
		String cat = q(q, "catId"), name = q(q, "goodsName"), sn = q(q, "goodsSn");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject g : b.all("goods"))
			if ("1".equals(s(g, "upUnder")) && (cat.isEmpty() || "0".equals(cat) || s(g, "catId").equals(cat))
					&& s(g, "goodsName").contains(name) && (sn.isEmpty() || s(g, "goodsSn").equals(sn))
					&& (!"1".equals(q(q, "isPromotion")) || "1".equals(s(g, "isPromotion")))
					&& (!"1".equals(q(q, "isNew")) || "1".equals(s(g, "isNew")))) l.add(goods(g));
		l.sort(Comparator.comparingDouble(g -> n(s(g, "sortNo"))));
		return page(l, q, "page");
	}

	JsonObject findGoodsInfoDetail(Map<String, String> q, JsonObject body) {
		JsonObject g = b.find("goods", "goodsId", q(q, "goodsId"));
		return g == null ? err("1", "商品不存在") : o("code", "0", "message", "查询成功", "zdyGoodsInfoType", goods(g));
	}

	JsonObject findGoodsComments(Map<String, String> q, JsonObject body) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject c : b.all("comments"))
			if (s(c, "goodsId").equals(q(q, "goodsId")) && "1".equals(s(c, "commentsStatus"))) l.add(c);
		l.sort(Comparator.comparing((JsonObject c) -> s(c, "commentsDate")).thenComparingDouble(c -> n(s(c, "commentsId"))).reversed());
		return page(l, q, "page");
	}

	JsonObject showNewIcon(Map<String, String> q, JsonObject body) {
		for (JsonObject g : b.all("goods"))
			if ("1".equals(s(g, "isNew")) && "1".equals(s(g, "upUnder"))) return ok("有新品");
		return err("1", "暂无新品");
	}

	JsonObject merchant(String entId) {
		JsonObject e = b.ent(entId);
		return e != null && "1".equals(s(e, "entType")) ? e : null;
	}

	JsonObject advanceGoodsGet(Map<String, String> q, JsonObject body) {
		String entId = q(q, "entId"), type = q(q, "orderType");
		if (merchant(entId) == null) return err("1", "企业信息有误");
		if (!Set.of("1", "2", "3").contains(type)) return err("1", "配送类别有误");
		if (s(b.ent(entId), "closed").contains(type)) return err("2", "该配送类别的订货已截止，暂时不能下单");
		List<String> ids = new ArrayList<>();
		Map<String, String> usual = new HashMap<>();
		for (JsonObject a : b.all("advance")) if (s(a, "entId").equals(entId)) {
			ids.add(s(a, "goodsId"));
			usual.put(s(a, "goodsId"), s(a, "amount"));
		}
		for (JsonObject t : b.all("trolley")) if (s(t, "entId").equals(entId) && !ids.contains(s(t, "goodsId"))) ids.add(s(t, "goodsId"));
		List<JsonObject> l = new ArrayList<>();
		for (String id : ids) {
			JsonObject g = b.find("goods", "goodsId", id);
			String[] p = b.price(entId, g);
			l.add(o("entId", entId, "goodsId", id, "goodsName", s(g, "goodsName"), "goodsSn", s(g, "goodsSn"), "imgMobile", s(g, "imgMobile"),
					"goodsUnit", s(g, "goodsUnit"), "goodsAmountSpec", s(g, "goodsSpec"), "oldPrice", p[1], "oldAmountUnit", usual.getOrDefault(id, "0"),
					"entFinalPrice", p[0], "entLastFinalPrice", p[1], "finalNum", "", "finalPcNum", "", "finalPrice", "",
					"finalDesc", "", "index", l.size(), "bz", ""));
		}
		return list("没有可订商品", l);
	}

	JsonObject trolleyModify(Map<String, String> q, JsonObject body) {
		String entId = q(q, "entId"), id = q(q, "goodsId");
		if (merchant(entId) == null) return err("1", "企业信息有误");
		if (b.find("goods", "goodsId", id) == null) return err("1", "商品不存在");
		if (!"1".equals(q(q, "modifyType"))) return err("1", "不支持的操作");
		for (JsonObject t : b.all("trolley")) if (s(t, "entId").equals(entId) && s(t, "goodsId").equals(id)) return ok("商品已在订单中");
		b.table("trolley").add(o("entId", entId, "goodsId", id));
		return ok("已添加到订单");
	}

	JsonObject dispatchGet(Map<String, String> q, JsonObject body) {
		JsonObject e = merchant(q(q, "entId"));
		LocalDate d = date(q(q, "orderDate"));
		if (e == null) return err("1", "企业信息有误");
		if (d == null) return err("1", "配送日期有误");
		LocalDate[] p = period(e, d);
		return o("code", "0", "message", "查询成功", "orderAddr", s(e, "orderAddr"), "orderContact", s(e, "orderContact"),
				"orderMobile", s(e, "orderMobile"), "billStartDate", p[0], "billLimitDate", p[1], "payLimitDate", p[2]);
	}

	JsonObject orderSave(Map<String, String> q, JsonObject r) {
		String entId = s(r, "entId"), type = s(r, "orderType");
		JsonObject e = merchant(entId);
		LocalDate d = date(s(r, "orderDate"));
		JsonArray items = r.has("goodsList") && r.get("goodsList").isJsonArray() ? r.getAsJsonArray("goodsList") : new JsonArray();
		if (e == null) return err("1", "企业信息有误");
		if ("2".equals(s(bill(e), "code"))) return err("1", "您已超过最后付款期未付款,暂时不能下单");
		if (!type.isEmpty() && s(e, "closed").contains(type)) return err("1", "该配送类别的订货已截止，暂时不能下单");
		if (d == null) return err("1", "配送日期有误");
		if (d.isBefore(today())) return err("1", "配送日期不能早于今天");
		if (items.isEmpty()) return err("1", "没有要提交的商品");
		for (JsonElement x : items)
			if (b.find("goods", "goodsId", s(x.getAsJsonObject(), "goodsId")) == null) return err("1", "商品不存在：" + s(x.getAsJsonObject(), "goodsName"));
		String id = b.nextOrderId();
		JsonObject h = b.newHead(id, e, d.toString(), "0"), order = o("orderHead", h);
		for (String k : new String[]{"orderType", "orderAddr", "orderContact", "orderMobile", "billStartDate", "billLimitDate", "payLimitDate"})
			if (!s(r, k).isEmpty()) h.addProperty(k, s(r, k));
		JsonArray lines = new JsonArray();
		for (JsonElement x : items) {
			JsonObject i = x.getAsJsonObject(), g = b.find("goods", "goodsId", s(i, "goodsId"));
			lines.add(b.line(id, id + (lines.size() + 1), g, b.price(entId, g)[0], n(s(i, "goodsAmountUnit")), s(i, "goodsAmountSpec"), s(i, "goodsUse")));
		}
		order.add("orderList", lines);
		if (Set.of("1", "true").contains(s(r, "orSpecial")) && !s(r, "spcialDesc").isEmpty())
			order.add("orderSpecial", o("specialId", id, "orderId", id, "catId", s(r, "catId").isEmpty() ? "8" : s(r, "catId"),
					"goodsId", s(r, "goodsId"), "specialDesc", s(r, "spcialDesc"), "setCost", "", "checkCost", "", "delivCost", "",
					"confirmCost", "", "auditResult", ""));
		totals(order);
		b.table("orders").add(order);
		b.table("trolley").asList().removeIf(t -> s(t.getAsJsonObject(), "entId").equals(entId));
		return o("code", "0", "message", "订单提交成功", "orderId", id, "orderNo", s(h, "orderNo"));
	}

	JsonObject orderHisList(Map<String, String> q, JsonObject body) {
		String entId = q(q, "entId"), orderId = q(q, "orderId");
		JsonObject e = merchant(entId);
		if (!entId.isEmpty() && e == null) return err("1", "企业信息有误");
		LocalDate[] bp = e == null ? null : period(e, period(e, today())[0].minusDays(1));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : b.orders(x -> {
			JsonObject h = head(x);
			return (entId.isEmpty() || s(h, "entId").equals(entId)) && (orderId.isEmpty() || s(h, "orderId").equals(orderId))
					&& (!"1".equals(q(q, "needCustomConfirm")) || Set.of("2", "3").contains(s(h, "status")))
					&& (!"1".equals(q(q, "billQuery")) || bp != null && within(s(h, "orderDate"), bp[0].toString(), bp[1].toString()));
		})) {
			JsonObject c = x.deepCopy(), ent = b.ent(s(head(x), "entId"));
			JsonObject road = b.find("roads", "roadId", s(ent, "roadId"));
			c.add("baseEnt", o("entId", s(ent, "entId"), "entName", s(ent, "entName")));
			c.add("baseRoad", o("roadId", s(road, "roadId"), "roadCode", s(road, "roadCode")));
			l.add(c);
		}
		return page(l, q, "pageNo");
	}

	JsonObject orderCustomConfirm(Map<String, String> q, JsonObject r) {
		JsonObject order = b.order(s(r, "orderId"));
		if (order == null) return err("1", "订单不存在");
		JsonObject h = head(order), ent = b.ent(s(h, "entId")), sp = order.getAsJsonObject("orderSpecial");
		String st = s(r, "orderStatus");
		if (!s(r, "entId").isEmpty() && !s(r, "entId").equals(s(h, "entId"))) return err("1", "订单与企业不符");
		if (!Set.of("2", "3").contains(s(h, "status"))) return err("1", "该订单当前状态不能确认");
		if (!Set.of("40", "5").contains(st)) return err("1", "确认状态有误");
		boolean custom = false, staff = false;
		String road = s(ent, "roadId"), manager = s(b.find("roads", "roadId", road), "userId");
		for (JsonObject u : b.all("users")) {
			if ("1".equals(s(u, "userType")) && s(u, "entId").equals(s(h, "entId")) && s(u, "password").equals(s(r, "customPassword"))
					&& (s(r, "customUserId").isEmpty() || s(u, "userId").equals(s(r, "customUserId")))) custom = true;
			if ("0".equals(s(u, "userType")) && (manager.isEmpty() || s(u, "userId").equals(manager)) && s(u, "password").equals(s(r, "staffPassword")))
				staff = true;
		}
		if (!custom) return err("1", "收货人密码错误");
		if (!staff) return err("1", "送货人密码错误");
		List<JsonObject> open = new ArrayList<>();
		for (JsonElement x : order.getAsJsonArray("orderList")) open.add(x.getAsJsonObject());
		if (r.has("goodsList") && r.get("goodsList").isJsonArray()) for (JsonElement x : r.getAsJsonArray("goodsList")) {
			JsonObject i = x.getAsJsonObject();
			for (JsonObject l : open) if (s(l, "goodsId").equals(s(i, "goodsId"))) {
				if (!s(i, "unitPrice").isEmpty()) l.addProperty("unitPrice", money(n(s(i, "unitPrice"))));
				stage(l, "real", n(s(i, "goodsAmountUnit")));
				if (i.has("goodsUse")) l.addProperty("goodsUse", s(i, "goodsUse"));
				open.remove(l);
				break;
			}
		}
		h.addProperty("realTotalRiseCost", money(n(s(r, "realTotalRiseCost"))));
		if (sp != null && s(sp, "specialId").equals(s(r, "specialId"))) {
			sp.addProperty("confirmCost", money(n(s(r, "specialConfirmCost"))));
			if (!s(r, "specialDesc").isEmpty()) sp.addProperty("specialDesc", s(r, "specialDesc"));
		}
		h.addProperty("status", st);
		totals(order);
		return o("code", "0", "message", "订单确认成功", "realTotalCost", s(h, "realTotalCost"));
	}

	// bill state of an ent: code "1" bill generated and not yet due, "2" overdue, "4" nothing outstanding
	JsonObject bill(JsonObject e) {
		String entId = s(e, "entId");
		LocalDate t = today();
		LocalDate[] cur = period(e, t), prev = period(e, cur[0].minusDays(1));
		double old = 0, billed = 0, all = 0, paid = 0;
		for (JsonObject x : b.orders(x -> s(head(x), "entId").equals(entId))) {
			LocalDate d = date(s(head(x), "orderDate"));
			double a = amount(x);
			all += a;
			if (d.isBefore(cur[0])) billed += a;
			if (d.isBefore(prev[0])) old += a;
		}
		for (JsonObject p : b.all("payments")) if (s(p, "entId").equals(entId)) paid += n(s(p, "amount"));
		String code = billed - paid < 0.005 ? "4" : old - paid > 0.005 || t.isAfter(prev[2]) ? "2" : "1";
		return o("code", code, "message", code.equals("4") ? "没有待付账单" : code.equals("2") ? "已超过最后付款期" : "账单已生成",
				"realTotalCost", money(Math.max(0, billed - paid)), "billlimitDate", prev[1], "payLimitDate", prev[2],
				"accountBalance", money(Math.max(0, paid - billed)), "totalUnpaid", money(Math.max(0, all - paid)));
	}

	JsonObject queryBillPayment(Map<String, String> q, JsonObject body) {
		JsonObject e = merchant(q(q, "entId"));
		if (e == null) return err("4", "没有账单");
		JsonObject r = bill(e);
		r.remove("accountBalance");
		r.remove("totalUnpaid");
		return r;
	}

	JsonObject entAccountInfo(Map<String, String> q, JsonObject body) {
		JsonObject e = merchant(q(q, "entId"));
		if (e == null) return err("1", "企业信息有误");
		JsonObject bl = bill(e);
		return o("code", "0", "message", "查询成功", "accountBalance", s(bl, "accountBalance"), "totalUnpaid", s(bl, "totalUnpaid"),
				"payableThis", s(bl, "realTotalCost"), "payableThisLimit", s(bl, "payLimitDate"));
	}

	JsonObject statOrderAmountTrend(Map<String, String> q, JsonObject body) {
		String entId = q(q, "entId");
		if (merchant(entId) == null) return err("1", "企业信息有误");
		Map<String, Double> sums = new HashMap<>();
		for (JsonObject x : b.orders(x -> s(head(x), "entId").equals(entId))) {
			LocalDate d = date(s(head(x), "orderDate"));
			sums.merge(d.getYear() + "-" + d.getMonthValue(), amount(x), Double::sum);
		}
		JsonObject r = trend(sums);
		// the chart shows this year only: no order in it, no data
		if (sums.keySet().stream().noneMatch(k -> k.startsWith(today().getYear() + "-"))) r.add("list", new JsonArray());
		return r;
	}
}

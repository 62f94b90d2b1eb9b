/*
 * Drives the merchant's after-order screens end to end against the backend tables: the bill opened
 * from Home, the receipt-confirmation list and form, the history tab, the monthly trend chart and
 * the notices. Each test logs in as merchant and seeds or changes backend rows. It then walks the
 * screens with follow and tab, and checks the shown text against values read back from the same
 * backend. The private helpers wrap the repeated steps: no reads an order number from the order
 * head, home opens a Home button from tab 0, edit changes one confirmation line, and refused
 * checks a rejected partial confirm.
 */
package com.ralnetor.app.gtsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralnetor.app.gtsd.activity.mynotice.MyNoticeActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** Merchant jobs after ordering: bill, confirm receipt, history, trend, notices. */
public class MerchantAfterOrderTest extends GtsdTest {

	/**
	 * Gives the orderNo shown to the user for a backend orderId, so expected list text follows the
	 * seeded data instead of fixed numbers.
	 */
	private String no(String orderId) {
		return head(orderId).get("orderNo").getAsString();
	}

	/**
	 * Home is always tab 0 here; the button starts a new screen and follow returns it, e.g.
	 * home_main_2 for the bill and home_main_3 for receipt confirmation.
	 */
	private static Activity home(Activity main, int button) {
		Activity home = tab(main, 0);
		click(home, button);
		return follow(home);
	}

	/**
	 * Edits row number line of the confirmation list through its update control and returns that
	 * row, so its recomputed line total can be read.
	 */
	private static View edit(Activity info, int line, String qty, String remark) {
		View row = rows(info, R.id.ent_con_info_list).get(line);
		editLine(row.findViewById(R.id.ent_con_one_update), qty, remark);
		return row;
	}

	/**
	 * A refused partial confirm shows the given toast and leaves no dialog showing; callers check
	 * the stored order status themselves.
	 */
	private static void refused(Activity info, String message) {
		click(info, R.id.part_order);
		assertEquals(message, toast());
		assertFalse(dialog().isShowing());
	}

	/**
	 * The 100.00 payment is added before login, so the bill's first load already counts it. From
	 * the figures below: 2039.50 − 918.50 = 1121.00 unpaid, and 1172.50 − 918.50 = 254.00 due this
	 * period.
	 */
	@Test
	public void billShowsAccountAndTheOrdersOfTheBill() {
		JsonObject pay = new JsonObject();
		pay.addProperty("entId", "11");
		pay.addProperty("amount", "100.00");
		backend.table("payments").add(pay);
		Activity bill = home(login("merchant", "123456"), R.id.home_main_2);
		// orders before this period 1172.50, all orders 2039.50, paid 818.50 + 100
		assertEquals("0.00元", text(bill, R.id.balance));
		assertEquals("1121.00元", text(bill, R.id.not_payment_total));
		assertEquals("254.00元", text(bill, R.id.period_need_payment));
		// The due date is five days ahead, the same date the Home notice gives as the bill day, 8
		// days back, plus 13 days.
		assertEquals(LocalDate.now().plusDays(5).toString(), text(bill, R.id.period_need_payment_time));
		List<View> rows = rows(bill, R.id.bill_order_list);
		// Only this period's orders are listed, 1007 above 1006, and 124.00 + 230.00 = 354.00 is
		// the bill amount the Home notice shows.
		assertEquals(2, rows.size());
		assertEquals(Arrays.asList(no("1007"), "124.00"), Arrays.asList(text(rows.get(0), R.id.hostory_ddbh), text(rows.get(0), R.id.hostory_je)));
		assertEquals(Arrays.asList(no("1006"), "230.00"), Arrays.asList(text(rows.get(1), R.id.hostory_ddbh), text(rows.get(1), R.id.hostory_je)));
		click(rows.get(0).findViewById(R.id.hostory_xq));
		Activity info = follow(bill);
		assertEquals(no("1007"), text(info, R.id.hos_info_ddbh));
		assertEquals("124.00元", text(info, R.id.hos_info_je));
		assertEquals("5.00元", text(info, R.id.order_service_fee));
		// The special-goods block is visible for 1007 because that order carries a special line
		// priced 60.00.
		assertEquals(View.VISIBLE, info.findViewById(R.id.his_spe_layout).getVisibility());
		assertEquals(Arrays.asList("60.00", "整鸡两只，剁块"), Arrays.asList(text(info, R.id.his_spe_price), text(info, R.id.his_spe_desc)));
		List<View> lines = rows(info, R.id.hos_info_list);
		assertEquals(2, lines.size());
		// The last column is 20 × 1.20 = 24.00.
		assertEquals(Arrays.asList("SC001", "大白菜", "20", "斤", "20", "斤", "1.20", "斤", "24.00"), texts(lines.get(0)));
	}

	@Test
	public void confirmAllReceivedWithAChangedQuantity() {
		Activity list = home(login("merchant", "123456"), R.id.home_main_3);
		List<View> rows = rows(list, R.id.ent_con_list);
		// The receipt list is newest first, with 1009 above 1008.
		assertEquals(Arrays.asList(no("1009"), no("1008")), Arrays.asList(text(rows.get(0), R.id.ent_con_ddbh), text(rows.get(1), R.id.ent_con_ddbh)));
		assertEquals("239.00", text(rows.get(1), R.id.ent_con_je));
		click(rows.get(1).findViewById(R.id.ent_con_xq));
		Activity info = follow(list);
		// Goods alone come to 204.00 and the full price to 239.00, so 35.00 of the price lies
		// outside the goods lines.
		assertEquals("204.00", text(info, R.id.ent_con_total_product));
		assertEquals("239.00", text(info, R.id.ent_con_total_price));
		// An amount of 10 gives 90.00 for the line and lowers both totals by 9.00 (204.00 →
		// 195.00, 239.00 → 230.00).
		View row = edit(info, 0, "10", "少一条");
		assertEquals("90.00", text(row, R.id.ent_con_total));
		assertEquals("195.00", text(info, R.id.ent_con_total_product));
		assertEquals("230.00", text(info, R.id.ent_con_total_price));
		// Repeating the same edit must leave every figure unchanged; applying the 9.00 drop twice
		// would show 186.00 and 221.00.
		assertEquals("90.00", text(edit(info, 0, "10", "少一条"), R.id.ent_con_total));
		assertEquals("195.00 230.00", text(info, R.id.ent_con_total_product) + " " + text(info, R.id.ent_con_total_price));
		// Both passwords are needed: 111111 for the deliverer field and 123456 for the receiver
		// field, the same pair the bad-input test ends with.
		type(info, R.id.ent_con_sendor_password, "111111");
		type(info, R.id.ent_con_sh_password, "123456");
		click(info, R.id.all_order);
		assertEquals("订单确认成功", toast());
		Activity main = follow(info);
		assertEquals(MainActivity.class, main.getClass());
		// Full confirmation stores status 5, the recomputed real total, the confirmed amount, and
		// the remark with the amount appended after a space.
		assertEquals("5", head("1008").get("status").getAsString());
		assertEquals("230.00", head("1008").get("realTotalCost").getAsString());
		assertEquals("10", line("1008", 0).get("realAmountUnit").getAsString());
		assertEquals("少一条 10", line("1008", 0).get("goodsUse").getAsString());
		// The cache is expired so the reopened list is loaded again; 1008 no longer appears,
		// leaving only 1009.
		cacheExpires();
		rows = rows(home(main, R.id.home_main_3), R.id.ent_con_list);
		assertEquals(1, rows.size());
		assertEquals(no("1009"), text(rows.get(0), R.id.ent_con_ddbh));
	}

	/**
	 * Nine copies each of 1007 and 1009 make more than one page. The first page holds 10 rows, and
	 * a refused page that is later served must bring the count to 11 without losing those rows.
	 */
	@Test
	public void billAndReceiptListsKeepTheirRowsWhenAPageFails() {
		copies("1007", 9, 2001);
		copies("1009", 9, 2101);
		Activity main = login("merchant", "123456");
		ListView bill = (ListView) home(main, R.id.home_main_2).findViewById(R.id.bill_order_list);
		assertEquals(10, bill.getCount());
		refusedPageThenServed(bill, 11, "ents", "entId", "11", "企业信息有误");
		// The receipt list is first opened offline; the next opening must still load a full page
		// of 10.
		offline(() -> home(main, R.id.home_main_3));
		ListView receipts = (ListView) home(main, R.id.home_main_3).findViewById(R.id.ent_con_list);
		assertEquals(10, receipts.getCount());
		// A scroll while offline must not add or drop rows before the refused-then-served page is
		// checked.
		offline(() -> scrollToBottom(receipts));
		refusedPageThenServed(receipts, 11, "ents", "entId", "11", "企业信息有误");
	}

	/**
	 * Each refusal stops the partial confirm before any write, so 1008 keeps status 3 until both
	 * passwords match.
	 */
	@Test
	public void confirmRejectsBadInputAndWrongPasswords() {
		Activity list = home(login("merchant", "123456"), R.id.home_main_3);
		click(rows(list, R.id.ent_con_list).get(1).findViewById(R.id.ent_con_xq));
		Activity info = follow(list);
		// 2o is not a number, so the edit is rejected with a toast and the price stays 239.00. The
		// bad line still blocks part_order.
		edit(info, 1, "2o", "");
		assertEquals("输入的信息有误", toast());
		assertEquals("239.00", text(info, R.id.ent_con_total_price));
		refused(info, "确认数量输入有误");
		View row = edit(info, 1, "", "");
		assertEquals("0.00", text(row, R.id.ent_con_total));
		assertEquals("215.00", text(info, R.id.ent_con_total_price));
		// 5元 is not a plain number, so the fee is refused. Typing 8 then raises the price by 3.00,
		// not 8.00, to 218.00.
		type(info, R.id.ent_con_add_service_fee, "5元");
		refused(info, "服务费输入有误");
		type(info, R.id.ent_con_add_service_fee, "8");
		assertEquals("218.00", text(info, R.id.ent_con_total_price));
		// A negative special price is refused; 20 lowers the price by 10.00 to 208.00.
		type(info, R.id.ent_specil_order_price, "-1");
		refused(info, "特殊订单价格输入有误");
		type(info, R.id.ent_specil_order_price, "20");
		assertEquals("208.00", text(info, R.id.ent_con_total_price));
		// First the deliverer password is wrong, then the receiver password, and each is refused
		// with its own toast.
		type(info, R.id.ent_con_sendor_password, "123456");
		type(info, R.id.ent_con_sh_password, "123456");
		refused(info, "送货人密码错误");
		type(info, R.id.ent_con_sendor_password, "111111");
		type(info, R.id.ent_con_sh_password, "444444");
		refused(info, "收货人密码错误");
		assertEquals("3", head("1008").get("status").getAsString());
		type(info, R.id.ent_con_sh_password, "123456");
		// Partial confirmation stores status 40, with the typed fee as realTotalRiseCost and 0 for
		// the emptied line.
		click(info, R.id.part_order);
		assertEquals("订单确认成功", toast());
		assertEquals(Arrays.asList("40", "208.00", "8.00"), Arrays.asList(head("1008").get("status").getAsString(),
				head("1008").get("realTotalCost").getAsString(), head("1008").get("realTotalRiseCost").getAsString()));
		assertEquals("0", line("1008", 1).get("realAmountUnit").getAsString());
	}

	/**
	 * History shows ten rows per page, newest first, from orderId 1012 down, so row 7 is 1006.
	 */
	@Test
	public void historyListsTheStoredOrdersPagesAndOpensOne() {
		Activity main = login("merchant", "123456");
		// A first, offline opening of the tab must not stop the next opening from loading.
		offline(() -> tab(main, 2));
		Activity hist = tab(main, 2);
		ListView list = (ListView) hist.findViewById(R.id.hostoryorder_list);
		List<View> rows = rows(list);
		assertEquals(10, rows.size());
		assertEquals(Arrays.asList(no("1012"), no("1011"), no("1010")), Arrays.asList(text(rows.get(0), R.id.hostory_ddbh),
				text(rows.get(1), R.id.hostory_ddbh), text(rows.get(2), R.id.hostory_ddbh)));
		assertEquals(no("1006"), text(rows.get(7), R.id.hostory_ddbh));
		tapRow(list, 7);
		Activity info = follow(hist);
		assertEquals(no("1006"), text(info, R.id.hos_info_ddbh));
		// The last column is 10 × 9.00 = 90.00, while 15 is the other amount shown.
		assertEquals("230.00元", text(info, R.id.hos_info_je));
		assertEquals("5.00元", text(info, R.id.order_service_fee));
		assertEquals(Arrays.asList("SC101", "草鱼", "15", "斤", "10", "斤", "9.00", "斤", "90.00"), texts(rows(info, R.id.hos_info_list).get(0)));
		// An offline scroll keeps the 10 rows; the retried page then takes the count to 13, ending
		// with 1001 in row 12.
		offline(() -> scrollToBottom(list));
		assertEquals(10, list.getCount());
		refusedPageThenServed(list, 13, "ents", "entId", "11", "企业信息有误");
		rows = rows(list);
		assertEquals(no("1001"), text(rows.get(12), R.id.hostory_ddbh));

		// a refused reload leaves no page to scroll on to
		JsonObject ent = backend.find("ents", "entId", "11");
		backend.table("ents").remove(ent);
		cacheExpires();
		// With the enterprise row removed, the reload toasts the enterprise error. After the row
		// is restored, a scroll finds an empty list.
		tab(main, 2);
		assertEquals("企业信息有误", toast());
		backend.table("ents").add(ent);
		cacheExpires();
		scrollToBottom(list);
		assertEquals(0, list.getCount());
	}

	/**
	 * Recomputes the expected month sums from the backend: sums[m] holds month m (index 0 is
	 * unused), and only this year's orders of enterprise 11 count.
	 */
	@Test
	public void trendChartHoldsTheMonthSumsOfTheStoredOrders() {
		LocalDate now = LocalDate.now();
		double[] sums = new double[13];
		for (JsonObject o : backend.all("orders")) {
			JsonObject h = o.getAsJsonObject("orderHead");
			LocalDate d = LocalDate.parse(h.get("orderDate").getAsString());
			// The amount taken depends on status: 0 uses totalCost, 1 uses checkTotalCost, 2 or 3
			// use delivTotalCost, and any other uses realTotalCost. For example, a status-2 order
			// in March adds its delivTotalCost to sums[3].
			String st = h.get("status").getAsString(), shown = st.equals("0") ? "totalCost" : st.equals("1") ? "checkTotalCost"
					: st.equals("2") || st.equals("3") ? "delivTotalCost" : "realTotalCost";
			if (h.get("entId").getAsString().equals("11") && d.getYear() == now.getYear()) sums[d.getMonthValue()] += h.get(shown).getAsDouble();
		}
		Activity main = login("merchant", "123456");
		// The tab is opened offline, then left and opened again, so the chart checked comes from a
		// later successful load.
		offline(() -> tab(main, 3));
		tab(main, 0);
		Activity trend = tab(main, 3);
		GraphicalView chart = (GraphicalView) ((ViewGroup) trend.findViewById(R.id.chart)).getChildAt(0);
		assertEquals(1, chart.getDataset().getSeriesCount());
		XYSeries s = chart.getDataset().getSeriesAt(0);
		assertEquals("总金额/月份", s.getTitle());
		// There is one point per month from January to the current month, each with x equal to the
		// month number and labelled with it.
		assertEquals(now.getMonthValue(), s.getItemCount());
		for (int m = 1; m <= now.getMonthValue(); m++) {
			assertEquals(m, s.getX(m - 1), 0);
			assertEquals(sums[m], s.getY(m - 1), 0.001);
			assertEquals(m + "", chart.getRenderer().getXTextLabel(m));
		}
		assertEquals(now.getYear() + ".1-" + now.getYear() + "." + now.getMonthValue() + "订单走势", chart.getRenderer().getChartTitle());

		// The copy of 1011 under orderId 2001 keeps 1011's date and status, so after the cache
		// expires the current month's sum grows by 1011's totalCost.
		JsonObject copy = backend.order("1011").deepCopy();
		copy.getAsJsonObject("orderHead").addProperty("orderId", "2001");
		backend.table("orders").add(copy);
		cacheExpires();
		tab(main, 0);
		// Returning to the tab gives back the same screen, and its chart box still holds one
		// chart, so the new chart replaces the old one rather than sitting beside it.
		assertEquals(trend, tab(main, 3));
		ViewGroup box = (ViewGroup) trend.findViewById(R.id.chart);
		assertEquals(1, box.getChildCount());
		s = ((GraphicalView) box.getChildAt(0)).getDataset().getSeriesAt(0);
		assertEquals(now.getMonthValue(), s.getItemCount());
		assertEquals(sums[now.getMonthValue()] + head("1011").get("totalCost").getAsDouble(), s.getY(now.getMonthValue() - 1), 0.001);
	}

	@Test
	public void noticesListNewestFirstAndOpeningOneMarksItRead() {
		// Notice 1 is given a creation day ten days back before login.
		backend.find("notices", "noticeId", "1").addProperty("creTime", day(-10, "yyyy-MM-dd"));
		Activity me = tab(login("merchant", "123456"), 4);
		click(me, R.id.person_notice);
		Activity notices = follow(me);
		assertEquals(MyNoticeActivity.class, notices.getClass());
		ExpandableListView list = (ExpandableListView) notices.findViewById(R.id.mynotice_list);
		assertEquals(Arrays.asList("账单提醒", "价格调整通知", "节假日配送安排"), texts(list));
		// Opening group 1 marks only notice 2 read and shows its body and time under its title.
		// The time is the date in yyyy年MM月dd日 form, two spaces, then the clock time.
		tapRow(list, 1);
		assertEquals("1", backend.find("notices", "noticeId", "2").get("readFlag").getAsString());
		assertEquals("0", backend.find("notices", "noticeId", "3").get("readFlag").getAsString());
		assertEquals(Arrays.asList("账单提醒", "价格调整通知", "本周起水产类商品价格小幅上调。", day(-2, "yyyy年MM月dd日") + "  09:30:00", "节假日配送安排"), texts(list));
	}

	/**
	 * With enterprise 11's orders and user 2's notices removed, the trend tab toasts and adds no
	 * chart. The notices screen toasts, leaves no dialog showing and sets no adapter.
	 */
	@Test
	public void noOrdersAndNoNoticesAreToldSo() {
		backend.table("orders").asList().removeIf(o -> o.getAsJsonObject().getAsJsonObject("orderHead").get("entId").getAsString().equals("11"));
		backend.table("notices").asList().removeIf(n -> n.getAsJsonObject().get("userId").getAsString().equals("2"));
		Activity main = login("merchant", "123456");
		Activity trend = tab(main, 3);
		assertEquals("没有订单数据", toast());
		assertEquals(0, ((ViewGroup) trend.findViewById(R.id.chart)).getChildCount());
		Activity me = tab(main, 4);
		click(me, R.id.person_notice);
		Activity notices = follow(me);
		assertEquals("未查询到公告数据", toast());
		assertFalse(dialog().isShowing());
		assertNull(((ExpandableListView) notices.findViewById(R.id.mynotice_list)).getExpandableListAdapter());
	}
}

/*
 * Drives the manager's screens end to end under Robolectric: each test logs in as the manager,
 * walks to a tab by tapping as a user would, then checks what the screens show, what the
 * server-side tables hold afterwards, and what reaches the printer. The tests share private
 * helpers that pair a fake printer, take a print dialog through connecting and printing, wait out
 * the dialog's status thread, and open the on-site confirmation detail of an order. Seed data is
 * adjusted per test before login, and cacheExpires is called after each server change, because
 * cached GET answers would otherwise hide that change from the screens.
 */
package com.ralnetor.app.gtsd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnetor.app.gtsd.activity.manager.ManagerMainActivity;
import com.ralnetor.app.gtsd.utils.BluetoothUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import Tools.BlueToothService;

/** Manager jobs: on-site confirmation and receipt, stock-in, route orders, calls, reprint, purchase quantities. */
public class ManagerJobsTest extends GtsdTest {
	/**
	 * Registers one bonded device, so the print dialog lists exactly one row, built from the
	 * device's name and address.
	 */
	private static void pairPrinter() {
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("Printer");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
	}

	/** The open print_dialog: picks the paired printer, connects and prints; returns the receipt. */
	private static String printThrough(Dialog d) {
		// The device list must show the single paired printer; tapping it connects, and the status
		// line changes only after the dialog's own thread refreshes it.
		ListView devices = (ListView) d.findViewById(R.id.lv_device);
		assertEquals(List.of("Printer\n00:11:22:33:44:55"), texts(devices));
		tapRow(devices, 0);
		assertEquals("连接打印机成功", toast());
		waitStatus();
		assertEquals("已连接", text(d.getWindow().getDecorView(), R.id.tv_status));
		click(d.findViewById(R.id.bt_print));
		// The exact bytes last written to the printer service are checked as they stand, before
		// the receipt text is returned.
		assertArrayEquals(new byte[]{0x1B, 0x38, 0x01}, BlueToothService.lastWritten());
		return BlueToothService.lastPrinted();
	}

	/** No status thread of the class is left once its print dialog is gone. */
	private static void assertStatusThreadEnded(Class<?> owner) {
		// The wait comes first, so a thread that is just finishing its last 200 ms cycle is not
		// counted as still alive; the check matches any thread whose class name starts with the
		// owner's name followed by "$".
		waitStatus();
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(owner.getName() + "$")));
	}

	/** The dialog's status line is refreshed every 200 ms by a thread of its own. */
	private static void waitStatus() {
		try {
			// 450 ms spans at least two 200 ms refresh cycles; settle then runs what those cycles
			// posted to the main looper.
			Thread.sleep(450);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		settle();
	}

	/** Manager, tab 0, enterprise 海鲜酒楼, the detail of its order in row i of the orders to confirm. */
	private Activity confirmScreen(int row) {
		// Row 0 of the enterprise list is 海鲜酒楼; its orders to confirm are yesterday's 1009 at
		// 137.00 and the order of two days ago, 1008, at 239.00.
		Activity con = tab(login("manager", "111111"));
		assertEquals(List.of("退出", "海鲜酒楼", "川味小馆"), texts(con.getWindow().getDecorView()));
		tapRow((ListView) con.findViewById(R.id.manager_con_hzqy_list), 0);
		Activity orders = follow(con);
		// Lines containing "年" are dropped so that the date text, which changes from day to day,
		// doesn't enter the comparison.
		assertEquals(List.of("返回", "海鲜酒楼", no(-1, "1009"), "137.00", "详情", no(-2, "1008"), "239.00", "详情"),
				texts(orders.getWindow().getDecorView()).stream().filter(t -> !t.contains("年")).toList());
		click(rows(orders, R.id.manager_ent_con_list).get(row).findViewById(R.id.manager_ent_con_xq));
		return follow(orders);
	}

	private static void passwords(Activity a, String staff, String customer) {
		// The staff password is typed into the sender field and the customer password into the
		// receiver field; confirmation checks the two separately.
		type(a, R.id.sendor_password, staff);
		type(a, R.id.sh_password, customer);
	}

	@Test
	public void confirmOnSiteAndPrintReceipt() {
		pairPrinter();
		// Row 0 is order 1009.
		Activity c = confirmScreen(0);
		View tomato = rows(c, R.id.manager_con_list).get(0);
		// Tomato is 12 at 3.50 a 斤, so 42.00; the order's goods come to 132.00, and the 5.00 fee
		// makes 137.00.
		assertEquals(List.of("西红柿", "12", "12", "3.50", "斤", "42.00", "[备注]", "修改"), texts(tomato));
		assertEquals("132.00 5.00 137.00", text(c, R.id.total_product) + " " + text(c, R.id.service_fee) + " " + text(c, R.id.total_price));
		editLine(tomato.findViewById(R.id.manager_con_one_update), "10", "少一条");
		// Cutting tomato to 10 gives 10 × 3.50 = 35.00, so goods fall by 7.00 to 125.00 and the
		// total to 130.00; the remark field then shows the remark followed by the new quantity.
		assertEquals("35.00 少一条  10", text(tomato, R.id.manager_con_total) + " " + text(tomato, R.id.manager_con_good_bz));
		assertEquals("125.00 130.00", text(c, R.id.total_product) + " " + text(c, R.id.total_price));
		editLine(rows(c, R.id.manager_con_list).get(0).findViewById(R.id.manager_con_one_update), "10", "少一条");
		// Repeating the same edit must not lower the totals a second time, so the totals are
		// worked out afresh from the lines each time rather than by subtracting the change.
		assertEquals("125.00 130.00", text(c, R.id.total_product) + " " + text(c, R.id.total_price));
		passwords(c, "111111", "123456");
		// The partial-confirm button, which the stored status 40 below reflects.
		click(c, R.id.mana_con_order_partial_list);
		assertEquals("订单确认成功", toast());
		JsonObject h = head("1009"), l0 = line("1009", 0), l1 = line("1009", 1);
		assertEquals("40 130.00", h.get("status").getAsString() + " " + h.get("realTotalCost").getAsString());
		assertEquals("10 35.00 少一条 10", l0.get("realAmountUnit").getAsString() + " " + l0.get("realCost").getAsString() + " " + l0.get("goodsUse").getAsString());
		// The untouched fish line is stored as 10 × 9.00 = 90.00; with 35.00 that makes 125.00,
		// plus the 5.00 fee gives 130.00.
		assertEquals("10 90.00", l1.get("realAmountUnit").getAsString() + " " + l1.get("realCost").getAsString());

		Dialog d = dialog();
		// Confirming opens the print dialog; the receipt must carry the confirmed quantities and
		// totals, not the ordered ones.
		String receipt = printThrough(d);
		for (String s : new String[]{"线路:A线\n", "订单编号:" + no(-1, "1009") + "\n", "用户名称:海鲜酒楼\n", "联系电话:13800000011\n",
				"SC002           3.50元   10.00斤  35.00元\n西红柿\n", "SC101           9.00元   10斤     90.00元\n草鱼\n",
				"商品合计:125.00元\n", "服务费:5.00元\n", "总计:130.00元\n"})
			assertTrue(s + " in\n" + receipt, receipt.contains(s));
		click(d.findViewById(R.id.bt_cel));
		assertFalse(d.isShowing());
		// Closing the dialog must also stop its status thread; then the screen goes back to the
		// manager's main screen with only FLAG_ACTIVITY_CLEAR_TOP set.
		assertStatusThreadEnded(c.getClass());
		Intent next = nextIntent(c);
		assertEquals(ManagerMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
	}

	@Test
	public void onSiteConfirmationRefusesBadInputAndWrongPasswords() {
		Activity c = confirmScreen(1);
		// Order 1008: goods 204.00 plus the 30.00 special price plus the 5.00 fee give 239.00.
		assertEquals("活鱼现杀 30.00 204.00 239.00", text(c, R.id.specil_desc) + " " + text(c, R.id.specil_order_price) + " "
				+ text(c, R.id.total_product) + " " + text(c, R.id.total_price));
		View fish = rows(c, R.id.manager_con_list).get(0);
		editLine(fish.findViewById(R.id.manager_con_one_update), "1.2.3", "");
		assertEquals("输入的信息有误", toast());
		// The malformed quantity is refused and the fish line keeps 99.00, so the goods total
		// stays 204.00.
		assertEquals("99.00 204.00", text(fish, R.id.manager_con_total) + " " + text(c, R.id.total_product));
		passwords(c, "111111", "123456");
		click(c, R.id.mana_con_order_all_list);
		assertEquals("确认数量输入有误", toast());
		// After a refused confirmation no dialog is left showing.
		assertFalse(dialog().isShowing());
		editLine(fish.findViewById(R.id.manager_con_one_update), "", "");
		// An empty quantity counts as 0, so goods drop by the fish's 99.00 to 105.00; entering 11
		// again restores 99.00, that is 11 × 9.00.
		assertEquals("0.00 105.00", text(fish, R.id.manager_con_total) + " " + text(c, R.id.total_product));
		editLine(fish.findViewById(R.id.manager_con_one_update), "11", "");
		// Each field is checked in turn: a fee with a unit suffix is refused, and so is a special
		// price written in words.
		type(c, R.id.add_service_fee, "8元");
		click(c, R.id.mana_con_order_all_list);
		assertEquals("服务费输入有误", toast());
		type(c, R.id.add_service_fee, "8");
		type(c, R.id.specil_order_price, "三十五");
		click(c, R.id.mana_con_order_all_list);
		assertEquals("特殊订单价格输入有误", toast());
		type(c, R.id.specil_order_price, "35");
		// 204.00 + 8.00 fee + 35.00 special = 247.00.
		assertEquals("8.00 247.00", text(c, R.id.service_fee) + " " + text(c, R.id.total_price));
		passwords(c, "000000", "123456");
		click(c, R.id.mana_con_order_all_list);
		assertEquals("送货人密码错误", toast());
		passwords(c, "111111", "444444");
		click(c, R.id.mana_con_order_all_list);
		assertEquals("收货人密码错误", toast());
		// Wrong passwords change nothing on the server: status stays 3 and the delivered total
		// stays 239.00.
		JsonObject h = head("1008");
		assertEquals("3 239.00", h.get("status").getAsString() + " " + h.get("delivTotalCost").getAsString());

		passwords(c, "111111", "123456");
		click(c, R.id.mana_con_order_all_list);
		assertEquals("订单确认成功", toast());
		// A full confirmation stores status 5, the new fee as realTotalRiseCost, the new total and
		// the special price as confirmed.
		assertEquals("5 8.00 247.00 35.00", h.get("status").getAsString() + " " + h.get("realTotalRiseCost").getAsString() + " "
				+ h.get("realTotalCost").getAsString() + " " + backend.order("1008").getAsJsonObject("orderSpecial").get("confirmCost").getAsString());
	}

	@Test
	public void stockInConfirmed() {
		// Giving 5001 a time today at 12:30 makes its row header the day followed by "12时".
		backend.find("instocks", "instockId", "5001").addProperty("instockTime", day(0, "yyyy-MM-dd") + " 12:30:00");
		// With fourteen copies of 5002 there are 17 stock-ins; the list loads 15 at first and the
		// remaining 2 once it is scrolled to the bottom.
		for (int i = 1; i <= 14; i++) {
			JsonObject copy = backend.find("instocks", "instockId", "5002").deepCopy();
			copy.addProperty("instockId", String.valueOf(6000 + i));
			backend.table("instocks").add(copy);
		}
		Activity main = login("manager", "111111");
		Activity list = tab(main, 1);
		ListView view = (ListView) list.findViewById(R.id.manager_storage_con_list);
		assertEquals(15, view.getCount());
		scrollToBottom(view);
		assertEquals(17, view.getCount());
		List<View> rows = rows(view);
		assertEquals(List.of(day(0, "yyyy年MM月dd日  12时"), "RK" + day(0, "yyyyMMdd") + "5001", "绿源蔬菜供应站",
				"王五", "13900000021", "366.00", "入库"), texts(rows.get(0)));
		click(rows.get(0).findViewById(R.id.storage_sub));
		Activity info = follow(list);
		assertEquals(List.of("RK" + day(0, "yyyyMMdd") + "5001", "绿源蔬菜供应站", "366.00"),
				List.of(text(info, R.id.cg_ddbh_info_n), text(info, R.id.cg_merchant_name_info_n), text(info, R.id.cg_total_price_info)));
		View eggs = rows(info, R.id.manager_storage_info_list).get(1);
		assertEquals(List.of("鸡蛋", "276.00", "60", "4.60"), texts(eggs));
		type((TextView) eggs.findViewById(R.id.storage_rk), "58");
		type((TextView) eggs.findViewById(R.id.storage_dj_con), "4.8");
		// Eggs become 58 × 4.8 = 278.40; the sheet was 366.00 with eggs at 60 × 4.60 = 276.00, so
		// the other lines make 90.00, and the new total is 90.00 + 278.40 = 368.40.
		assertEquals("278.40 368.40", text(eggs, R.id.storage_zj) + " " + text(info, R.id.cg_total_price_info));
		click(info, R.id.cg_xqjs_storage_manager_con_goods_instock);
		assertEquals("操作成功", toast());
		JsonObject in = backend.find("instocks", "instockId", "5001");
		JsonObject egg = in.getAsJsonArray("list").get(1).getAsJsonObject();
		// The stored sheet now has status 1, the confirming user and the new total, and its egg
		// line stores the typed quantity and price.
		assertEquals("1 1 368.40", in.get("status").getAsString() + " " + in.get("confirmUserId").getAsString() + " " + in.get("instockCost").getAsString());
		assertEquals("58 4.80 278.40", egg.get("goodsAmountUnit").getAsString() + " " + egg.get("unitPrice").getAsString() + " " + egg.get("instockCost").getAsString());
		assertEquals("98", backend.data.getAsJsonObject("stock").get("401").getAsString());
		// Without clearing the cache, the reloaded list could be served from the earlier GET
		// answer and would still show 5001.
		cacheExpires();
		Activity again = tab(follow(info), 1);
		// Of the 16 sheets still pending the first page shows 15, and the confirmed one is gone.
		assertEquals(15, rows(again, R.id.manager_storage_con_list).size());
		assertFalse(texts(again.getWindow().getDecorView()).contains("RK" + day(0, "yyyyMMdd") + "5001"));
	}

	@Test
	public void ordersToConfirmKeepTheirRowsWhenAPageFails() {
		// 1009, 1008 and fourteen copies make 16 orders: 15 on the first page and 1 on the next.
		copies("1009", 14, 2001);
		Activity con = tab(login("manager", "111111"));
		tapRow((ListView) con.findViewById(R.id.manager_con_hzqy_list), 0);
		ListView list = (ListView) follow(con).findViewById(R.id.manager_ent_con_list);
		assertEquals(15, list.getCount());
		// Removing enterprise 11 makes the server refuse the next page with 企业信息有误.
		refusedPageThenServed(list, 16, "ents", "entId", "11", "企业信息有误");
	}

	@Test
	public void stockInWithoutLinesSendsNothing() {
		Activity list = tab(login("manager", "111111"), 1);
		View first = rows(list, R.id.manager_storage_con_list).get(0);
		click(first.findViewById(R.id.storage_sub));
		Activity[] info = {null};
		// The detail opened while the backend is down gets no lines, so tapping stock-in
		// afterwards must send nothing and leave no dialog.
		offline(() -> info[0] = follow(list));
		click(info[0], R.id.cg_xqjs_storage_manager_con_goods_instock);
		assertFalse(dialog().isShowing());
		// A sheet stored with an empty line list is handled the same way, and its status stays 0.
		backend.find("instocks", "instockId", "5001").add("list", new JsonArray());
		click(first.findViewById(R.id.storage_sub));
		click(follow(list), R.id.cg_xqjs_storage_manager_con_goods_instock);
		assertFalse(dialog().isShowing());
		assertEquals("0", backend.find("instocks", "instockId", "5001").get("status").getAsString());
	}

	@Test
	public void stockInRefusesABadQuantityOrPrice() {
		Activity list = tab(login("manager", "111111"), 1);
		click(rows(list, R.id.manager_storage_con_list).get(0).findViewById(R.id.storage_sub));
		Activity info = follow(list);
		List<View> lines = rows(info, R.id.manager_storage_info_list);
		// Both lines are bad, but the quantity of the first line is reported first, naming its
		// goods; the price error is reported only once that is fixed.
		type((TextView) lines.get(0).findViewById(R.id.storage_rk), "abc");
		type((TextView) lines.get(1).findViewById(R.id.storage_dj_con), "4..6");
		click(info, R.id.cg_xqjs_storage_manager_con_goods_instock);
		assertEquals("大白菜的数量输入有误", toast());
		type((TextView) lines.get(0).findViewById(R.id.storage_rk), "100");
		click(info, R.id.cg_xqjs_storage_manager_con_goods_instock);
		assertEquals("鸡蛋的单价输入有误", toast());
		assertEquals("0", backend.find("instocks", "instockId", "5001").get("status").getAsString());
		type((TextView) lines.get(1).findViewById(R.id.storage_dj_con), "4.6");
		// Marking the sheet as confirmed on the server makes the next try fail with 该入库单已确认 and
		// leave the screen where it is.
		backend.find("instocks", "instockId", "5001").addProperty("status", "1");
		click(info, R.id.cg_xqjs_storage_manager_con_goods_instock);
		assertEquals("该入库单已确认", toast());
		assertNull(nextIntent(info));
	}

	/** Manager, tab 2, the orders of route A线 awaiting delivery today. */
	private Activity routeA() {
		Activity lines = tab(login("manager", "111111"), 2);
		// Row 0 of the route list is A线.
		assertEquals(List.of("A线", "B线"), texts(lines.getWindow().getDecorView()));
		tapRow((ListView) lines.findViewById(R.id.line_main_list), 0);
		return follow(lines);
	}

	@Test
	public void todaysRouteOrdersPaged() {
		// Sixteen copies are awaiting delivery (status 4) and one is at status 40; with 1010 that
		// gives 17 rows on the route, 15 on the first page.
		for (int i = 1; i <= 17; i++) {
			JsonObject copy = backend.order("1010").deepCopy();
			copy.getAsJsonObject("orderHead").addProperty("orderId", String.valueOf(2000 + i));
			copy.getAsJsonObject("orderHead").addProperty("status", i == 17 ? "40" : "4"); // the last one is partly confirmed: delivered, not awaiting delivery
			backend.table("orders").add(copy);
		}
		Activity route = routeA();
		assertEquals("A线 A线", text(route, R.id.manager_xldd) + " " + text(route, R.id.line_name));
		ListView list = (ListView) route.findViewById(R.id.manager_line_list);
		assertEquals(15, list.getCount());
		assertEquals(List.of(day(0, "yyyy年MM月dd日"), no(0, "1010"), "284.00", "海鲜酒楼",
				"张三", "13800000011", "拨打电话", "打印"), texts(rows(list).get(14)));
		scrollToBottom(list);
		assertEquals(17, list.getCount());
		// Every row shows 1010's number, so the number displayed comes from a copied field of the
		// order, not from the new orderId.
		for (View row : rows(list)) assertEquals(no(0, "1010"), text(row, R.id.line_order_ddbh));
	}

	@Test
	public void routeOrdersKeepTheirRowsWhenAPageFails() {
		// 1010 and 31 copies make 32 orders; after one refused page and then one served page the
		// list holds two pages of 15, that is 30.
		copies("1010", 31, 3001);
		Activity lines = tab(login("manager", "111111"), 2);
		ListView roads = (ListView) lines.findViewById(R.id.line_main_list);
		// Opening the route while the backend is down ends in the network toast; after that it
		// opens normally.
		offline(() -> {
			tapRow(roads, 0);
			follow(lines);
		});
		tapRow(roads, 0);
		ListView list = (ListView) follow(lines).findViewById(R.id.manager_line_list);
		assertEquals(15, list.getCount());
		// A page that fails on the network also keeps the 15 rows already shown.
		offline(() -> scrollToBottom(list));
		// Removing road 31 makes the server answer the next page with 线路不存在.
		refusedPageThenServed(list, 30, "roads", "roadId", "31", "线路不存在");
	}

	@Test
	public void callTheMerchant() {
		Activity route = routeA();
		click(rows(route, R.id.manager_line_list).get(0).findViewById(R.id.line_phone));
		Intent call = nextIntent(route);
		// Calling uses ACTION_CALL with a tel: URI built from the row's contact phone.
		assertEquals(Intent.ACTION_CALL + " tel:13800000011", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void reprintRouteOrder() {
		pairPrinter();
		Activity route = routeA();
		click(rows(route, R.id.manager_line_list).get(0).findViewById(R.id.line_print));
		Dialog d = dialog();
		String receipt = printThrough(d);
		// The lines are 30 × 1.20 = 36.00, 15 × 9.00 = 135.00 and 8 × 13.50 = 108.00, which sum to
		// 279.00; with the 5.00 fee the total is 284.00.
		for (String s : new String[]{"线路:A线\n", "订单编号:" + no(0, "1010") + "\n", "用户名称:海鲜酒楼\n", "配送地址:东风路12号\n",
				"SC001           1.20元   30斤     36.00元\n大白菜\n", "SC101           9.00元   15斤     135.00元\n草鱼\n",
				"SC201           13.50元  8斤      108.00元\n猪五花肉\n", "商品合计:279.00元\n", "服务费:5.00元\n", "总计:284.00元\n"})
			assertTrue(s + " in\n" + receipt, receipt.contains(s));
		click(d.findViewById(R.id.bt_cel));
		assertFalse(d.isShowing());
		// Unlike the print after a confirmation, a reprint leaves the route screen open and starts
		// nothing.
		assertNull(nextIntent(route));
	}

	@Test
	public void onlyPrintableOrdersPrintAndOnlyWhenConnected() {
		Activity route = routeA();
		View row = rows(route, R.id.manager_line_list).get(0);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		click(row.findViewById(R.id.line_print));
		assertEquals("本机没有蓝牙设备", toast());
		ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		click(row.findViewById(R.id.line_print));
		Dialog d = dialog();
		// With no paired device the list holds a single hint row; tapping it must raise no toast,
		// which the unchanged toast count shows.
		assertEquals(List.of("没有已配对的设备，请点击搜索查找打印机"), texts(d.findViewById(R.id.lv_device)));
		int toasts = ShadowToast.shownToastCount();
		tapRow((ListView) d.findViewById(R.id.lv_device), 0);
		assertEquals(toasts, ShadowToast.shownToastCount());
		String before = BlueToothService.lastPrinted();
		click(d.findViewById(R.id.bt_print));
		assertEquals("打印机未连接，请先连接", toast());
		// Printing without a connection is refused and nothing new reaches the printer.
		assertEquals(before, BlueToothService.lastPrinted());
		click(d.findViewById(R.id.bt_cel));
		assertStatusThreadEnded(BluetoothUtil.class);
		// At status 2 the order is not printable; the cache is cleared so that the print request
		// sees the change.
		head("1010").addProperty("status", "2");
		cacheExpires();
		click(row.findViewById(R.id.line_print));
		assertEquals("未查询到可打印数据", toast());
		assertFalse(dialog().isShowing());
		// JsonArray removes by index here, so the stored order's index is looked up first.
		backend.table("orders").remove(backend.table("orders").asList().indexOf(backend.order("1010")));
		cacheExpires();
		click(row.findViewById(R.id.line_print));
		assertEquals("未查询到数据", toast());
	}

	@Test
	public void purchaseQuantitiesTodayAndTomorrow() {
		// Goods 504 is a copy of 503 with its own code; four orders copied from 1011 each carry
		// one of 501 to 504 as their first line.
		JsonObject vinegar = backend.find("goods", "goodsId", "503").deepCopy();
		vinegar.addProperty("goodsId", "504");
		vinegar.addProperty("goodsSn", "SC404");
		backend.table("goods").add(vinegar);
		for (String goods : new String[]{"501", "502", "503", "504"}) {
			JsonObject copy = backend.order("1011").deepCopy();
			copy.getAsJsonObject("orderHead").addProperty("orderId", "2" + goods);
			copy.getAsJsonArray("orderList").get(0).getAsJsonObject().addProperty("goodsId", goods);
			backend.table("orders").add(copy);
		}
		Activity main = login("manager", "111111");
		Activity pur = tab(main, 3);
		ListView view = (ListView) pur.findViewById(R.id.manager_purchase_list);
		// The purchase list pages by 10 and shows 11 rows once scrolled to the bottom.
		assertEquals(10, view.getCount());
		scrollToBottom(view);
		List<View> today = rows(view);
		assertEquals(11, today.size());
		View fish = today.get(3);
		assertEquals(List.of("4", "SC101", "草鱼", "15", "0", "10", "2", "3", "详情"), texts(fish));
		// The fish row's pur_xcgsl value is shown in money_color.
		assertEquals(pur.getResources().getColor(R.color.money_color), ((TextView) fish.findViewById(R.id.pur_xcgsl)).getCurrentTextColor());
		click(rows(pur, R.id.manager_purchase_list).get(4).findViewById(R.id.pur_info));
		Activity none = follow(pur);
		// A goods item with no orders still opens its detail with the goods name, and shows
		// 没有订单数据.
		assertEquals("没有订单数据", toast());
		assertEquals("基围虾", text(none, R.id.manager_cgd_goodsname_n));

		// Switching to tomorrow lists that day's quantities; the detail of 大白菜 lists its single
		// order, 1012, placed for tomorrow.
		click(pur, R.id.day_m);
		List<View> tomorrow = rows(pur, R.id.manager_purchase_list);
		assertEquals(List.of("1", "SC001", "大白菜", "20", "0", "100", "50", "0", "详情"), texts(tomorrow.get(0)));
		assertEquals(List.of("2", "SC101", "草鱼", "10", "0", "10", "2", "0", "详情"), texts(tomorrow.get(1)));
		click(tomorrow.get(0).findViewById(R.id.pur_info));
		Activity info = follow(pur);
		assertEquals("大白菜 SC001 20 2 斤", text(info, R.id.manager_cgd_goodsname_n) + " " + text(info, R.id.manager_cgd_goodssn_n) + " "
				+ text(info, R.id.pur_amount_all) + " " + text(info, R.id.pur_pc_all) + " " + text(info, R.id.pur_unit));
		assertEquals(List.of(List.of("1", no(1, "1012"), "20", "斤", "2")),
				rows(info, R.id.manager_purchase_info_list).stream().map(GtsdTest::texts).toList());

		// Opening the tab again goes back to today's first page of 10 and highlights the today
		// label in title_bg, while tomorrow's label has a different color.
		Activity again = tab(main, 3);
		assertEquals(10, rows(again, R.id.manager_purchase_list).size());
		int blue = pur.getResources().getColor(R.color.title_bg);
		assertEquals(blue, ((TextView) again.findViewById(R.id.day_j_text)).getCurrentTextColor());
		assertNotEquals(blue, ((TextView) again.findViewById(R.id.day_m_text)).getCurrentTextColor());
	}
}

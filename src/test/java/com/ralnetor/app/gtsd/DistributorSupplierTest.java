/*
 * Walks the distributor's merchant and order screens and the supplier's delivery list, monthly
 * chart and purchase list, each reached through a real login. Each test edits the backend tables
 * through backend.find and backend.table before or during its run. All dates are relative to
 * TODAY, so seeded rows land in the same filter windows whatever day the suite runs. Local helpers
 * pick dates in the app's own dialog, seed extra receipts by cloning an existing one, and compute
 * expected totals with BigDecimal to two decimals. The error tests remove the distributor's or
 * supplier's own record, or stop the backend, then check the toast and whether the screen keeps or
 * clears its data.
 */
package com.ralnetor.app.gtsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The distributor's and the supplier's jobs, through the real screens from login. */
public class DistributorSupplierTest extends GtsdTest {
	/**
	 * Fixed once when the class loads, so every expected date in a test comes from the same day.
	 */
	static final LocalDate TODAY = LocalDate.now();

	/** Opens the date dialog of the button, sets the picker and confirms. */
	static void pickDate(Activity a, int button, LocalDate d) {
		// DatePicker months count from 0 while LocalDate's count from 1, which is why one is
		// subtracted: March is passed as 2.
		click(a, button);
		((DatePicker) dialog().findViewById(R.id.datePicker_1)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
		click(dialog().findViewById(R.id.date_con));
	}

	/**
	 * Adds the amounts exactly and formats the sum with two decimals, as the screens show it;
	 * setScale(2) with no rounding mode throws ArithmeticException if an amount has more than two
	 * decimals.
	 */
	static String sum(List<String> amounts) {
		return amounts.stream().map(BigDecimal::new).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2).toPlainString();
	}

	/**
	 * No zero padding, so month 3 day 7 prints as 3-7, matching the text a date button shows after
	 * a pick.
	 */
	static String unpadded(LocalDate d) {
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	/**
	 * Cloning receipt 5009 keeps every other field valid; the clone gets the given id, number "RK"
	 * plus id, supplier, both timestamps at 07:00 of day d, and cost, is appended to the table,
	 * and is returned for later edits.
	 */
	JsonObject instock(String id, String supplierId, LocalDate d, String cost) {
		JsonObject in = backend.find("instocks", "instockId", "5009").deepCopy();
		for (String[] kv : new String[][]{{"instockId", id}, {"instockNo", "RK" + id}, {"supplierId", supplierId},
				{"instockTime", d + " 07:00:00"}, {"creTime", d + " 07:00:00"}, {"instockCost", cost}}) in.addProperty(kv[0], kv[1]);
		backend.table("instocks").add(in);
		return in;
	}

	@Test
	public void distributorSeesOnlyOwnMerchants() {
		// A merchant copied from 12 but placed in group 99 must not appear, leaving only the two
		// seeded merchants.
		JsonObject other = backend.find("ents", "entId", "12").deepCopy();
		other.addProperty("entId", "13");
		other.addProperty("entName", "别家饭店");
		other.addProperty("groupId", "99");
		backend.table("ents").add(other);
		Activity merchants = tab(login("distributor", "222222"));
		assertEquals(List.of("海鲜酒楼", "川味小馆"), texts(merchants.findViewById(R.id.mymerchant_list)));
	}

	@Test
	public void distributorPagesFiltersAndOpensMerchantOrders() {
		Activity orders = tab(login("distributor", "222222"), 1);
		ListView list = (ListView) orders.findViewById(R.id.mymerchant_order_list);
		// Pages of 8: the first load shows 8, one scroll to the bottom makes 16, and two more end
		// at all 17 rows.
		assertEquals(8, list.getCount());
		scrollToBottom(list);
		assertEquals(16, list.getCount());
		scrollToBottom(list);
		scrollToBottom(list);
		assertEquals(17, list.getCount());
		// Distinct order numbers show no page was loaded twice.
		assertEquals(17, column(list, R.id.distributor_ddbh).stream().distinct().count());
		// After paging, the shown total must equal the sum of every listed amount.
		assertEquals(sum(column(list, R.id.distributor_je)), text(orders, R.id.distributor_ze));

		// Filtering from five days ago to today must leave seven orders, newest first, and the
		// total must drop to just those rows.
		pickDate(orders, R.id.distributor_kssj, TODAY.minusDays(5));
		pickDate(orders, R.id.distributor_jssj, TODAY);
		assertEquals(unpadded(TODAY.minusDays(5)), text(orders, R.id.distributor_kssj));
		assertEquals(List.of(no(0, "1103"), no(0, "1011"), no(0, "1010"), no(-1, "1009"), no(-2, "1008"),
				no(-3, "1102"), no(-5, "1013")), column(list, R.id.distributor_ddbh));
		// Row 4's columns, in order: date, order number, merchant name, amount.
		assertEquals(List.of(day(-2, "yyyy年MM月dd日"), no(-2, "1008"), "海鲜酒楼", "248.00"), texts(rows(list).get(4)));
		assertEquals("1362.00", text(orders, R.id.distributor_ze));

		// Tapping that row must open the same order's details, with its number, date, amount and
		// service fee.
		tapRow(list, 4);
		Activity info = follow(orders);
		assertEquals(List.of(no(-2, "1008"), day(-2, "yyyy年MM月dd日"), "248.00", "5.00"), List.of(text(info, R.id.dis_info_ddbh),
				text(info, R.id.dis_info_rq), text(info, R.id.dis_info_je), text(info, R.id.dis_info_service_fee)));
		List<View> lines = rows(info, R.id.dis_info_list);
		assertEquals(3, lines.size());
		// The last column, 108.00, equals 12 times 9.00.
		assertEquals(List.of("SC101", "草鱼", "12", "斤", "11", "斤", "9.00", "斤", "108.00"), texts(lines.get(0)));
		click(info, R.id.btn_back);
		assertTrue(info.isFinishing());

		// The empty button in the date dialog restores the placeholder label and the unfiltered
		// first page of 8.
		click(orders, R.id.distributor_kssj);
		click(dialog().findViewById(R.id.date_empty));
		assertEquals("开始日期", text(orders, R.id.distributor_kssj));
		assertEquals(8, list.getCount());
		assertEquals(no(0, "1103"), column(list, R.id.distributor_ddbh).get(0));
	}

	@Test
	public void supplierPagesAndFiltersDeliveryFlow() {
		// Three receipts more than 500 days old are added for supplier 21, and one today for
		// supplier 22, which must not show up in 21's list.
		for (int i = 1; i <= 3; i++) instock("590" + i, "21", TODAY.minusDays(500 + i), "10.00");
		instock("5103", "22", TODAY, "30.00");
		Activity home = tab(login("supplier", "333333"));
		ListView list = (ListView) home.findViewById(R.id.sup_order_list_n);
		assertEquals("绿源蔬菜供应站", text(home, R.id.sup_mer_name));
		assertEquals("1760.00", text(home, R.id.sup_mer_zje));
		// The first row's goods are 100 × 0.90 = 90 and 60 × 4.60 = 276, which give the receipt
		// cost of 366.00.
		assertEquals(List.of(day(0, "yyyy年MM月dd日"), "RK" + day(0, "yyyyMMdd") + "5001", "366.00",
				"大白菜", "100", "斤", "0.90", "鸡蛋", "60", "斤", "4.60"), texts(rows(list).get(0)));
		// Pages of 10: one scroll reaches all 12 rows, and a further scroll adds nothing.
		assertEquals(10, list.getCount());
		scrollToBottom(list);
		assertEquals(12, list.getCount());
		scrollToBottom(list);
		assertEquals(12, list.getCount());
		assertEquals(12, column(list, R.id.sup_order_dddbh_n).stream().distinct().count());

		// The window from 45 days ago to yesterday holds three deliveries whose costs add up to
		// 385.00.
		pickDate(home, R.id.sup_start_date, TODAY.minusDays(45));
		pickDate(home, R.id.sup_end_date, TODAY.minusDays(1));
		assertEquals(unpadded(TODAY.minusDays(1)), text(home, R.id.sup_end_date));
		assertEquals(List.of(day(-1, "yyyy年MM月dd日"), day(-2, "yyyy年MM月dd日"), day(-40, "yyyy年MM月dd日")), column(list, R.id.sup_order_rq_n));
		assertEquals("385.00", text(home, R.id.sup_mer_zje));
	}

	@Test
	public void supplierSeesMonthSumsOfThisAndLastYear() {
		// Takes a snapshot of the seeded receipts so they can be removed after the four new ones
		// are added, leaving only those four.
		List<JsonElement> seed = new ArrayList<>(backend.table("instocks").asList());
		instock("1", "21", TODAY, "100.00");
		instock("2", "21", TODAY.withDayOfMonth(1), "20.50");
		instock("3", "21", TODAY.minusYears(1), "40.00");
		instock("4", "22", TODAY, "7.00");
		backend.table("instocks").asList().removeAll(seed);
		Activity main = login("supplier", "333333");
		Activity chart = tab(main, 1);
		GraphicalView view = (GraphicalView) ((ViewGroup) chart.findViewById(R.id.chart)).getChildAt(0);
		// One series per year, current year first; this month's expected value is 100.00 + 20.50 =
		// 120.5 this year and 40 last year, and supplier 22's 7.00 is left out.
		assertEquals(2, view.getDataset().getSeriesCount());
		double[] want = {120.5, 40};
		for (int s = 0; s < 2; s++) {
			XYSeries series = view.getDataset().getSeriesAt(s);
			// Each series is titled with its year and holds months 1 to the current one, at x =
			// month number, with 0 for every other month.
			assertEquals(String.valueOf(TODAY.getYear() - s), series.getTitle());
			assertEquals(TODAY.getMonthValue(), series.getItemCount());
			for (int i = 0; i < series.getItemCount(); i++) {
				assertEquals(i + 1, series.getX(i), 0);
				assertEquals(i + 1 == TODAY.getMonthValue() ? want[s] : 0, series.getY(i), 0.001);
			}
		}

		// a later visit shows the answer of that visit
		backend.find("instocks", "instockId", "1").addProperty("instockCost", "200.00");
		// Makes the next visit to the chart tab fetch again.
		cacheExpires();
		tab(main, 0);
		// The same activity comes back, yet its chart box must hold exactly one view, so the new
		// chart replaces the old one instead of stacking on it.
		assertEquals(chart, tab(main, 1));
		ViewGroup box = (ViewGroup) chart.findViewById(R.id.chart);
		assertEquals(1, box.getChildCount());
		XYSeries series = ((GraphicalView) box.getChildAt(0)).getDataset().getSeriesAt(0);
		assertEquals(TODAY.getMonthValue(), series.getItemCount());
		// 220.5 = 200.00 + 20.50.
		assertEquals(220.5, series.getY(TODAY.getMonthValue() - 1), 0.001);
	}

	@Test
	public void supplierSeesPurchaseQuantitiesOfOwnGoods() {
		Activity purchase = tab(login("supplier", "333333"), 2);
		ListView list = (ListView) purchase.findViewById(R.id.manager_purchase_list);
		// Only the supplier's own goods are listed, in code order.
		assertEquals(List.of("SC001", "SC002", "SC003", "SC301"), column(list, R.id.pur_spbh));
		View row = rows(list).get(0);
		assertEquals(List.of("1", "SC001", "大白菜", "30", "0", "50", "0", "详情"), texts(row));
		// The pur_yrksl view is absent from the supplier's row.
		assertNull(row.findViewById(R.id.pur_yrksl));
	}

	@Test
	public void distributorSeesServerErrorsAndNetworkFailure() {
		Activity main = login("distributor", "222222");
		Activity orders = tab(main, 1);
		ListView list = (ListView) orders.findViewById(R.id.mymerchant_order_list);
		String total = text(orders, R.id.distributor_ze);
		// Deleting company 10 makes every following order request fail with a server error.
		backend.table("ents").remove(backend.find("ents", "entId", "10"));
		pickDate(orders, R.id.distributor_kssj, TODAY.minusDays(3));
		// The failed filter must keep both the 8 listed rows and the previous total.
		assertEquals("经销商信息有误", toast());
		assertEquals(8, list.getCount());
		assertEquals(total, text(orders, R.id.distributor_ze));
		// Clears earlier toasts so that toast() can only see the one the scroll produces.
		ShadowToast.reset();
		scrollToBottom(list);
		assertEquals("经销商信息有误", toast());
		assertEquals(8, list.getCount());

		// Changing user 3's userType makes the merchant request fail, but the list already shown
		// must stay.
		backend.find("users", "userId", "3").addProperty("userType", "1");
		cacheExpires();
		Activity merchants = tab(main, 0);
		assertEquals("用户信息有误", toast());
		assertEquals(List.of("海鲜酒楼", "川味小馆"), texts(merchants.findViewById(R.id.mymerchant_list)));
		// With the backend stopped, both reloading the first tab and picking a date must show the
		// NET toast, and the list keeps its 8 rows.
		backend.stop();
		cacheExpires();
		tab(main, 0);
		assertEquals(NET, toast());
		orders = tab(main, 1);
		ShadowToast.reset();
		pickDate(orders, R.id.distributor_jssj, TODAY);
		assertEquals(NET, toast());
		assertEquals(8, list.getCount());
	}

	@Test
	public void supplierSeesServerErrorsAndNetworkFailure() {
		// Ten clones of receipt 5001 add enough rows that scrolling to the bottom could load
		// another page.
		for (int i = 1; i <= 10; i++) {
			JsonObject copy = backend.find("instocks", "instockId", "5001").deepCopy();
			copy.addProperty("instockId", String.valueOf(6000 + i));
			backend.table("instocks").add(copy);
		}
		Activity main = login("supplier", "333333");
		Activity home = tab(main);
		ListView list = (ListView) home.findViewById(R.id.sup_order_list_n);
		JsonObject supplier = backend.find("suppliers", "supplierId", "21");
		// With the supplier record gone, the filter shows the error toast and clears the list, the
		// name and the total.
		backend.table("suppliers").remove(supplier);
		pickDate(home, R.id.sup_start_date, TODAY.minusDays(3));
		assertEquals("供应商信息有误", toast());
		assertEquals(0, list.getCount());
		assertEquals(List.of("", "0"), List.of(text(home, R.id.sup_mer_name), text(home, R.id.sup_mer_zje)));
		backend.table("suppliers").add(supplier);
		cacheExpires();
		// Even with the supplier restored, scrolling the emptied list must still leave it at 0
		// rows.
		scrollToBottom(list);
		assertEquals(0, list.getCount());
		backend.table("suppliers").remove(supplier);

		// The chart tab must show the same error and hold no chart view.
		Activity chart = tab(main, 1);
		assertEquals("供应商信息有误", toast());
		assertEquals(0, ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount());
		// With the backend down, both tabs must show the NET toast and no dialog may remain open.
		backend.stop();
		cacheExpires();
		tab(main, 0);
		assertEquals(NET, toast());
		ShadowToast.reset();
		tab(main, 1);
		assertEquals(NET, toast());
		assertFalse(dialog().isShowing());
	}
}

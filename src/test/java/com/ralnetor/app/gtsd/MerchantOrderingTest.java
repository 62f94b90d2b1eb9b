/*
 * Drives the merchant's ordering side: the bill notice Home shows in a dialog, the three order
 * forms opened from home_main_1, adding catalogue goods to an order and submitting it, the paged
 * grid of promoted and new goods, category browsing with goods comments, and the hotline. Tests
 * log in, act on views through the shared click, type, follow and tab steps, and check both what
 * the screens show and the rows written to the backend tables. orderForm opens a form for a day
 * button, confirm taps the form's confirm and returns its toast, and row finds a goods line by
 * name.
 */
package com.ralnetor.app.gtsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.home.HomeActivity;
import com.ralnetor.app.gtsd.activity.home.downorder.ConDownOrderActivity;
import com.ralnetor.app.gtsd.utils.BCConvert;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The merchant's Home bill check, ordering, the catalogue, promoted/new goods and the hotline. */
public class MerchantOrderingTest extends GtsdTest {

	/**
	 * The bill was made 8 days ago and is due 13 days after that, 5 days from today. merchant2 is
	 * past the due date and gets the blocking notice instead.
	 */
	@Test
	public void homeShowsTheBillNoticeOrTheOrderBlockFromTheBillData() {
		Activity home = tab(login("merchant", "123456"));
		LocalDate billed = LocalDate.now().minusDays(8);
		assertEquals(BCConvert.bj2qj("您的本帐期账单已于" + cn(billed) + "生成,账单金额为354.00元,请于" + cn(billed.plusDays(13)) + "前支付货款"),
				shown(R.id.bill_cont));

		home = tab(login("merchant2", "444444"));
		String blocked = BCConvert.bj2qj("您已超过最后付款期未付款,暂时不能下单,请及时与示例商行联系付款.");
		assertEquals(blocked, shown(R.id.bill_cont));
		// While blocked, the order button only shows the notice again and starts no screen.
		click(home, R.id.home_main_1);
		assertEquals(blocked, shown(R.id.bill_cont));
		assertNull(nextIntent(home));

		// the merchant pays the bill: nothing is due, no notice, and ordering opens
		JsonObject pay = new JsonObject();
		pay.addProperty("entId", "11");
		pay.addProperty("payDate", LocalDate.now().toString());
		pay.addProperty("amount", "354.00");
		backend.table("payments").add(pay);
		// After the 354.00 payment, the only dialog on login is a progress dialog that is no
		// longer showing, and order_j opens today's form.
		cacheExpires();
		home = tab(login("merchant", "123456"));
		assertTrue(dialog() instanceof ProgressDialog);
		assertFalse(dialog().isShowing());
		click(home, R.id.home_main_1);
		click(dialog().getWindow().findViewById(R.id.order_j));
		Intent today = nextIntent(home);
		// Today's form gets orderType 1 and today's ISO date.
		assertEquals("1", today.getStringExtra("orderType"));
		assertEquals(LocalDate.now().toString(), today.getStringExtra("orderDate"));
	}

	@Test
	public void merchantOrdersTomorrowWithGoodsAddedFromTheCatalogue() {
		// order_m opens tomorrow's form, listing five goods plus the special goods row.
		Activity down = orderForm(tab(login("merchant", "123456")), R.id.order_m);
		assertEquals("明日订货", text(down, R.id.today_order));
		assertEquals(Arrays.asList("大白菜", "西红柿", "草鱼", "猪五花肉", "食用盐"), column(list(down, R.id.down_list), R.id.good_name));
		assertEquals("特殊商品", text(down, R.id.special_goods_name));

		// Category row 1 is 水产; searching 基围 narrows its grid so that row 0 is the shrimp.
		click(down, R.id.add_order);
		Activity cats = follow(down);
		tapRow(list(cats, R.id.down_good_category_grid), 1);
		Activity goods = follow(cats);
		assertEquals("水产", text(goods, R.id.down_order_good_category_name));
		assertEquals(Arrays.asList("草鱼", "基围虾"), column(list(goods, R.id.down_order_good_grid), R.id.down_order_good_name));
		type(goods, R.id.down_seach_goods, "基围");
		tapRow(list(goods, R.id.down_order_good_grid), 0);
		Activity detail = follow(goods);
		assertEquals("基围虾", text(detail, R.id.goods_detail_name));
		type(detail, R.id.goods_detail_num, "3");
		type(detail, R.id.goods_detail_pc, "1");
		type(detail, R.id.down_detail_bz, "大只");
		// The cache is expired before the add, and the form reached after the toast already shows
		// the shrimp checked at 135.00元.
		cacheExpires();
		click(detail, R.id.down_detail_cancel);
		assertEquals("已添加到订单", toast());

		down = follow(detail);
		View shrimp = row(down, "基围虾"), fish = row(down, "草鱼");
		assertTrue(((CheckBox) shrimp.findViewById(R.id.down_order_checkbox)).isChecked());
		assertEquals("135.00元", text(shrimp, R.id.good_price));
		// The fish is checked by hand with amount 10: 10 × 9.00 = 90.00, and 135.00 + 90.00 =
		// 225.00 is the total the confirm screen shows.
		click(fish.findViewById(R.id.down_order_checkbox));
		type((TextView) fish.findViewById(R.id.good_num_text_1), "10");
		assertEquals("90.00元", text(fish, R.id.good_price));
		type(down, R.id.down_special_desc, "活鱼现杀");
		click(down, R.id.down_order_confirm);
		Activity con = follow(down);
		assertEquals(Arrays.asList("基围虾", "草鱼"), column(list(con, R.id.down_con_list), R.id.good_name_con));
		assertEquals("225.00", text(con, R.id.down_order_yjzj));
		assertEquals("活鱼现杀", text(con, R.id.con_spe_goods_desc));

		int before = backend.table("orders").size();
		// Submit appends exactly one order, returns to MainActivity, and empties both
		// GTSDConstant.advList and the trolley table.
		click(con, R.id.order_con_submit);
		assertEquals("订单提交成功", toast());
		assertEquals(MainActivity.class.getName(), nextIntent(con).getComponent().getClassName());
		assertTrue(GTSDConstant.advList.isEmpty());
		assertEquals(before + 1, backend.table("orders").size());
		JsonObject order = backend.table("orders").get(before).getAsJsonObject(), head = order.getAsJsonObject("orderHead");
		// Tomorrow's order is stored as orderType 2, status 0, with the enterprise address. Its
		// lines follow the confirm list: shrimp (202) with spec 1 and its remark, then fish (201)
		// with spec 0 and an empty remark. Special goods 900 carries the typed description.
		assertEquals(Arrays.asList("11", "0", "2", LocalDate.now().plusDays(1).toString(), "东风路12号", "225.00"),
				values(head, "entId", "status", "orderType", "orderDate", "orderAddr", "totalCost"));
		List<List<String>> lines = new ArrayList<>();
		for (JsonElement l : order.getAsJsonArray("orderList"))
			lines.add(values(l.getAsJsonObject(), "goodsId", "goodsAmountUnit", "goodsAmountSpec", "goodsUse", "totalCost"));
		assertEquals(Arrays.asList(Arrays.asList("202", "3", "1", "大只", "135.00"), Arrays.asList("201", "10", "0", "", "90.00")), lines);
		assertEquals(Arrays.asList("900", "活鱼现杀"), values(order.getAsJsonObject("orderSpecial"), "goodsId", "specialDesc"));
		assertEquals(0, backend.table("trolley").size());
	}

	/**
	 * confirm clears toasts first, so a null result means the form passed and ConDownOrderActivity
	 * was started.
	 */
	@Test
	public void orderFormRejectsWrongSelections() {
		Activity home = tab(login("merchant", "123456"));
		Activity down = orderForm(home, R.id.order_j);
		// Nothing checked gives one message. A checked line with no valid amount, empty or 1.2.3,
		// gives another, and 2 passes.
		assertEquals("请选择正确的数据", confirm(down));
		View fish = row(down, "草鱼");
		click(fish.findViewById(R.id.down_order_checkbox));
		assertEquals("选择的数据有误", confirm(down));
		type((TextView) fish.findViewById(R.id.good_num_text_1), "1.2.3");
		assertEquals("选择的数据有误", confirm(down));
		type((TextView) fish.findViewById(R.id.good_num_text_1), "2");
		assertNull(confirm(down));
		assertEquals(ConDownOrderActivity.class.getName(), nextIntent(down).getComponent().getClassName());

		// without the special goods QT239 no order can be confirmed
		backend.table("goods").forEach(g -> {
			if ("QT239".equals(g.getAsJsonObject().get("goodsSn").getAsString())) g.getAsJsonObject().addProperty("upUnder", "0");
		});
		cacheExpires();
		down = orderForm(home, R.id.order_j);
		assertEquals("未查询到特殊商品数据", toast());
		fish = row(down, "草鱼");
		assertTrue(((CheckBox) fish.findViewById(R.id.down_order_checkbox)).isChecked());
		assertEquals("2", text(fish, R.id.good_num_text_1));
		assertEquals("请选择特殊商品", confirm(down));
		assertNull(nextIntent(down));
	}

	/**
	 * The picker starts two days from today, and setting it one day earlier leaves it on that
	 * date, so that date is the earliest allowed.
	 */
	@Test
	public void laterDeliveryDateAndTheServersRefusals() {
		Activity main = login("merchant", "123456"), home = tab(main);
		click(home, R.id.home_main_1);
		click(dialog().getWindow().findViewById(R.id.order_h));
		DatePicker picker = (DatePicker) dialog().getWindow().findViewById(R.id.datePicker_1);
		LocalDate first = LocalDate.now().plusDays(2);
		assertEquals(first, picked(picker));
		// DatePicker months are 0-based, hence the − 1 here.
		picker.updateDate(first.getYear(), first.getMonthValue() - 1, first.getDayOfMonth() - 1);
		assertEquals(first, picked(picker));
		click(dialog().getWindow().findViewById(R.id.date_con));
		Activity down = follow(home);
		assertEquals("3", down.getIntent().getStringExtra("orderType"));
		// The later form gets orderType 3 and an unpadded year-month-day date rather than ISO;
		// March 5, for example, gives y-3-5.
		assertEquals(first.getYear() + "-" + first.getMonthValue() + "-" + first.getDayOfMonth(), down.getIntent().getStringExtra("orderDate"));
		assertEquals("预约订货", text(down, R.id.today_order));
		View fish = row(down, "草鱼");
		click(fish.findViewById(R.id.down_order_checkbox));
		type((TextView) fish.findViewById(R.id.good_num_text_1), "5");
		click(down, R.id.down_order_confirm);
		Activity con = follow(down);

		// ordering for later delivery closes before the merchant submits
		backend.find("ents", "entId", "11").addProperty("closed", "3");
		int before = backend.table("orders").size();
		click(con, R.id.order_con_submit);
		TextView refusal = (TextView) dialog().getWindow().findViewById(R.id.audit_cont);
		assertEquals("该配送类别的订货已截止，暂时不能下单", refusal.getText().toString());
		assertEquals(Color.BLUE, refusal.getCurrentTextColor());
		assertEquals(before, backend.table("orders").size());
		click(dialog().getWindow().findViewById(R.id.audit_con));
		assertEquals(MainActivity.class.getName(), nextIntent(con).getComponent().getClassName());

		// the form itself now says so, in place of the goods and buttons
		cacheExpires();
		// After the cache expires, the later form shows the same message, hides id_down_cont_3 and
		// sets no adapter on the goods list.
		down = orderForm(home, R.id.order_h);
		assertEquals("该配送类别的订货已截止，暂时不能下单", text(down, R.id.message));
		assertEquals(View.VISIBLE, down.findViewById(R.id.message).getVisibility());
		assertEquals(View.GONE, down.findViewById(R.id.id_down_cont_3).getVisibility());
		assertNull(list(down, R.id.down_list).getAdapter());
	}

	@Test
	public void promotedAndNewGoodsArePaged() {
		// 22 copies of goods 102, named 促销1 to 促销22 with sortNo 101 to 122, join the promoted
		// goods. The first page holds 21 names: 西红柿, 基围虾 and 促销1 to 促销19. One scroll brings the
		// count to 24 = 2 + 22, and a second scroll adds nothing.
		for (int i = 1; i <= 22; i++) {
			JsonObject g = backend.find("goods", "goodsId", "102").deepCopy();
			g.addProperty("goodsId", String.valueOf(600 + i));
			g.addProperty("goodsName", "促销" + i);
			g.addProperty("sortNo", String.valueOf(100 + i));
			backend.table("goods").add(g);
		}
		Activity home = tab(login("merchant", "123456"));
		// The new-goods entry on Home is visible while some goods are new.
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_main_4_new).getVisibility());
		click(home, R.id.home_main_4);
		Activity goods = follow(home);
		assertEquals("促销商品", text(goods, R.id.good_category_name));
		AdapterView<?> grid = list(goods, R.id.good_grid);
		List<String> names = column(grid, R.id.good_name);
		assertEquals(21, names.size());
		assertEquals(Arrays.asList("西红柿", "基围虾", "促销1"), names.subList(0, 3));
		scrollToBottom((AbsListView) grid);
		assertEquals(24, grid.getCount());
		assertEquals("促销22", column(grid, R.id.good_name).get(23));
		scrollToBottom((AbsListView) grid);
		assertEquals(24, grid.getCount());

		// new_btn switches the same screen to new goods, of which there are two.
		click(goods, R.id.new_btn);
		assertEquals("新品", text(goods, R.id.good_category_name));
		assertEquals(Arrays.asList("大白菜", "猪五花肉"), column(list(goods, R.id.good_grid), R.id.good_name));

		// no new goods: Home keeps the GIF entry hidden
		backend.table("goods").forEach(g -> g.getAsJsonObject().addProperty("isNew", "0"));
		cacheExpires();
		home = tab(login("merchant", "123456"));
		assertEquals(View.GONE, home.findViewById(R.id.home_main_4_new).getVisibility());
	}

	@Test
	public void browseCategoriesSearchAndReadDetailsWithComments() {
		// Three categories are copied from category 8, each with catId set to the table size + 4
		// when it is added, and they follow the six seeded ones in the grid.
		for (String name : new String[]{"水果", "粮油", "酒水"}) {
			JsonObject cat = backend.find("cats", "catId", "8").deepCopy();
			cat.addProperty("catId", String.valueOf(backend.table("cats").size() + 4));
			cat.addProperty("catName", name);
			backend.table("cats").add(cat);
		}
		Activity main = login("merchant", "123456");
		// The first opening of the tab is offline; the second must still load.
		offline(() -> tab(main, 1));
		Activity products = tab(main, 1);
		AdapterView<?> cats = list(products, R.id.browsing_good_category_grid);
		assertEquals(Arrays.asList("蔬菜", "水产", "肉类", "禽蛋", "调料", "特殊商品", "水果", "粮油", "酒水"), column(cats, R.id.good_category_list_name));
		tapRow(cats, 1);
		Activity goods = follow(products);
		assertEquals("水产", text(goods, R.id.good_category_name));
		assertEquals(Arrays.asList("草鱼", "基围虾"), column(list(goods, R.id.good_grid), R.id.good_name));
		// Searching 草 leaves only 草鱼.
		type(goods, R.id.seach_goods_n, "草");
		assertEquals(Arrays.asList("草鱼"), column(list(goods, R.id.good_grid), R.id.good_name));
		tapRow(list(goods, R.id.good_grid), 0);
		Activity detail = follow(goods);
		assertEquals(Arrays.asList("草鱼", "9.00", "斤", "湖北", "SC101", "2-3斤/条", "鲜活草鱼。"), Arrays.asList(text(detail, R.id.goods_detail_name),
				text(detail, R.id.goods_detail_price), text(detail, R.id.goods_detail_unit), text(detail, R.id.goods_detail_addr),
				text(detail, R.id.goods_detail_sn), text(detail, R.id.goods_detail_spec), text(detail, R.id.goods_detail_introduct)));
		// Details reached by browsing hide the ordering block.
		assertEquals(View.GONE, detail.findViewById(R.id.down_order_layout).getVisibility());
		AdapterView<?> comments = list(detail, R.id.goods_comments_list);
		assertEquals(10, comments.getCount());
		assertEquals("王先生", text(rows(comments).get(0), R.id.comment_user));

		// scrolling to the bottom brings page 2: the one comment left, shown once
		ScrollView scroll = (ScrollView) detail.findViewById(R.id.scrollview);
		// Scrolling to the top and then to the bottom triggers one page load, and settle waits for
		// it. Eleven distinct users show the page was appended exactly once.
		scroll.scrollTo(0, 0);
		scroll.fullScroll(View.FOCUS_DOWN);
		settle();
		List<String> users = column(comments, R.id.comment_user);
		assertEquals(11, users.size());
		assertEquals(11, users.stream().distinct().count());
		assertEquals("卫先生", users.get(10));

		// goods gone from the shop by the time it is tapped
		backend.table("goods").remove(backend.find("goods", "goodsId", "201"));
		// Goods 201 is removed and the cache expired, so tapping the row still shown fails with a
		// toast.
		cacheExpires();
		tapRow(list(goods, R.id.good_grid), 0);
		follow(goods);
		assertEquals("详情查询失败！！！", toast());
	}

	@Test
	public void homeStartedToClearTheStackQueriesNothing() {
		login("merchant", "123456");
		ShadowDialog.reset();
		Activity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		assertTrue(home.isFinishing());
		assertNull(dialog());
	}

	@Test
	public void homeCallsTheHotline() {
		Activity home = tab(login("merchant", "123456"));
		// The call uses ACTION_CALL and a tel: URI built from the title_zhuce_mobile string.
		click(home, R.id.home_call_phone);
		Intent call = nextIntent(home);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + home.getString(R.string.title_zhuce_mobile), call.getDataString());
	}

	// ---- local helpers ----

	private static Activity orderForm(Activity home, int day) {
		// day is the dialog button id for the form; order_h also needs the date dialog confirmed
		// before the form starts.
		click(home, R.id.home_main_1);
		click(dialog().getWindow().findViewById(day));
		if (day == R.id.order_h) click(dialog().getWindow().findViewById(R.id.date_con));
		return follow(home);
	}

	/** Taps confirm on the order form; the toast it shows, or null. */
	private static String confirm(Activity down) {
		// The reset keeps a toast from an earlier tap from being returned.
		ShadowToast.reset();
		click(down, R.id.down_order_confirm);
		return toast();
	}

	/** The text of a view in the dialog on top. */
	private static String shown(int id) {
		// Searches the decor view of the dialog's window, so ids from the dialog's layout are
		// found.
		return text(dialog().getWindow().getDecorView(), id);
	}

	private static AdapterView<?> list(Activity a, int id) {
		return (AdapterView<?>) a.findViewById(id);
	}

	private static View row(Activity down, String name) {
		// Takes the first row whose goods name equals name, and fails the test if none matches.
		for (View r : rows(down, R.id.down_list)) if (name.equals(text(r, R.id.good_name))) return r;
		throw new AssertionError("no row " + name);
	}

	private static LocalDate picked(DatePicker p) {
		// DatePicker months run 0 to 11, so 1 is added for LocalDate.
		return LocalDate.of(p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
	}

	private static String cn(LocalDate d) {
		// Gives a zero-padded year-month-day with Chinese characters, as the bill notice uses.
		return d.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
	}

	private static List<String> values(JsonObject o, String... keys) {
		// Collects the values in key order, each via getAsString. A missing key makes Gson's get
		// return null, so the call throws.
		List<String> out = new ArrayList<>();
		for (String k : keys) out.add(o.get(k).getAsString());
		return out;
	}
}

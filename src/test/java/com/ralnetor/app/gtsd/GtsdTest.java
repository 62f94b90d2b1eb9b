package com.ralnetor.app.gtsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/** Runs the app under Robolectric against a fresh backend stand-in, as a user would: start, type, tap. */
@RunWith(RobolectricTestRunner.class)
public abstract class GtsdTest {
	/** The toast of every screen whose request fails on the network. */
	public static final String NET = "哎呀！！网络太不给力了！！！";
	protected Backend backend;

	@Before
	public void startBackend() {
		// The backend listens on the port of the app's own webserviceUrl, so the app's requests
		// reach it as they are.
		String url = RuntimeEnvironment.getApplication().getString(R.string.webserviceUrl);
		backend = Backend.start(Uri.parse(url).getPort());
		// HttpUtils.CACHE is static; clearing it keeps GET answers cached before this test from
		// being replayed.
		cacheExpires();
		GTSDConstant.ischeckupdate = false;
		GTSDConstant.init();
	}

	@After
	public void stopBackend() {
		// Stopping frees the port for the next test's backend.
		backend.stop();
	}

	/** As if the time that xUtils may reuse GET answers for had passed. */
	public static void cacheExpires() {
		try {
			Field cache = HttpUtils.class.getDeclaredField("CACHE");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until no request is in flight and nothing is left to run now. */
	public static void settle() {
		try {
			Field f = HttpUtils.class.getDeclaredField("PENDING");
			f.setAccessible(true);
			AtomicInteger pending = (AtomicInteger) f.get(null);
			// After 15 s settle gives up without failing, so a request that never ends shows up as
			// a failing assertion afterwards rather than a hang.
			long end = System.currentTimeMillis() + 15000;
			do {
				// Requests run on real threads, and the sleep lets them progress and post their
				// answers. Both checks are needed because an answer can arrive after the looper
				// went idle.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			} while ((pending.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
			// Runs whatever the last answer posted between the final check and the exit.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the given time pass on the main looper (delayed messages), then settles. */
	public static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; settling lets the
		// requests it starts be answered before it is returned.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return a;
	}

	/** Starts the activity that the given one asked for, as Android would. */
	public static Activity follow(Activity from) {
		Intent next = nextIntent(from);
		assertNotNull("no activity started from " + from, next);
		try {
			// Starting the same intent keeps its extras and flags.
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next intent started from the activity, or from its application context. */
	public static Intent nextIntent(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// read only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Logs in through LoginActivity and returns the role's main screen. */
	public static Activity login(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_userName_txt, name);
		type(login, R.id.login_password_txt, password);
		click(login, R.id.login_btn);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		return follow(login);
	}

	/** The activity shown in the current tab of a main screen. */
	public static Activity tab(Activity main) {
		TabHost host = (TabHost) main.findViewById(android.R.id.tabhost);
		// The tab's content is an activity's window, and its first child's context is that
		// activity. A tab holding plain views fails the cast.
		ViewGroup content = (ViewGroup) host.getCurrentView().findViewById(android.R.id.content);
		return (Activity) content.getChildAt(0).getContext();
	}

	public static Activity tab(Activity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		settle();
		return tab(main);
	}

	public static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	public static void click(View v) {
		assertNotNull(v);
		v.performClick();
		settle();
	}

	public static void type(Activity a, int id, String text) {
		type((TextView) a.findViewById(id), text);
	}

	public static void type(TextView v, String text) {
		// setText fires any text watchers; the requests they start are settled here.
		v.setText(text);
		settle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The row views of a list, made by its adapter. */
	public static List<View> rows(AdapterView<?> list) {
		List<View> rows = new ArrayList<>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A null convertView makes the adapter build every row, off-screen ones too, so no layout
		// is needed. Without an adapter the list is empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	public static List<View> rows(Activity a, int listId) {
		return rows((AdapterView<?>) a.findViewById(listId));
	}

	/** Scrolls a list or grid to its last row and stops there, as a finger would. */
	public static void scrollToBottom(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		settle();
		// Fails if the list could not reach its last row; an empty list asks for row -1.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// The idle scroll state is sent to the app's listener directly, as when a finger lifts.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** The text of one view in each row of a list. */
	public static List<String> column(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		for (View row : rows(list)) out.add(text(row, id));
		return out;
	}

	/** Taps a line's edit button, then types the quantity and remark into the dialog it opens and confirms. */
	public static void editLine(View edit, String qty, String remark) {
		click(edit);
		type((TextView) dialog().findViewById(R.id.ent_con_num_dig), qty);
		type((TextView) dialog().findViewById(R.id.ent_con_bz_dig), remark);
		click(dialog().findViewById(R.id.ent_con_con));
	}

	/** Taps a row of a list, as its item click listener hears it. */
	public static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** A date "days" from today as in order and stock-in numbers (yyyyMMdd), or as the lists show it (yyyy年MM月dd日). */
	public static String day(int days, String pattern) {
		// Dates are relative to the JVM's today, so seed dates and expected numbers move together.
		// For example, no(-1, "1009") is "D", then yesterday as yyyyMMdd, then "1009".
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern));
	}

	/** The number of the seed order placed "days" from today. */
	public static String no(int days, String id) {
		return "D" + day(days, "yyyyMMdd") + id;
	}

	/** The head of a stored order. */
	public JsonObject head(String orderId) {
		return backend.order(orderId).getAsJsonObject("orderHead");
	}

	/** Line i of a stored order. */
	public JsonObject line(String orderId, int i) {
		return backend.order(orderId).getAsJsonArray("orderList").get(i).getAsJsonObject();
	}

	/** Adds n copies of a stored order, with ids from first on. */
	public void copies(String orderId, int n, int first) {
		for (int i = 0; i < n; i++) {
			// Each deep copy gets its own orderId, while every other field, the order number too,
			// stays that of the original. copies("1009", 14, 2001) adds ids 2001 to 2014.
			JsonObject copy = backend.order(orderId).deepCopy();
			copy.getAsJsonObject("orderHead").addProperty("orderId", String.valueOf(first + i));
			backend.table("orders").add(copy);
		}
	}

	/** With the backend down, the step ends in the network toast and leaves no dialog open; then the backend comes back with its data as they were. */
	public void offline(Runnable step) {
		backend.stop();
		// The cache is cleared so the step goes to the network instead of reusing an earlier
		// answer. The toast reset makes the check see only the step's toast.
		cacheExpires();
		ShadowToast.reset();
		step.run();
		assertEquals(NET, toast());
		// The step must have shown a dialog, which has to be closed again.
		assertFalse(dialog().isShowing());
		// The same port is used because the app's URL is fixed. The stored elements themselves are
		// moved over, so objects a test already holds are now in the new backend's data.
		Backend up = Backend.start(backend.port);
		for (String k : backend.data.keySet()) up.data.add(k, backend.data.get(k));
		backend = up;
	}

	/** The server refuses the list's next page, with the given message, while the record is gone: the rows shown stay, and once it is back the page comes. */
	public void refusedPageThenServed(AbsListView list, int all, String table, String key, String id, String message) {
		int shown = list.getCount();
		JsonObject gone = backend.find(table, key, id);
		backend.table(table).remove(gone);
		// Cleared before each scroll so the second request for the same page is not answered with
		// the refused one.
		cacheExpires();
		scrollToBottom(list);
		assertEquals(message, toast());
		assertEquals(shown, list.getCount());
		backend.table(table).add(gone);
		cacheExpires();
		scrollToBottom(list);
		assertEquals(all, list.getCount());
	}

	/** The texts that a view tree shows. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// An invisible or gone view counts for nothing, and neither does anything inside it.
		if (v.getVisibility() != View.VISIBLE) return out;
		// An EditText is a TextView, so one with text gives its text; only an empty one falls
		// through to its hint, shown in brackets.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		else if (v instanceof EditText && ((EditText) v).getHint() != null) out.add("[" + ((EditText) v).getHint() + "]");
		// An AdapterView's children are only the rows on screen, so its rows are taken from the
		// adapter.
		if (v instanceof AdapterView) {
			for (View row : rows((AdapterView<?>) v)) out.addAll(texts(row));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}
}

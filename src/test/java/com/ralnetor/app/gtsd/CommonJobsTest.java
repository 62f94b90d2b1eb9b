/*
 * Drives the screens shared by every kind of user against the backend provided by GtsdTest: the
 * splash, login, main tabs, back handling, password change, logout, the update prompt and push
 * registration. Each test reaches its screens through real clicks and typing, then asserts on the
 * activity started next, the toast shown, or what the app left in the "userInfo" preferences.
 * Several tests seed those preferences to simulate a remembered login before a cold start. Where a
 * later request has to see changed backend data or a stopped backend, the test calls
 * cacheExpires() before making it.
 */
package com.ralnetor.app.gtsd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.baidu.android.pushservice.PushManager;
import com.ralnetor.app.gtsd.activity.constant.GTSDConstant;
import com.ralnetor.app.gtsd.activity.distributor.DistributorMainActivity;
import com.ralnetor.app.gtsd.activity.distributor.MyMerchantActivity;
import com.ralnetor.app.gtsd.activity.home.HomeActivity;
import com.ralnetor.app.gtsd.activity.login.LoginActivity;
import com.ralnetor.app.gtsd.activity.manager.ManagerConActivity;
import com.ralnetor.app.gtsd.activity.manager.ManagerMainActivity;
import com.ralnetor.app.gtsd.activity.personal.ChangePasswordActivity;
import com.ralnetor.app.gtsd.activity.personal.PersonalActivity;
import com.ralnetor.app.gtsd.activity.supplier.SupplierHomeActivity;
import com.ralnetor.app.gtsd.activity.supplier.SupplierMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The jobs every kind of user has. */
public class CommonJobsTest extends GtsdTest {

	/**
	 * The same preferences file in which the app under test stores the logged-in user, which lets
	 * tests both seed and inspect it.
	 */
	private static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Starts the splash screen, lets 1000 ms pass for its delayed hand-off, and returns the
	 * activity opened next, so callers can assert where a cold start lands.
	 */
	private static Activity welcome() {
		Activity welcome = start(WelcomeActivity.class);
		later(1000);
		return follow(welcome);
	}

	@Test
	public void storedLoginOpensTheMainScreenOfThatKindOfUser() {
		// A remembered supplier login with the correct password must skip the login screen and
		// open the supplier's main screen on its home tab.
		userInfo().edit().putString("loginName", "supplier").putString("password", "333333").commit();
		Activity main = welcome();
		assertTrue(main instanceof SupplierMainActivity);
		assertTrue(tab(main) instanceof SupplierHomeActivity);
	}

	@Test
	public void withoutOrWithWrongStoredLoginWelcomeOpensLogin() {
		// Covers three starts: with no stored login, with a stored password the backend rejects,
		// and with the backend stopped; each must end at LoginActivity.
		assertTrue(welcome() instanceof LoginActivity);
		userInfo().edit().putString("loginName", "supplier").putString("password", "000000").commit();
		assertTrue(welcome() instanceof LoginActivity);
		// With the backend down, the fallback to login must also show the NET toast.
		cacheExpires();
		backend.stop();
		assertTrue(welcome() instanceof LoginActivity);
		assertEquals(NET, toast());
	}

	@Test
	public void eachKindOfUserLogsInToItsMainScreenOnTabZero() {
		List<String> created = new ArrayList<>();
		// Records the simple class name of each created activity through a dynamic proxy of
		// ActivityLifecycleCallbacks; the proxy returns null from every method, which suits this
		// interface's void methods.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
					if (method.getName().equals("onActivityCreated")) created.add(args[0].getClass().getSimpleName());
					return null;
				}));
		// Each login is checked for both the main screen and tab it opens and the ids it stores:
		// userType for the manager, entId for the merchant, supplierId and userId for the
		// supplier.
		Activity main = login("manager", "111111");
		assertTrue(main instanceof ManagerMainActivity);
		assertTrue(tab(main) instanceof ManagerConActivity);
		assertEquals("0", userInfo().getString("userType", ""));
		main = login("merchant", "123456");
		assertTrue(main instanceof MainActivity);
		assertTrue(tab(main) instanceof HomeActivity);
		assertEquals("11", userInfo().getString("entId", ""));
		main = login("distributor", "222222");
		assertTrue(main instanceof DistributorMainActivity);
		assertTrue(tab(main) instanceof MyMerchantActivity);
		main = login("supplier", "333333");
		assertTrue(main instanceof SupplierMainActivity);
		assertEquals("21", userInfo().getString("supplierId", ""));
		assertEquals("4", userInfo().getString("userId", ""));
		// Keeping only names ending in MainActivity drops tab and login activities, so exactly one
		// main screen per login must have been created, in login order.
		assertEquals(List.of("ManagerMainActivity", "MainActivity", "DistributorMainActivity", "SupplierMainActivity"),
				created.stream().filter(n -> n.endsWith("MainActivity")).toList());
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsTheServersTextForAWrongPassword() {
		// An empty password is refused locally; after a wrong one is typed, the toast must carry
		// the server's text and no next activity may start.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.login_userName_txt, "merchant");
		click(login, R.id.login_btn);
		assertEquals("请输入用户名和密码!", toast());
		type(login, R.id.login_password_txt, "654321");
		click(login, R.id.login_btn);
		assertEquals("用户名或密码错误", toast());
		assertNull(nextIntent(login));
	}

	@Test
	public void callPhoneOnLoginDialsTheNumberShown() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.call_phone);
		Intent call = nextIntent(login);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(login, R.id.call_phone), call.getDataString());
	}

	@Test
	public void backGoesToTabZeroThenTwiceLeaves() {
		// Back from another tab first returns to tab zero; only then does back show the exit
		// toast, and a second back finishes the main activity.
		Activity main = login("distributor", "222222");
		tab(main, 1);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// Lets the tab switch complete before the current tab is read.
		settle();
		assertTrue(tab(main) instanceof MyMerchantActivity);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void changePasswordStoresTheNewOneAndOnlyItLogsInAfter() {
		// After a successful change, the stored loginName must be cleared and the app must go from
		// the splash to login. From then on the old password must fail and only the new one may
		// log in.
		Activity main = login("supplier", "333333");
		click(tab(main, 3), R.id.person_change);
		Activity change = follow(main);
		assertTrue(change instanceof ChangePasswordActivity);
		type(change, R.id.old_password, "333333");
		type(change, R.id.new_password, "777777");
		type(change, R.id.con_password, "777777");
		click(change, R.id.change_password);
		assertEquals("修改成功", toast());
		assertEquals("", userInfo().getString("loginName", ""));
		Activity welcome = follow(change);
		assertTrue(welcome instanceof WelcomeActivity);
		later(1000);
		Activity login = follow(welcome);
		assertTrue(login instanceof LoginActivity);
		// Forces the retry with the old password to reach the backend again.
		cacheExpires();
		type(login, R.id.login_userName_txt, "supplier");
		type(login, R.id.login_password_txt, "333333");
		click(login, R.id.login_btn);
		assertNull(nextIntent(login));
		assertTrue(login("supplier", "777777") instanceof SupplierMainActivity);
	}

	@Test
	public void changePasswordChecksItsFieldsInOrder() {
		login("merchant", "123456");
		ChangePasswordActivity change = start(ChangePasswordActivity.class);
		// Each row gives the old, new and confirmation inputs and the expected toast. The rows
		// follow the order of the checks, each failing at a later one: empty old password, old
		// password not matching the stored one, non-digit new password, five-digit new password,
		// then a mismatched confirmation.
		String[][] cases = { { "", "1", "1", "请输入密码!" }, { "000000", "1", "1", "原密码输入错误!" },
				{ "123456", "abcdef", "abcdef", "密码只能是数字!" }, { "123456", "12345", "12345", "密码长度至少六位!" },
				{ "123456", "654321", "654320", "新密码与确认密码不一致!" } };
		for (String[] c : cases) {
			type(change, R.id.old_password, c[0]);
			type(change, R.id.new_password, c[1]);
			type(change, R.id.con_password, c[2]);
			click(change, R.id.change_password);
			assertEquals(c[3], toast());
		}
		// None of the refused attempts may leave the screen or change the password, so the
		// merchant can still log in with the old one.
		assertNull(nextIntent(change));
		assertTrue(login("merchant", "123456") instanceof MainActivity);
		// With the password changed on the backend only, the local checks pass and the server
		// refuses; its different message must appear and no dialog may be left showing.
		backend.find("users", "loginName", "merchant").addProperty("password", "999999");
		type(change, R.id.old_password, "123456");
		type(change, R.id.new_password, "654321");
		type(change, R.id.con_password, "654321");
		click(change, R.id.change_password);
		assertEquals("原密码错误", toast());
		assertFalse(dialog().isShowing());
	}

	@Test
	public void logoutClearsTheStoredLoginAndShowsLogin() {
		// Logout from the personal tab clears loginName and opens login; for the manager, the back
		// control on the first tab does the same and finishes that screen.
		Activity main = login("merchant", "123456");
		Activity personal = tab(main, 4);
		assertTrue(personal instanceof PersonalActivity);
		click(personal, R.id.person_exit);
		assertEquals("", userInfo().getString("loginName", ""));
		assertTrue(follow(main) instanceof LoginActivity);
		Activity con = tab(login("manager", "111111"));
		click(con, R.id.return_back);
		assertEquals("", userInfo().getString("loginName", ""));
		assertTrue(con.isFinishing());
	}

	@Test
	public void newerVersionAtTheServerPromptsForTheUpdate() {
		// The flag is set before each login that has to run the update check.
		GTSDConstant.ischeckupdate = true;
		login("manager", "111111");
		assertNull(updatePrompt());
		// Raising the backend's versionCode to 2 puts it above the installed version, so only the
		// second check shows the prompt; the seeded version shows nothing.
		backend.data.getAsJsonObject("version").addProperty("versionCode", 2);
		GTSDConstant.ischeckupdate = true;
		cacheExpires();
		login("supplier", "333333");
		assertTrue(updatePrompt().isShowing());
	}

	/**
	 * Returns the shown update prompt, found by the positive-button label UpdateManager sets, or
	 * null if none is shown.
	 */
	private static AlertDialog updatePrompt() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it is excluded first to keep a
			// loading dialog from matching.
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog)
					&& "立即更新".equals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString())) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void merchantAndDistributorRegisterForPushWithTheManifestKey() {
		// Stopping push before each login means isStarted can only be true if that login
		// registered; the key asserted is the one given in the manifest.
		PushManager.stopWork(null);
		login("merchant", "123456");
		assertTrue(PushManager.isStarted());
		assertEquals("gtsd-push-api-key", PushManager.getApiKey());
		PushManager.stopWork(null);
		login("distributor", "222222");
		assertTrue(PushManager.isStarted());
	}
}

package com.ralnetor.app.gtsd;

import android.app.Activity;
import android.widget.TabHost;

import com.ralnetor.app.gtsd.activity.login.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/**
 * The start: the backend stand-in is up, the launcher activity runs, and the screen reached is
 * printed. With -Dlogin=NAME -Dpassword=PW it logs in through LoginActivity instead (README).
 */
public class Start extends GtsdTest {
	@Test
	public void start() {
		// An empty name means no login is tried.
		String name = System.getProperty("login", "");
		Activity screen = start(WelcomeActivity.class);
		// Gives the welcome screen 1000 ms before following the activity it started.
		later(1000);
		screen = follow(screen);
		if (!name.isEmpty() && screen instanceof LoginActivity) {
			type(screen, R.id.login_userName_txt, name);
			type(screen, R.id.login_password_txt, System.getProperty("password", ""));
			click(screen, R.id.login_btn);
			System.out.println("toast: " + toast());
			// A refused login starts nothing, so the screen is followed only if an activity was
			// started.
			if (shadowOf(screen).peekNextStartedActivity() != null) screen = follow(screen);
		}
		System.out.println("screen: " + screen.getClass().getName());
		System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
		TabHost host = (TabHost) screen.findViewById(android.R.id.tabhost);
		// Only a tabbed screen has a TabHost; other screens give null.
		if (host != null) {
			System.out.println("tab " + host.getCurrentTab() + ": " + tab(screen).getClass().getName());
			System.out.println("tab texts: " + texts(tab(screen).getWindow().getDecorView()));
		}
	}
}

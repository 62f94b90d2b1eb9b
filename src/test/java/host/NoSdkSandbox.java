package host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host setup: Robolectric's package manager can't answer the SDK sandbox check that LocalActivityManager makes. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
	@Implementation
	public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// With false, every intent is an ordinary activity intent, and LocalActivityManager goes
		// on to start it.
		return false;
	}
}

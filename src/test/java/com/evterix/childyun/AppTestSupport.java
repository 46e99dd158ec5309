package com.evterix.childyun;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import childyun.stubs.StubServers;

/** Starts the stand-in servers and logs in through LoginActivity as the app does. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	public static void startServers() {
		System.setProperty("childyun.host", "127.0.0.1");
		StubServers.start();
	}

	/** Opens LoginActivity, fills the form and presses login; returns the screen. */
	public static LoginActivity submitLogin(String account, String plainPassword, boolean teacher) {
		startServers();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_account)).setText(account);
		((EditText) login.findViewById(R.id.user_psw)).setText(plainPassword);
		((CheckBox) login.findViewById(teacher ? R.id.checkbox_t : R.id.checkbox_f)).setChecked(true);
		login.findViewById(R.id.login_btn_confirm).performClick();
		return login;
	}

	/** Logs in for real and returns the started MainActivity. */
	public static MainActivity login(String account, String plainPassword, boolean teacher) {
		LoginActivity login = submitLogin(account, plainPassword, teacher);
		return openMain(login);
	}

	/** Waits until the login screen hands on to MainActivity, and starts it. */
	public static MainActivity openMain(LoginActivity login) {
		waitFor(login::isFinishing);
		return next(login);
	}

	/** Presses a tab of MainActivity's bar and returns the tab's started screen. */
	public static <T extends Activity> T openTab(MainActivity main, String tag) {
		main.findViewById(R.id.main_tabs).findViewWithTag(tag).performClick();
		return next(main);
	}

	/** Starts (create, start, resume, visible) the Activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no Activity started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

package com.evterix.childyun;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import childyun.stubs.StubServers;

/** Starts the stand-in servers and logs in through LoginActivity as the app does. */
public final class AppTestSupport {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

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

	/** Presses the tab of MainActivity's bar that shows the given label, and returns the tab's started screen. */
	public static <T extends Activity> T openTab(MainActivity main, int label) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (main.getString(label).equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				tabs.getChildAt(i).performClick();
				return next(main);
			}
		}
		throw new AssertionError("no tab " + main.getString(label));
	}

	/** Starts (create, start, resume, visible) the Activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no Activity started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			opened.add(0, c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Destroys, newest first, the Activities that next() started in this test. */
	public static void closeAll() {
		for (ActivityController<?> c : opened) {
			if (c.get().getApplication() == RuntimeEnvironment.getApplication()) {
				c.pause().stop().destroy();
			}
		}
		opened.clear();
	}

	/** Points the app at a host where no server answers while the action runs, until the toast shows. */
	public static void offline(Runnable action, String toast) {
		System.setProperty("childyun.host", "127.0.0.2");
		try {
			action.run();
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("childyun.host", "127.0.0.1");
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

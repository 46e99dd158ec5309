/*
 * Drives the login screen end to end under Robolectric against the StubServers school server,
 * checking the request it sends, the refusals it shows, the remembered form and the version check.
 * Each test starts the servers and resets their recorded state, then uses AppTestSupport helpers:
 * submitLogin fills and submits the form, openMain waits for the main screen it leads to, and
 * waitFor polls until a condition holds. Results are read from the server's recorded calls, the
 * latest toast, the activity's finishing state, the Constants statics and shared preferences.
 */
package com.evterix.childyun;

import static com.evterix.childyun.AppTestSupport.openMain;
import static com.evterix.childyun.AppTestSupport.openTab;
import static com.evterix.childyun.AppTestSupport.submitLogin;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.MainActivity;
import com.evterix.childyun.activity.own.OwnActivity;
import com.evterix.childyun.db.DepartmentDao;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.CommonUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import childyun.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The servers are started before they are reset, so every test sees the same seed accounts and
	 * an empty call log whatever ran before it.
	 */
	@Before
	public void setUp() {
		AppTestSupport.startServers();
		StubServers.reset();
	}

	@Test
	public void teacherAndParentLogIn() {
		// The third argument picks the teacher box; the teacher account t_li is expected to come
		// back as user 3001.
		MainActivity main = openMain(submitLogin("t_li", "123456", true));
		assertNotNull(main);
		Map<String, String> sent = StubServers.school().last("userlogin.json");
		assertEquals("t_li", sent.get("UserAccount"));
		// The password never leaves in plain text; the server must receive its MD5 digest.
		assertEquals(CommonUtility.md5("123456"), sent.get("PSW"));
		// The user type follows the ticked box: "1" for a teacher here, "0" for the parent below.
		assertEquals("1", sent.get("UserType"));
		assertEquals("3001", Constants.USERID);
		// The user id is checked both in the process-wide Constants and in preferences, because
		// later screens read it from either place.
		assertEquals("3001", MySharedPreferences.getString(main, "UserID"));

		// A second login in the same test must overwrite the first user's id, here 3001 becoming
		// 3101.
		openMain(submitLogin("p_zhang", "123456", false));
		assertEquals("0", StubServers.school().last("userlogin.json").get("UserType"));
		assertEquals("3101", Constants.USERID);
	}

	@Test
	public void refusedLoginsStayOnTheScreen() {
		LoginActivity wrong = submitLogin("t_li", "654321", true);
		// A wrong password is refused by the server, so the toast arrives asynchronously and is
		// awaited.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		// Calling the same login directly shows the refusal is the server's status code 1, not a
		// check made on the device.
		assertEquals(1, new DataResult(wrong).login("t_li", CommonUtility.md5("654321"), 1).getStatus().getCode());

		// Empty fields are refused on the device before any request, so assertRefused reads the
		// toast at once without waiting.
		assertRefused(submitLogin("", "123456", true), "个人账号不能为空");
		assertRefused(submitLogin("t_li", "", true), "密码不能为空");

		// p_zhao has valid credentials but an expired account; the screen must show the renewal
		// toast and stay open.
		LoginActivity expired = submitLogin("p_zhao", "123456", false);
		waitFor(() -> "您的账号已过期，请进行续费".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(expired.isFinishing());
	}

	private void assertRefused(LoginActivity login, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberedFormLogsInAtOnce() {
		// Remember and auto are both ticked, so the next login screen should refill the form and
		// sign in by itself.
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) first.findViewById(R.id.user_account)).setText("p_chen");
		((EditText) first.findViewById(R.id.user_psw)).setText("123456");
		((CheckBox) first.findViewById(R.id.checkbox_f)).setChecked(true);
		((CheckBox) first.findViewById(R.id.login_cb_remember_pwd)).setChecked(true);
		((CheckBox) first.findViewById(R.id.login_cb_auto)).setChecked(true);
		first.findViewById(R.id.login_btn_confirm).performClick();
		waitFor(first::isFinishing);

		// The server call count is taken before the second screen opens, so a rise proves it
		// logged in on its own.
		int logins = StubServers.school().calls.size();
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("p_chen", ((EditText) next.findViewById(R.id.user_account)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.checkbox_f)).isChecked());
		// The second screen finishes itself with nobody pressing confirm, which is the auto login.
		waitFor(next::isFinishing);
		assertTrue(StubServers.school().calls.size() > logins);

		// 退出登录, then log in with "remember" unticked: the form is no longer kept
		OwnActivity own = openTab(openMain(next), R.string.tab_own);
		// Logging out leads to a new login screen, where remember is unticked before confirming
		// again.
		own.findViewById(R.id.OutLoginLayout).performClick();
		LoginActivity again = AppTestSupport.next(own);
		((CheckBox) again.findViewById(R.id.login_cb_remember_pwd)).setChecked(false);
		again.findViewById(R.id.login_btn_confirm).performClick();
		waitFor(again::isFinishing);
		LoginActivity last = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With remember off, a fresh login screen shows an empty account field.
		assertEquals("", ((EditText) last.findViewById(R.id.user_account)).getText().toString());
	}

	@Test
	public void contactsAndChildDeviceAreFetched() {
		// A parent login also downloads the contact list and the child's device settings.
		openMain(submitLogin("p_chen", "123456", false));
		UserDao users = new UserDao(RuntimeEnvironment.getApplication());
		// Teacher 3001 and department 2001 must have been written to the local database, not only
		// held in memory.
		assertEquals("李老师", users.getbyId("3001").getUserName());
		assertEquals("2001", new DepartmentDao(RuntimeEnvironment.getApplication()).getbyid("2001").getDepartmentID());
		assertEquals("watch01", Constants.CHILD_MOBILE_ACCOUNT);
		assertEquals(2, Constants.ChildMobileTypeFlag);
	}

	@Test
	public void updateCheckPromptsOnlyForANewerVersion() {
		Robolectric.buildActivity(LoginActivity.class).setup();
		AtomicBoolean checked = new AtomicBoolean();
		// The serial executor runs its tasks in submission order, so once this marker has run,
		// work queued on it earlier has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> checked.set(true));
		waitFor(checked::get);
		assertNotNull(StubServers.school().last("checkVersion.json"));
		// The seed version is not newer than the app's, so no update dialog may appear.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raising the server's versionCode makes the next check report a newer build.
		StubServers.school().version.addProperty("versionCode", 2015010100L);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's handling is posted to the main looper, so it is drained before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the update opens a view intent whose data is the server's download address for
		// the package.
		assertEquals("http://127.0.0.1:8080/YAWebChat/download/childyun.apk",
				shadowOf(login).getNextStartedActivity().getDataString());
	}
}

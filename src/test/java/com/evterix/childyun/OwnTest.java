/*
 * Exercises the "own" tab and its settings screens after a real login through the form: editing
 * personal details and the avatar, changing the password, feedback, system notices with their
 * badge, update checks, clearing cached chats, child phone rows and logging out. The own helper
 * fills the login form with remember ticked and opens the tab; click presses a view and returns
 * the screen it starts. Each check reads either the UI, the latest toast or dialog, or what the
 * SchoolServer recorded in its users, calls, files and opinions. Because state lives in Constants,
 * shared preferences and the server, logging in again inside one test is how persistence is
 * checked.
 */
package com.evterix.childyun;

import static com.evterix.childyun.AppTestSupport.next;
import static com.evterix.childyun.AppTestSupport.openMain;
import static com.evterix.childyun.AppTestSupport.openTab;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.MainActivity;
import com.evterix.childyun.activity.chat.SysChildPhoneActivity;
import com.evterix.childyun.activity.chat.SysChildPhoneNumActivity;
import com.evterix.childyun.activity.own.OwnActivity;
import com.evterix.childyun.entity.model.PageCount;
import com.evterix.childyun.util.CommonUtility;
import com.garbenor.im.RecentChatManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import childyun.stubs.SchoolServer;
import childyun.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class OwnTest {

	/**
	 * Fetched from StubServers after the reset, so every test sees the fresh seed data and an
	 * empty call log.
	 */
	private SchoolServer server;

	@Before
	public void setUp() {
		AppTestSupport.startServers();
		StubServers.reset();
		server = StubServers.school();
	}

	/** Logs in with "remember" (and "auto") ticked, and opens the own tab. */
	private OwnActivity own(String account, String password, boolean teacher, boolean auto) {
		// Each call builds a new login screen, so calling it again re-logs in and re-reads the
		// server's stored profile.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_account)).setText(account);
		((EditText) login.findViewById(R.id.user_psw)).setText(password);
		((CheckBox) login.findViewById(teacher ? R.id.checkbox_t : R.id.checkbox_f)).setChecked(true);
		((CheckBox) login.findViewById(R.id.login_cb_remember_pwd)).setChecked(true);
		((CheckBox) login.findViewById(R.id.login_cb_auto)).setChecked(auto);
		// openMain waits for the main screen this login leads to, so the tab opens only after the
		// login answer has arrived.
		login.findViewById(R.id.login_btn_confirm).performClick();
		MainActivity main = openMain(login);
		return openTab(main, R.string.tab_own);
	}

	/**
	 * The return type is left to the caller, so a mismatched assignment fails only at run time
	 * with a ClassCastException.
	 */
	private static <T extends Activity> T click(Activity on, int id) {
		on.findViewById(id).performClick();
		return next(on);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Polls rather than reading once, because most toasts here follow a server reply on a
	 * background thread.
	 */
	private static void waitToast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void personalInfoIsEditedKeptAndShownAtNextLogin() {
		// p_zhang is parent 3101; her profile shows her name and her child's name.
		Activity person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		assertEquals("张妈妈", text(person, R.id.sys_person_name));
		assertEquals("张小明", text(person, R.id.sys_person_babyName));
		// The edit button toggles: the first press unlocks the fields, and the second press saves
		// what was typed.
		person.findViewById(R.id.sys_person_editBtn).performClick();
		type(person, R.id.sys_person_class, "妈妈");
		type(person, R.id.sys_person_babyName, "张小强");
		person.findViewById(R.id.sys_person_editBtn).performClick();
		waitToast("修改成功");
		// The server's stored user must carry the new child name, not only the screen.
		assertEquals("张小强", server.users.get("3101").babyName);
		// Logging in again reloads the profile from the server, showing the edit persisted beyond
		// this screen.
		person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		assertEquals("妈妈", text(person, R.id.sys_person_class));
		assertEquals("张小强", text(person, R.id.sys_person_babyName));

		person = click(own("t_li", "123456", true, false), R.id.ownSetLayout);
		// For a teacher the sex2 field holds the office phone, so its edit is checked through that
		// id.
		assertEquals("010-60000001", text(person, R.id.sys_person_sex2));
		person.findViewById(R.id.sys_person_editBtn).performClick();
		type(person, R.id.sys_person_sex2, "010-60000009");
		type(person, R.id.sys_person_birthday, "200002");
		person.findViewById(R.id.sys_person_editBtn).performClick();
		waitToast("修改成功");
		person = click(own("t_li", "123456", true, false), R.id.ownSetLayout);
		assertEquals("010-60000009", text(person, R.id.sys_person_sex2));
		assertEquals("200002", text(person, R.id.sys_person_birthday));
		// The mobile number was not edited and must survive the save untouched.
		assertEquals("13900000001", text(person, R.id.sys_person_phone));

		OwnActivity own = own("t_li", "123456", true, false);
		// Clearing the stored login answer leaves the save without the user record it builds on,
		// and it must refuse locally.
		MySharedPreferences.saveString(own, "LoginInfoJsonStr", null); // no stored login answer
		person = click(own, R.id.ownSetLayout);
		person.findViewById(R.id.sys_person_editBtn).performClick();
		person.findViewById(R.id.sys_person_editBtn).performClick();
		// No waiting is needed: the refusal toast is shown on the device before any request.
		assertEquals("用户信息有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarChangesFromAPicture() throws Exception {
		Activity person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		person.findViewById(R.id.sys_person_face_btn).performClick();
		// Item 0 of the avatar dialog is the picture picker rather than the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returning a content URI from the picker must lead straight to a crop request for that
		// image.
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF00FF00);
		// The crop result carries the bitmap in the "data" extra; a plain 32×32 green square
		// stands in for the cropped picture.
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitToast("修改成功");
		// An avatar upload is a submituserinfo call whose SubmitType names the picture field.
		assertEquals("UserPicName", server.last("submituserinfo.json").get("SubmitType"));
		// The file lands under the school's 1001 folder as photo/3101.jpg, keyed by the user id,
		// and must not be empty.
		assertTrue(java.nio.file.Files.size(server.files.resolve("1001/photo/3101.jpg")) > 0);
	}

	@Test
	public void passwordChangeChecksThenReplacesThePassword() {
		// AppTestSupport.login is used instead of own, so remember is not ticked for this user.
		Activity person = click(openTab(AppTestSupport.login("p_zhang", "123456", false), R.string.tab_own), R.id.ownSetLayout);
		Activity pwd = click(person, R.id.sys_person_btn_password);
		type(pwd, R.id.sys_password_edt_pwd, "1234567");
		type(pwd, R.id.sys_password_edt_newpwd, "abc");
		type(pwd, R.id.sys_password_edt_newpwd2, "abcdef");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		// Both field errors appear from one press: the old password does not match the logged-in
		// one, and "abc" is shorter than the 6 to 15 characters allowed.
		assertEquals("原密码错误，请重新输入！", ((EditText) pwd.findViewById(R.id.sys_password_edt_pwd)).getError().toString());
		assertEquals("新密码不能为空,并且长度 6-15", ((EditText) pwd.findViewById(R.id.sys_password_edt_newpwd)).getError().toString());
		type(pwd, R.id.sys_password_edt_pwd, "123456");
		type(pwd, R.id.sys_password_edt_newpwd, "abcdefg");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		// A mismatch between the two new entries is reported as a toast, not a field error.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts may reach the server.
		assertNull(server.last("submituserinfo.json"));

		type(pwd, R.id.sys_password_edt_newpwd2, "abcdefg");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		waitToast("修改密码成功，请重新登录！");
		// A successful change sends the user back to the login screen to sign in again.
		assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());

		LoginActivity old = AppTestSupport.submitLogin("p_zhang", "123456", false);
		// After the change the server refuses the old password, and the new one opens the main
		// screen.
		waitToast("用户名或密码错误");
		assertFalse(old.isFinishing());
		assertNotNull(openMain(AppTestSupport.submitLogin("p_zhang", "abcdefg", false)));
	}

	@Test
	public void autoLoginAfterAPasswordChangeUsesTheNewPassword() {
		Activity pwd = click(click(own("p_zhang", "123456", false, true), R.id.ownSetLayout), R.id.sys_person_btn_password);
		// With remember and auto ticked, the password is still not stored in plain text in the
		// app's preferences.
		assertFalse(pwd.getSharedPreferences(Constants.MY_SHAREDPREFERENCES_NAME, 0).getAll().containsValue("123456"));
		type(pwd, R.id.sys_password_edt_pwd, "123456");
		type(pwd, R.id.sys_password_edt_newpwd, "abcdefg");
		type(pwd, R.id.sys_password_edt_newpwd2, "abcdefg");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		waitToast("修改密码成功，请重新登录！");
		LoginActivity login = next(pwd);
		// The login screen opened after the change signs in by itself, so it must already hold the
		// new password.
		waitFor(login::isFinishing);
		// The automatic login sends the MD5 of the new password, not the old one.
		assertEquals(CommonUtility.md5("abcdefg"), server.last("userlogin.json").get("PSW"));
		assertFalse(pwd.getSharedPreferences(Constants.MY_SHAREDPREFERENCES_NAME, 0).getAll().containsValue("abcdefg"));
	}

	@Test
	public void serverRefusalOfAPasswordChangeIsShown() {
		Activity pwd = click(click(own("p_zhang", "123456", false, false), R.id.ownSetLayout), R.id.sys_person_btn_password);
		// The server's password is changed behind the app, so the old-password check on the device
		// passes but the server refuses.
		server.users.get("3101").pSW = CommonUtility.md5("changed1"); // changed elsewhere since this login
		type(pwd, R.id.sys_password_edt_pwd, "123456");
		type(pwd, R.id.sys_password_edt_newpwd, "abcdefg");
		type(pwd, R.id.sys_password_edt_newpwd2, "abcdefg");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		// The server's refusal is shown and the screen stays open so the user can retry.
		waitToast("原密码错误");
		assertFalse(pwd.isFinishing());
		// The password changed on the server still works, proving the refused request left it
		// unchanged.
		assertNotNull(openMain(AppTestSupport.submitLogin("p_zhang", "changed1", false)));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsText() {
		Activity settings = click(own("p_zhang", "123456", false, false), R.id.SysSetLayout);
		Activity feedback = click(settings, R.id.sys_settings_rl_opinion);
		// An empty feedback text is refused on the device with a toast and nothing is sent.
		feedback.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.sys_position_edt_content, "希望增加作业提醒");
		feedback.findViewById(R.id.pu_top_btn_right).performClick();
		waitToast("提交成功");
		// A successful send closes the feedback screen.
		assertTrue(feedback.isFinishing());
		assertEquals(1, server.opinions.size());
		// The server records one opinion, tagged with the call it came from and carrying the typed
		// text.
		assertEquals("submitopinion.json", server.opinions.get(0).get("kind"));
		assertEquals("希望增加作业提醒", server.opinions.get(0).get("content"));
	}

	@Test
	public void systemNoticesAreListedMarkedAndTheBadgeClears() {
		// A fresh PageCount clears unread counters left in the static by earlier tests.
		Constants.pageCount = new PageCount();
		// the parent has read the older notice before
		server.systemNoticeReadBy.put(server.systemNotices.get(1), new HashSet<>(Arrays.asList("3101")));
		MainActivity main = AppTestSupport.login("p_zhang", "123456", false);
		openTab(main, R.string.tab_school); // its event list answer carries the unread counters
		// The unread counter is filled asynchronously from the school tab's reply and is awaited
		// before the badge is checked.
		waitFor(() -> Constants.pageCount.getSystemnoticeNum() > 0);
		OwnActivity own = openTab(main, R.string.tab_own);
		// The own tab and the settings screen both show the unread badge.
		assertEquals(View.VISIBLE, own.findViewById(R.id.event_tv_publish_notionFlag).getVisibility());
		Activity settings = click(own, R.id.SysSetLayout);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.event_tv_publish_notionFlag).getVisibility());
		Activity inform = click(settings, R.id.sys_settings_rl_inform);
		// Opening the notice list reports the notices as read, bringing the counter to zero.
		waitFor(() -> Constants.pageCount.getSystemnoticeNum() == 0);
		ListView list = (ListView) inform.findViewById(R.id.sys_inform_lv);
		// Adapter positions 1 and 2 are asked for because the list's position 0 is a header row.
		View first = list.getAdapter().getView(1, null, list);
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("系统升级通知", ((TextView) first.findViewById(R.id.sys_inform_item_title)).getText().toString());
		assertEquals("欢迎使用", ((TextView) second.findViewById(R.id.sys_inform_item_title)).getText().toString());
		// The unread notice shows the point drawable and the one already read shows point_blue.
		assertEquals(R.drawable.point, shadowOf(first.findViewById(R.id.point).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.point_blue, shadowOf(second.findViewById(R.id.point).getBackground()).getCreatedFromResId());
		// With no active network, load more must fail with a toast and put the footer hint back to
		// its idle text.
		shadowOf((ConnectivityManager) inform.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		inform.findViewById(R.id.xlistview_footer_content).performClick();
		waitToast("没有网络");
		assertEquals("查看更多", text(inform, R.id.xlistview_footer_hint));
		settings = click(own, R.id.SysSetLayout);
		// A settings screen opened after reading has no badge, since the counter is now zero.
		assertEquals(View.GONE, settings.findViewById(R.id.event_tv_publish_notionFlag).getVisibility());
	}

	@Test
	public void aboutShowsTheVersionAndChecksForUpdates() {
		Activity about = click(click(own("p_zhang", "123456", false, false), R.id.SysSetLayout), R.id.sys_settings_rl_about_us);
		// The version shown is the app's own, 1.0.
		assertEquals("1.0", text(about, R.id.versions));
		about.findViewById(R.id.checkVerBtn).performClick();
		waitToast("当前已是最新版本");
		// Raising the server's versionCode turns the next check into an update prompt with a
		// dialog.
		server.version.addProperty("versionCode", 2015010100L);
		about.findViewById(R.id.checkVerBtn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void helpOpensAndClearingAsksThenEmptiesRecentChats() {
		Activity settings = click(own("p_zhang", "123456", false, false), R.id.SysSetLayout);
		Activity help = click(settings, R.id.sys_settings_rl_help);
		assertTrue(text(help, R.id.help_text).startsWith("用心"));
		// One recent chat is added so that clearing has something to remove.
		RecentChatManager.getInstance().onRecentChat("3001", "李老师", "你好", 0, true);
		settings.findViewById(R.id.sys_settings_rl_clear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定清除缓存数据吗？", shadowOf(ask).getMessage().toString());
		// The chat survives until the dialog is confirmed; only the positive button clears it.
		assertEquals(1, RecentChatManager.getInstance().getAllRecentChat().size());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> RecentChatManager.getInstance().getAllRecentChat().isEmpty());
	}

	@Test
	public void childPhoneRowsOpenTheirScreensForParentsOnly() {
		Activity settings = click(own("p_zhang", "123456", false, false), R.id.SysSetLayout);
		settings.findViewById(R.id.sys_settings_childPhone).performClick();
		// Each child phone row starts its own screen for a parent.
		assertEquals(SysChildPhoneActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.sys_settings_childPhoneNum).performClick();
		assertEquals(SysChildPhoneNumActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings = click(own("t_li", "123456", true, false), R.id.SysSetLayout);
		// A teacher's settings screen hides the child phone row.
		assertEquals(View.GONE, settings.findViewById(R.id.sys_settings_childPhone).getVisibility());
	}

	@Test
	public void logOutReturnsToALoginScreenThatWaits() {
		// Auto login is ticked, so the test can show that logging out turns it off.
		OwnActivity own = own("p_zhang", "123456", false, true);
		long logins = count("userlogin.json");
		long checks = count("checkVersion.json");
		LoginActivity login = click(own, R.id.OutLoginLayout);
		assertTrue(own.isFinishing());
		// Logging out finishes the tab and clears the session token.
		assertEquals("", Constants.TOKENID);
		// The new login screen still runs its version check, which is awaited as proof it has
		// started its work.
		waitFor(() -> count("checkVersion.json") > checks);
		// No further login call is made and the screen stays open, though the account name is kept
		// in the form.
		assertEquals(logins, count("userlogin.json"));
		assertFalse(login.isFinishing());
		assertEquals("p_zhang", text(login, R.id.user_account));
	}

	/**
	 * Counts the server's recorded calls by endpoint name, for before-and-after comparisons.
	 */
	private long count(String call) {
		return server.calls.stream().filter(c -> c.name.equals(call)).count();
	}
}

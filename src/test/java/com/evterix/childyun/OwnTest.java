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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import childyun.stubs.SchoolServer;
import childyun.stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class OwnTest {

	private SchoolServer server;

	@Before
	public void setUp() {
		AppTestSupport.startServers();
		StubServers.reset();
		server = StubServers.school();
	}

	/** Logs in with "remember" (and "auto") ticked, and opens the own tab. */
	private OwnActivity own(String account, String password, boolean teacher, boolean auto) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_account)).setText(account);
		((EditText) login.findViewById(R.id.user_psw)).setText(password);
		((CheckBox) login.findViewById(teacher ? R.id.checkbox_t : R.id.checkbox_f)).setChecked(true);
		((CheckBox) login.findViewById(R.id.login_cb_remember_pwd)).setChecked(true);
		((CheckBox) login.findViewById(R.id.login_cb_auto)).setChecked(auto);
		login.findViewById(R.id.login_btn_confirm).performClick();
		MainActivity main = openMain(login);
		return openTab(main, "own");
	}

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

	private static void waitToast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void personalInfoIsEditedKeptAndShownAtNextLogin() {
		Activity person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		assertEquals("张妈妈", text(person, R.id.sys_person_name));
		assertEquals("张小明", text(person, R.id.sys_person_babyName));
		person.findViewById(R.id.sys_person_editBtn).performClick();
		type(person, R.id.sys_person_class, "妈妈");
		type(person, R.id.sys_person_babyName, "张小强");
		person.findViewById(R.id.sys_person_editBtn).performClick();
		waitToast("修改成功");
		assertEquals("张小强", server.users.get("3101").babyName);
		person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		assertEquals("妈妈", text(person, R.id.sys_person_class));
		assertEquals("张小强", text(person, R.id.sys_person_babyName));

		person = click(own("t_li", "123456", true, false), R.id.ownSetLayout);
		assertEquals("010-60000001", text(person, R.id.sys_person_sex2));
		person.findViewById(R.id.sys_person_editBtn).performClick();
		type(person, R.id.sys_person_sex2, "010-60000009");
		type(person, R.id.sys_person_birthday, "200002");
		person.findViewById(R.id.sys_person_editBtn).performClick();
		waitToast("修改成功");
		person = click(own("t_li", "123456", true, false), R.id.ownSetLayout);
		assertEquals("010-60000009", text(person, R.id.sys_person_sex2));
		assertEquals("200002", text(person, R.id.sys_person_birthday));
		assertEquals("13900000001", text(person, R.id.sys_person_phone));
	}

	@Test
	public void avatarChangesFromAPicture() throws Exception {
		Activity person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		person.findViewById(R.id.sys_person_face_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF00FF00);
		shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitToast("修改成功");
		assertEquals("UserPicName", server.last("submituserinfo.json").get("SubmitType"));
		assertTrue(java.nio.file.Files.size(server.files.resolve("1001/photo/3101.jpg")) > 0);
	}

	@Test
	public void passwordChangeChecksThenReplacesThePassword() {
		Activity person = click(own("p_zhang", "123456", false, false), R.id.ownSetLayout);
		Activity pwd = click(person, R.id.sys_person_btn_password);
		type(pwd, R.id.sys_password_edt_pwd, "1234567");
		type(pwd, R.id.sys_password_edt_newpwd, "abc");
		type(pwd, R.id.sys_password_edt_newpwd2, "abcdef");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("原密码错误，请重新输入！", ((EditText) pwd.findViewById(R.id.sys_password_edt_pwd)).getError().toString());
		assertEquals("新密码不能为空,并且长度 6-15", ((EditText) pwd.findViewById(R.id.sys_password_edt_newpwd)).getError().toString());
		type(pwd, R.id.sys_password_edt_pwd, "123456");
		type(pwd, R.id.sys_password_edt_newpwd, "abcdefg");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("submituserinfo.json"));

		type(pwd, R.id.sys_password_edt_newpwd2, "abcdefg");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		waitToast("修改密码成功，请重新登录！");
		assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());

		LoginActivity old = AppTestSupport.submitLogin("p_zhang", "123456", false);
		waitToast("用户名或密码错误");
		assertFalse(old.isFinishing());
		assertNotNull(openMain(AppTestSupport.submitLogin("p_zhang", "abcdefg", false)));
	}
}

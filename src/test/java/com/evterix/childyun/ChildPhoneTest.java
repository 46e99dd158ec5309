/*
 * Drives the child-phone and child-watch features end to end under Robolectric. Each test logs in
 * through AppTestSupport, opens screens, types into their fields and clicks, then checks the
 * toasts, the Intents started and the records StubServers kept. setUp starts the servers and
 * resets their seeded data before every test, so a binding or a saved family number from one test
 * does not carry into the next. Replies arrive asynchronously and are awaited with waitFor, which
 * runs the main looper until a condition holds. Several tests bind the watch first through
 * bindWatch, because the watch screens lead to binding while no watch is bound.
 */
package com.evterix.childyun;

import static com.evterix.childyun.AppTestSupport.login;
import static com.evterix.childyun.AppTestSupport.next;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.childyun.activity.MainActivity;
import com.evterix.childyun.activity.chat.SysChildPhoneActivity;
import com.evterix.childyun.activity.chat.SysChildPhoneNumActivity;
import com.evterix.childyun.activity.childmobile.LocationListActivity;
import com.evterix.childyun.activity.monitoring.MonitoringActivity;
import com.evterix.childyun.activity.yongxin.YongxinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import childyun.stubs.Seed;
import childyun.stubs.StubServers;

/**
 * The Robolectric runner runs the Activities on the JVM, and its shadows expose toasts, dialogs
 * and started Intents to the checks below.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildPhoneTest {

	@Before
	public void setUp() {
		AppTestSupport.startServers();
		StubServers.reset();
	}

	/** Starts a screen the way the settings rows do: a plain Intent. */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		// setup() runs create, start, resume and visible, so the screen's views and first requests
		// exist when this returns. Unlike AppTestSupport.next, the controller is not recorded, so
		// closeAll does not destroy these screens.
		return Robolectric.buildActivity(cls, new Intent(from, cls)).setup().get();
	}

	/**
	 * Two overloads: given a value, this one types into an EditText; the one without a value reads
	 * any TextView's text as a String.
	 */
	private static void text(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types account and password on the binding screen, presses bind and waits for a toast. */
	private static String bind(SysChildPhoneActivity s, String account, String psw) {
		// Clears the latest toast first, so the wait below sees only the toast that this bind
		// produces and not one left from an earlier step.
		ShadowToast.reset();
		text(s, R.id.child_user_account, account);
		text(s, R.id.child_user_psw, psw);
		s.findViewById(R.id.btn_bangding).performClick();
		// Pressing bind may show a confirmation dialog. Its positive button is pressed only while
		// one is showing, so the helper works whether or not the screen asks first.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null && confirm.isShowing()) {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Waits for any toast, success or failure; the caller compares the returned text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Binds watch01 on the watch tab (what a parent does before the watch calls work). */
	private static void bindWatch(Activity from) {
		// Opens a fresh binding screen each time and selects the watch tab before typing, because
		// the form binds a phone unless that tab is chosen, as bindPhoneAndWatch shows.
		SysChildPhoneActivity s = open(from, SysChildPhoneActivity.class);
		s.findViewById(R.id.tab_watch).performClick();
		// The test fails here unless the success toast comes back, so callers can rely on the
		// watch being bound afterwards.
		assertEquals("绑定成功", bind(s, "watch01", "222222"));
	}

	/** Job 1: bind a phone, then a watch; a wrong password is refused; the account is kept. */
	@Test
	public void bindPhoneAndWatch() {
		// Logs in as a parent, not a teacher. This account starts with no phone or watch bound, as
		// the empty userName check below shows.
		MainActivity main = login("p_liu", "123456", false);
		SysChildPhoneActivity s = open(main, SysChildPhoneActivity.class);
		// A wrong password gives the failure toast, the screen stays open and the server's record
		// stays empty.
		assertEquals("绑定失败，请确认账号密码是否正确", bind(s, "phone01", "000000"));
		assertFalse(s.isFinishing());
		assertEquals("", StubServers.school().user("p_liu").childPhone.userName);

		// With the right password the screen finishes, the server stores the account, the app
		// saves it in preferences and ChildMobileTypeFlag becomes 1 for a phone.
		assertEquals("绑定成功", bind(s, "phone01", "111111"));
		assertTrue(s.isFinishing());
		assertEquals("phone01", StubServers.school().user("p_liu").childPhone.userName);
		assertEquals("phone01", MySharedPreferences.getString(main, "ChildMobileAccount"));
		assertEquals(1, Constants.ChildMobileTypeFlag);

		// A second binding screen for the watch overwrites the same preference with the watch
		// account and sets the flag to 2, so these two places hold only the device bound last.
		s = open(main, SysChildPhoneActivity.class);
		s.findViewById(R.id.tab_watch).performClick();
		assertEquals("绑定失败，请确认账号密码是否正确", bind(s, "watch01", "000000"));
		assertEquals("", StubServers.school().user("p_liu").childWatch.userName);
		assertEquals("绑定成功", bind(s, "watch01", "222222"));
		assertEquals("watch01", StubServers.school().user("p_liu").childWatch.userName);
		assertEquals("watch01", MySharedPreferences.getString(main, "ChildMobileAccount"));
		assertEquals(2, Constants.ChildMobileTypeFlag);
	}

	/** Job 2: family numbers load and save, for a phone and for a watch. */
	@Test
	public void familyNumbers() {
		// This account already has phone01 bound, so the family numbers load at once; the wait
		// ends when slot 1's number arrives from the server.
		MainActivity main = login("p_zhang", "123456", false);
		SysChildPhoneNumActivity n = open(main, SysChildPhoneNumActivity.class);
		waitFor(() -> text(n, R.id.mobile_num_1).length() > 0);
		assertEquals("张妈妈", text(n, R.id.mobile_name_1));
		assertEquals("", text(n, R.id.mobile_num_2));
		// A full back press, down then up, with unsaved edits shows a confirmation dialog instead
		// of finishing. The test answers it with the negative button and goes on editing the same
		// screen.
		n.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		n.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(n.isFinishing()); // asks first: 数据还未保存，您确定退出吗
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// Saving validates each slot. A name without a number is refused, then a five-digit number
		// is refused as not a mobile number, and the 11-digit number passes.
		text(n, R.id.mobile_name_2, "爷爷");
		n.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("亲情号码2若保存，姓名手机号必须同时填写", ShadowToast.getTextOfLatestToast());
		text(n, R.id.mobile_num_2, "12345");
		n.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		text(n, R.id.mobile_num_2, "13900000002");
		n.findViewById(R.id.pu_top_btn_right).performClick();
		// A successful save finishes the screen. The server's family list is zero-based, so get(1)
		// is slot 2.
		waitFor(n::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		Seed.Slot slot = StubServers.phone().device("phone01").family.get(1);
		assertEquals("爷爷", slot.userName);
		assertEquals("13900000002", slot.telNumber);

		// watch: not bound yet in this app, so the screen leads to binding first
		main = login("p_chen", "123456", false);
		// This account has no device bound in the app yet, so opening the screen shows a toast and
		// starts SysChildPhoneActivity instead of loading numbers.
		SysChildPhoneNumActivity w = open(main, SysChildPhoneNumActivity.class);
		assertEquals("请先绑定儿童手机或手表", ShadowToast.getTextOfLatestToast());
		assertEquals(SysChildPhoneActivity.class.getName(),
				shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		// Once the watch is bound, a new numbers screen loads the watch's numbers, and a save of
		// slot 3 lands in the watch server's list at index 2.
		bindWatch(main);
		SysChildPhoneNumActivity w2 = open(main, SysChildPhoneNumActivity.class);
		waitFor(() -> text(w2, R.id.mobile_num_1).length() > 0);
		assertEquals("陈爸爸", text(w2, R.id.mobile_name_1));
		text(w2, R.id.mobile_name_3, "奶奶");
		text(w2, R.id.mobile_num_3, "13700000003");
		w2.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(w2::isFinishing);
		assertEquals("13700000003", StubServers.watch().device("watch01").family.get(2).telNumber);
	}

	/** The watch server does not answer: binding the watch and saving its family numbers fail. */
	@Test
	public void watchServerDownIsShownAsAFailure() {
		// Setup happens while the servers still run: the watch is bound and the numbers screen has
		// loaded, so only the requests made after stop() meet a server that does not answer.
		MainActivity main = login("p_chen", "123456", false);
		bindWatch(main);
		SysChildPhoneNumActivity n = open(main, SysChildPhoneNumActivity.class);
		waitFor(() -> text(n, R.id.mobile_num_1).length() > 0);
		SysChildPhoneActivity s = open(main, SysChildPhoneActivity.class);
		s.findViewById(R.id.tab_watch).performClick();
		// From here no stub server answers; the finally block starts them again even when an
		// assertion fails.
		StubServers.stop();
		try {
			assertEquals("请求失败", bind(s, "watch01", "222222"));
			text(n, R.id.mobile_name_3, "奶奶");
			text(n, R.id.mobile_num_3, "13700000003");
			// The toast is reset by hand because this save does not go through bind. Both failures
			// give the same request-failed toast, and the numbers screen stays open.
			ShadowToast.reset();
			n.findViewById(R.id.pu_top_btn_right).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
			assertFalse(n.isFinishing());
		} finally {
			AppTestSupport.startServers();
		}
	}

	/** Opens the events tab and presses its baby-location button. */
	private static YongxinActivity locate(MainActivity main) {
		// openTab presses the events tab and starts its screen. The location button starts another
		// Activity only after a server reply, and the wait uses peek so that Intent stays queued
		// for next().
		YongxinActivity y = AppTestSupport.openTab(main, R.string.tab_yongxin);
		y.findViewById(R.id.event_tv_location).performClick();
		waitFor(() -> shadowOf(y).peekNextStartedActivity() != null);
		return y;
	}

	/** Job 3: the phone's and the watch's last position open on the map; a refused account leads to binding. */
	/** The device's Geocoder: every place is on one street. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		/**
		 * Replaces Geocoder.getFromLocation in any test that names this shadow, so reverse
		 * geocoding returns one fixed address line whatever the coordinates and max.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, "上海市黄浦区人民大道");
			return Collections.singletonList(a);
		}
	}

	@Test
	@Config(shadows = StreetGeocoder.class)
	public void childLocation() {
		// For the phone, the address shown differs from the geocoder's line, so it comes from the
		// server's reply, and the TerminalGeo request names the bound phone account.
		LocationDemo map = next(locate(login("p_zhang", "123456", false)));
		assertEquals("位置:北京市东城区东长安街", text(map, R.id.location_demo_txt_address));
		assertEquals(39.9087, map.getIntent().getDoubleExtra("latitude", 0), 1e-6);
		assertEquals("phone01", StubServers.phone().last("TerminalGeo").get("loginName"));

		// For the watch, the coordinates arrive in the Intent and the address appears later, once
		// the geocoder line is filled in, hence the wait.
		MainActivity main = login("p_chen", "123456", false);
		bindWatch(main);
		map = next(locate(main));
		assertEquals(31.2304, map.getIntent().getDoubleExtra("latitude", 0), 1e-6);
		assertEquals(121.4737, map.getIntent().getDoubleExtra("longitude", 0), 1e-6);
		LocationDemo watch = map;
		waitFor(() -> "位置:上海市黄浦区人民大道".equals(text(watch, R.id.location_demo_txt_address)));
		// Clearing the watch server's sessions makes the next location request fail, and the test
		// expects the location-error toast rather than a map.
		StubServers.watch().sessions.clear(); // the watch session ran out: an error, not an empty map
		YongxinActivity y = AppTestSupport.openTab(main, R.string.tab_yongxin);
		y.findViewById(R.id.event_tv_location).performClick();
		waitFor(() -> "获取定位错误".equals(ShadowToast.getTextOfLatestToast()));

		// Changing the phone's password on the server makes the app's saved credentials wrong, so
		// locating starts the binding screen with a toast asking to bind again.
		StubServers.school().user("p_zhang").childPhone.password = "000000";
		Activity bindScreen = next(locate(login("p_zhang", "123456", false)));
		assertTrue(bindScreen instanceof SysChildPhoneActivity);
		assertEquals("请从新绑定确认儿童手机的账号密码是否正确", ShadowToast.getTextOfLatestToast());
	}

	/** Job 4: the location history from the map: refresh, load more, and an item back on the map. */
	@Test
	public void locationHistory() {
		// Seeds ten history entries for the account, each with a distinct address and an hour from
		// 10 to 19.
		for (int i = 0; i < 10; i++) {
			Seed.Location l = new Seed.Location();
			l.address = "地址" + i;
			l.latitude = "39.9";
			l.longitude = "116.4";
			l.updateTime = "2015-03-14 1" + i + ":00:00";
			StubServers.school().user("p_zhang").locations.add(l);
		}
		// The map's top-right button opens the history list.
		LocationDemo map = next(locate(login("p_zhang", "123456", false)));
		map.findViewById(R.id.pu_top_btn_right).performClick();
		LocationListActivity list = next(map);
		ListView lv = (ListView) list.findViewById(R.id.child_location_list);
		waitFor(() -> lv.getAdapter().getCount() == 12); // header + 10 + footer

		// The footer loads more. Its request carries Flag 2 and the FlashTime of an entry already
		// shown, and three more rows arrive, taking the count from 12 to 15.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 15);
		assertEquals("2", StubServers.school().last("getLocationList.json").get("Flag"));
		assertEquals("2015-03-14 13:00:00", StubServers.school().last("getLocationList.json").get("FlashTime"));

		// Calling onRefresh directly reloads the first page with Flag 1, and the count drops back
		// to 12.
		list.onRefresh();
		waitFor(() -> lv.getAdapter().getCount() == 12);
		assertEquals("1", StubServers.school().last("getLocationList.json").get("Flag"));
		// With no active network, the load-more press gives the no-network toast and the footer
		// hint returns to its idle text.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> "没有网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("查看更多", text(list, R.id.xlistview_footer_hint));

		// Position 0 is the header row. Clicking position 2 opens a map screen whose Intent
		// carries rightFlag 2.
		shadowOf(lv).performItemClick(2);
		LocationDemo item = next(list);
		assertEquals("位置:北京市东城区王府井大街", text(item, R.id.location_demo_txt_address));
		assertEquals(2, item.getIntent().getIntExtra("rightFlag", 0));
	}

	/** Job 5: remote call from the monitoring tab; an unset family number and an offline phone. */
	@Test
	public void remoteCall() {
		// The mobile row asks the phone server for a call-back to family number 1; the server
		// records it in the device's calls list.
		MonitoringActivity m = AppTestSupport.openTab(login("p_zhang", "123456", false), R.string.tab_monitoring);
		Seed.Device phone = StubServers.phone().device("phone01");
		m.findViewById(R.id.mobileLayout).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("指令已发出，请等待儿童手机回拨亲情号1...", ShadowToast.getTextOfLatestToast());
		assertEquals("[1]", phone.calls.toString());

		// Taking the device offline changes the toast to the not-connected message.
		phone.online = false;
		ShadowToast.reset();
		m.findViewById(R.id.mobileLayout).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("终端GPRS未连接，请确认儿童手机是否已开机", ShadowToast.getTextOfLatestToast());

		// With the device still offline, clearing slot 1's number gives the unset-number toast
		// instead, and the screen starts the family numbers screen, which next() checks by type.
		phone.family.get(0).telNumber = "";
		ShadowToast.reset();
		m.findViewById(R.id.mobileLayout).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先设置亲情号码1", ShadowToast.getTextOfLatestToast());
		assertTrue(next(m) instanceof SysChildPhoneNumActivity);
	}
}

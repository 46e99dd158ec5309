/*
 * Robolectric tests that drive the class events tab of YongxinActivity after a login through
 * AppTestSupport, against StubServers that are reset before each test and seeded further through
 * StubServers.school(). Robolectric only records the intents an activity starts, so the helpers
 * find the screen started for result, build it, drive its buttons, and then hand its result code
 * and data back to the caller with receiveResult. The round trip has to run in that order. The
 * tests check what the screens show and also what the stub server recorded: the last request
 * parameters, the stored events and their replies.
 */
package com.evterix.childyun;

import static com.evterix.childyun.AppTestSupport.offline;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.chat.ContactDetailActivity;
import com.evterix.childyun.activity.yongxin.EventDetailActivity;
import com.evterix.childyun.activity.yongxin.EventReplyActivity;
import com.evterix.childyun.activity.yongxin.SendSigninSureActivity;
import com.evterix.childyun.activity.yongxin.UserSelectionActivity;
import com.evterix.childyun.activity.yongxin.YongxinActivity;
import com.evterix.childyun.adapter.EventAdapter;
import com.evterix.childyun.entity.model.EventVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import childyun.stubs.Seed;
import childyun.stubs.StubServers;

/** Class events tab: timeline, detail and replies, publishing. */
@RunWith(RobolectricTestRunner.class)
public class YongxinTest {

	@Before
	public void seed() {
		// The reset comes after the start, so every test begins from the seed data that the fixed
		// id lists asserted below depend on.
		AppTestSupport.startServers();
		StubServers.reset();
	}

	/**
	 * Logs in with password "123456", switches to the tab by its string resource, and blocks until
	 * the adapter holds at least one row, so callers can read rows straight away.
	 */
	static YongxinActivity open(String account, boolean teacher) {
		YongxinActivity y = AppTestSupport.openTab(AppTestSupport.login(account, "123456", teacher), R.string.tab_yongxin);
		waitFor(() -> rows(y).getCount() > 0);
		return y;
	}

	/**
	 * The ListView's adapter is a HeaderViewListAdapter that wraps the EventAdapter between the
	 * pull header and the footer. Unwrapping it gives counts and items for events only, so index 0
	 * here is the first event.
	 */
	static EventAdapter rows(YongxinActivity y) {
		ListView lv = (ListView) y.findViewById(R.id.event_list_xlv_all);
		return (EventAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Joins the event ids in adapter order, for example "117,116,115", so one assertEquals checks
	 * both membership and order; with no rows it returns an empty string.
	 */
	static String ids(YongxinActivity y) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(y).getCount(); i++) {
			sb.append(sb.length() > 0 ? "," : "").append(((EventVO) rows(y).getItem(i)).getEventID());
		}
		return sb.toString();
	}

	/**
	 * Builds a seed event of type "1" for company "1001" and poster "3001". It sets releaseTime
	 * and flashTime to the same value, so the list's ordering and its FlashTime paging key both
	 * follow the time given.
	 */
	static Seed.Event share(String id, String time) {
		Seed.Event e = new Seed.Event();
		e.eventID = id;
		e.companyID = "1001";
		e.releaseUserID = "3001";
		e.eventType = "1";
		e.eventContent1 = "分享" + id;
		e.clientType = "2";
		e.releaseTime = e.flashTime = time;
		return e;
	}

	/** A pull down the list's right edge, clear of the rows' buttons. */
	static void pullDown(View v) {
		// All three events share down time t, so the view reads them as one gesture. It is a 390
		// px drag from y 10 to y 400, made 2 px inside the right edge.
		long t = SystemClock.uptimeMillis();
		int x = v.getWidth() - 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 400, 0));
	}

	@Test
	public void timelineRefreshMoreAndTypeFilter() {
		// Adds events 901 to 906, dated 2015-03-01 to 2015-03-06, before the tab opens, so the
		// first page already includes some of them.
		for (int i = 1; i <= 6; i++) {
			StubServers.school().events.add(share("90" + i, "2015-03-0" + i + " 08:00:00"));
		}
		YongxinActivity y = open("t_li", true);
		// The first page holds ten rows: the six seeded events, then the four newest added events,
		// 906 down to 903.
		assertEquals("117,116,115,114,112,111,906,905,904,903", ids(y));
		ListView lv = (ListView) y.findViewById(R.id.event_list_xlv_all);
		// The footer is the wrapping adapter's last position. Building its view and clicking the
		// footer content starts a load of more rows.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)
				.findViewById(R.id.xlistview_footer_content).performClick();
		// Twelve rows means the two remaining added events, 902 and 901, were appended.
		waitFor(() -> rows(y).getCount() == 12);
		// The load-more request sends the releaseTime of the last row shown (event 903,
		// "2015-03-03 08:00:00") as the FlashTime paging key.
		assertEquals("2015-03-03 08:00:00", StubServers.school().last("requesteventlist.json").get("FlashTime"));

		// a pull that finds no server ends, and the next pull loads again
		offline(() -> pullDown(lv), "请求超时");
		// Event 950 is newer than every other row, so after a working pull it must appear first,
		// ahead of 117.
		StubServers.school().events.add(share("950", "2015-04-01 08:00:00"));
		pullDown(lv);
		waitFor(() -> ids(y).startsWith("950,117"));

		// The choose button opens the type menu; the recipe item filters the list down to event
		// 116 and changes the title.
		y.findViewById(R.id.event_list_btn_choose).performClick();
		y.findViewById(R.id.event_tv_recipe).performClick();
		waitFor(() -> ids(y).equals("116"));
		assertEquals("食谱", ((TextView) y.findViewById(R.id.event_list_txt_title)).getText().toString());
		// The row is built with a null convertView and kept, so it can be passed back in as a
		// recycled view below.
		View row = rows(y).getView(0, null, lv);
		assertEquals("三月第三周食谱", ((TextView) row.findViewById(R.id.event_list_item_tv_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.event_list_item_tv_content)).getText().toString().contains("午餐"));

		// a recycled row shows no text of the recipe it showed before
		Seed.Event menu = share("960", "2015-04-02 08:00:00");
		// A type "7" event with empty eventContent2; the assertion below expects it to appear
		// under the recipe filter next to 116.
		menu.eventType = "7";
		menu.eventContent2 = "";
		StubServers.school().events.add(menu);
		pullDown(lv);
		waitFor(() -> ids(y).equals("960,116"));
		// Passing the earlier row as convertView means the adapter must overwrite the content text
		// with the empty value, not leave the text shown for 116.
		assertEquals("", ((TextView) rows(y).getView(0, row, lv).findViewById(R.id.event_list_item_tv_content)).getText().toString());
	}

	/** Taps the row of event id, as the list does (position 0 is the pull header). */
	static void tap(YongxinActivity y, String id) {
		// the detail opens from a worker thread: drop the starts seen so far (the newest is popped first)
		while (shadowOf(y).getNextStartedActivityForResult() != null) {
		}
		ListView lv = (ListView) y.findViewById(R.id.event_list_xlv_all);
		// Computes the list position of an id. For ids "117,116,115,114,112,111" and id "111", the
		// part before ",111," is ",117,116,115,114,112", which splits into 6 pieces, leading empty
		// one included, so the position is 6. For "117" the part is "", which gives 1. The leading
		// empty piece is exactly the +1 for the header.
		int i = ("," + ids(y) + ",").split("," + id + ",")[0].split(",").length;
		// The clicked view is null, and the same value is passed as position and as id.
		lv.performItemClick(null, i, i);
	}

	/** Waits for the screen that a started for result, and starts it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity a, IntentForResult[] out) {
		// The assignment inside the condition keeps the popped IntentForResult in out[0], because
		// callers later need its intent as the request key for receiveResult.
		waitFor(() -> (out[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		try {
			ActivityController<T> c = Robolectric.buildActivity(
					(Class<T>) Class.forName(out[0].intent.getComponent().getClassName()), out[0].intent);
			// Sets the caller, so the new screen's getCallingActivity names the activity that
			// started it, as it would on a device.
			shadowOf(c.get()).setCallingActivity(a.getComponentName());
			// setup() takes the activity through create, start and resume, so its views and
			// listeners exist when this returns.
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String text(Activity a, View root, int id) {
		// A null root searches the whole window's decor view; a root such as an adapter row limits
		// the lookup to that row.
		return ((TextView) (root != null ? root : a.getWindow().getDecorView()).findViewById(id)).getText().toString();
	}

	static File file(String name) throws Exception {
		// Writes into the app's cache directory. FileOutputStream truncates, so reusing a name
		// replaces the earlier content.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream os = new FileOutputStream(f)) {
			if (name.endsWith(".jpg")) {
				// A real 8x8 bitmap compressed to JPEG at quality 90, so anything that decodes the
				// picked photo gets a valid image.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
			} else {
				// Any name not ending in ".jpg" gets these eight fixed bytes as its content.
				os.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 0, 0 });
			}
		}
		return f;
	}

	@Test
	public void detailRepliesRefreshDeleteAndBack() throws Exception {
		YongxinActivity y = open("t_li", true);
		tap(y, "111");
		IntentForResult[] open = new IntentForResult[1];
		EventDetailActivity d = started(y, open);
		// Adapter position 0 is the event header, which holds the event's content and image count.
		View head = ((ListView) d.findViewById(R.id.event_detail_list)).getAdapter().getView(0, null, null);
		assertEquals("今天孩子们学习了折纸，每个人都折了一只小船。", text(d, head, R.id.event_detail_tv_content));
		assertEquals("1张", text(d, head, R.id.event_detail_txt_imagenum));

		d.findViewById(R.id.event_btn_huifu).performClick();
		IntentForResult[] reply = new IntentForResult[1];
		EventReplyActivity r = started(d, reply);
		((EditText) r.findViewById(R.id.event_reply2_edt_content)).setText("谢谢老师");
		// The camera and record buttons start their pickers with plain starts, so
		// getNextStartedActivity pops them. The test then answers with the extras the reply screen
		// reads: a "phPath" list and an "mFilePathOutput" path.
		r.findViewById(R.id.event_reply2_btn_camera).performClick();
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(file("reply.jpg").getPath());
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("phPath", photos));
		r.findViewById(R.id.event_reply2_btn_record).performClick();
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("mFilePathOutput", file("reply.amr").getPath()));
		r.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(r::isFinishing);
		// The reply is stored on the server as the first response of event 111, with both an
		// uploaded photo URL and a voice URL.
		Seed.Response sent = StubServers.school().event("111").replies.get(0);
		assertEquals("谢谢老师", sent.responseContent);
		assertTrue(!sent.photoURL1.isEmpty() && !sent.voiceURL.isEmpty());

		// Delivers the reply screen's result to the detail screen, keyed by the intent that
		// started it, which makes the detail screen reload its replies.
		shadowOf(d).receiveResult(reply[0].intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		ListView replies = (ListView) d.findViewById(R.id.event_detail_list);
		// Two adapter entries: the event header plus the new reply.
		waitFor(() -> replies.getAdapter().getCount() == 2);
		assertEquals("谢谢老师", text(d, replies.getAdapter().getView(1, null, replies), R.id.event_detail_item_content));
		d.findViewById(R.id.pu_top_btn_right).performClick();
		// The emptiness check comes first so get(size - 1) is never called on an empty list. The
		// wait ends once the refresh button's request is the last call the server saw.
		waitFor(() -> !StubServers.school().calls.isEmpty()
				&& "requesteventdetail.json".equals(StubServers.school().calls.get(StubServers.school().calls.size() - 1).name));
		// a reload that finds no server keeps the event shown
		offline(() -> d.findViewById(R.id.pu_top_btn_right).performClick(), "请求超时");

		d.findViewById(R.id.pu_top_btn_left).performClick();
		// Going back hands the detail screen's result to the list. The list must then show "回复(1)"
		// on the row of 111, which is the last row.
		shadowOf(y).receiveResult(open[0].intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		ListView lv = (ListView) y.findViewById(R.id.event_list_xlv_all);
		waitFor(() -> "回复(1)".equals(text(y, rows(y).getView(ids(y).split(",").length - 1, null, lv), R.id.event_list_item_tv_replaycount)));

		tap(y, "111");
		EventDetailActivity d2 = started(y, new IntentForResult[1]);
		// Delete asks for confirmation. The positive button removes event 111 from the server and
		// closes the detail screen.
		d2.findViewById(R.id.event_btn_shanchu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(d2::isFinishing);
		assertEquals(null, StubServers.school().event("111"));
	}

	@Test
	public void passwordEventOpensOnlyOnTheRightPassword() {
		YongxinActivity y = open("t_li", true);
		// Each pass taps the row again, so a fresh password dialog answers each wrong password.
		// Right after the positive click nothing may have started.
		for (String typed : new String[] { "0000", "1234" }) {
			tap(y, "117");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(typed);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(null, shadowOf(y).getNextStartedActivity());
		}
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the error toast, a further tap must start a detail screen for result that carries
		// eventID "117".
		tap(y, "117");
		waitFor(() -> shadowOf(y).peekNextStartedActivityForResult() != null);
		assertEquals("117", shadowOf(y).getNextStartedActivityForResult().intent.getStringExtra("eventID"));
	}

	@Test
	public void parentSeesTheTimelineWithoutThePublishMenu() {
		YongxinActivity y = open("p_zhang", false);
		// For a parent the publish button is hidden, and the list holds only the six seeded
		// events.
		assertEquals(View.GONE, y.findViewById(R.id.event_list_btn_edit).getVisibility());
		assertEquals("117,116,115,114,112,111", ids(y));
	}

	@Test
	public void rowOpensPosterPlacePhotosAndVoice() {
		YongxinActivity y = open("t_li", true);
		ListView lv = (ListView) y.findViewById(R.id.event_list_xlv_all);
		// Rows follow the order 117,116,115,114,112,111, so index 2 is event 115, index 4 is 112
		// and index 5 is 111. The expected URLs below follow that mapping.
		View growth = rows(y).getView(2, null, lv);
		growth.findViewById(R.id.event_list_item_img_avatar).performClick();
		waitFor(() -> shadowOf(y).peekNextStartedActivity() != null);
		Intent poster = shadowOf(y).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), poster.getComponent().getClassName());
		assertEquals("3001", poster.getStringExtra("id"));

		growth.findViewById(R.id.event_list_item_btn_location).performClick();
		LocationDemo map = AppTestSupport.next(y);
		Marker marker = ((MapView) map.findViewById(R.id.location_demo_map)).getMap().getMapScreenMarkers().get(0);
		// The marker comes from the row's stored coordinates, compared within 1e-9, and from its
		// address text.
		assertEquals(39.9042, marker.getPosition().latitude, 1e-9);
		assertEquals("北京市东城区幼儿园路1号", marker.getTitle());

		rows(y).getView(5, null, lv).findViewById(R.id.event_list_item_img_photo).performClick();
		assertEquals("1001/photo/e111.png", shadowOf(y).getNextStartedActivity().getStringExtra("photoURL1"));
		rows(y).getView(4, null, lv).findViewById(R.id.event_list_item_btn_record).performClick();
		Intent voice = shadowOf(y).getNextStartedActivity();
		assertEquals(CRecDialogActivity.class.getName(), voice.getComponent().getClassName());
		assertEquals("1001/voice/e112.wav", voice.getStringExtra("url"));
	}

	/** Presses a button that opens a picker for result, and hands the picker's answer back. */
	static void give(Activity a, int button, Intent answer) {
		a.findViewById(button).performClick();
		// The answer is keyed by the intent that was started for result. The button must therefore
		// have started something for result, or the lookup returns null.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
	}

	/** Opens the draft's confirm screen and picks the class's parents there in UserSelectionActivity. */
	static SendSigninSureActivity pickParents(Activity form, IntentForResult[] sure) {
		form.findViewById(R.id.pu_top_btn_right).performClick();
		SendSigninSureActivity s = started(form, sure);
		s.findViewById(R.id.work_signin_sure_rl_scope1).performClick();
		IntentForResult[] pick = new IntentForResult[1];
		UserSelectionActivity u = started(s, pick);
		// The select-all box picks every parent listed; the label then reads two names.
		u.findViewById(R.id.user_selection_cbAll).performClick();
		u.findViewById(R.id.pu_top_btn_right).performClick();
		// The selection reaches the confirm screen only through this hand-delivered result.
		shadowOf(s).receiveResult(pick[0].intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
		assertEquals("家长(2):张妈妈,陈爸爸", text(s, null, R.id.work_signin_sure_txt_names1));
		return s;
	}

	/** Sends a draft to the class's parents, then the form closes. */
	static Map<String, String> confirm(Activity form) {
		IntentForResult[] sure = new IntentForResult[1];
		SendSigninSureActivity s = pickParents(form, sure);
		s.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(s::isFinishing);
		// The result is delivered with null data. The form must finish on the result code alone,
		// and the next line checks that it does so at once.
		shadowOf(form).receiveResult(sure[0].intent, shadowOf(s).getResultCode(), null);
		assertTrue(form.isFinishing());
		// Returns the parameters of the last submitevent.json request, which is the draft just
		// sent.
		return StubServers.school().last("submitevent.json");
	}

	static Activity publish(YongxinActivity y, int item) {
		// The edit button opens the publish menu, and the item starts the form that
		// AppTestSupport.next builds.
		y.findViewById(R.id.event_list_btn_edit).performClick();
		y.findViewById(item).performClick();
		return AppTestSupport.next(y);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The screen's BaiDuMapService learns the address of a fix (the device's Geocoder), then the fix comes. */
	static void locate(Activity screen, Location fix) throws Exception {
		// Reads the screen's private baiDuMapService field and then that service's geocoder by
		// reflection, so the shadow Geocoder can be given an answer.
		java.lang.reflect.Field f = screen.getClass().getDeclaredField("baiDuMapService");
		f.setAccessible(true);
		Object service = f.get(screen);
		f = service.getClass().getDeclaredField("geocoder");
		f.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市东城区东长安街");
		// The address is set before the fix is simulated, so the reverse lookup the fix triggers
		// already finds it.
		shadowOf((Geocoder) f.get(service)).setFromLocation(Collections.singletonList(address));
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void publishEachKindToTheChosenParents() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setTime(System.currentTimeMillis());
		// Primes the application's LocationManager with the fix before any screen exists; locate
		// later feeds the same fix to each screen.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		// These two answers are reused by several forms: one JPEG path in a "phPath" list, and one
		// recording path.
		Intent photo = new Intent().putStringArrayListExtra("phPath", new ArrayList<String>(
				Collections.singletonList(file("p.jpg").getPath())));
		Intent voice = new Intent().putExtra("mFilePathOutput", file("v.amr").getPath());
		YongxinActivity y = open("t_li", true);

		Activity signin = publish(y, R.id.event_tv_check);
		locate(signin, here);
		waitFor(() -> text(signin, null, R.id.work_signin_address_txt).equals("位置:北京市东城区东长安街"));
		signin.findViewById(R.id.work_signin_off_work_btn).performClick();
		type(signin, R.id.work_signin_edt_content, "孩子已离园");
		give(signin, R.id.work_signin_camera, photo);
		give(signin, R.id.work_signin_record, voice);
		signin.findViewById(R.id.work_signin_lock).performClick();
		IntentForResult[] lock = new IntentForResult[1];
		// The lock button starts EncryptionActivity for result. The password typed there comes
		// back to the sign-in form and is sent as Eventpsw.
		EncryptionActivity pwd = started(signin, lock);
		type(pwd, R.id.encryption_edt_pwd, "8888");
		pwd.findViewById(R.id.pu_top_btn_right).performClick();
		shadowOf(signin).receiveResult(lock[0].intent, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		Map<String, String> sent = confirm(signin);
		// One joined string checks five sent parameters at once: type "2", category "22", password
		// "8888", the fix's latitude and the geocoded address.
		assertEquals("2/22/8888/39.9087/北京市东城区东长安街", sent.get("EventType") + "/" + sent.get("Category") + "/"
				+ sent.get("Eventpsw") + "/" + sent.get("GPSLat") + "/" + sent.get("AddressInfo"));
		// RaUserInfo is JSON and must include parent user 3102 from the picked recipients.
		assertTrue(sent.get("RaUserInfo").contains("\"UserID\":\"3102\""));

		Activity temper = publish(y, R.id.event_tv_sendtremp);
		temper.findViewById(R.id.temper_high_btn).performClick();
		sent = confirm(temper);
		// The high-temperature button alone fills the content; the expected type is "3" and the
		// category "32".
		assertEquals("3/32/您的宝宝体温有点发烧哦！", sent.get("EventType") + "/" + sent.get("Category") + "/" + sent.get("EventContent1"));

		Activity grow = publish(y, R.id.event_tv_sendgrow);
		type(grow, R.id.send_reports_edt_content, "认识了春天");
		grow.findViewById(R.id.send_reports_btn_right).performClick();
		type(grow, R.id.send_reports_edt_content2, "去公园");
		grow.findViewById(R.id.pu_bottom_txt_tab1).performClick();
		IntentForResult[] place = new IntentForResult[1];
		// The form's first bottom tab starts LocationDemo for result. Its fix and address come
		// back to the form, which then sends the longitude as GPSLon.
		LocationDemo map = started(grow, place);
		locate(map, here);
		waitFor(() -> text(map, null, R.id.location_demo_txt_address).equals("位置:北京市东城区东长安街"));
		map.findViewById(R.id.pu_top_btn_right).performClick();
		shadowOf(grow).receiveResult(place[0].intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		sent = confirm(grow);
		assertEquals("4/51/认识了春天/去公园/116.3975", sent.get("EventType") + "/" + sent.get("Category") + "/"
				+ sent.get("EventContent1") + "/" + sent.get("EventContent2") + "/" + sent.get("GPSLon"));

		Activity work = publish(y, R.id.event_tv_sendTask);
		// Sending with empty content shows the toast and submits nothing, so the form stays open
		// for the retry below.
		work.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		type(work, R.id.send_work_edt_content, "画一幅春天的画");
		give(work, R.id.pu_bottom_txt_tab2, photo);
		assertEquals("5", confirm(work).get("EventType"));

		Activity share = publish(y, R.id.event_tv_sendsha);
		type(share, R.id.send_work_edt_content, "春游照片");
		give(share, R.id.pu_bottom_txt_tab3, voice);
		// The fifth tab's answer carries a "password" extra, sent as Eventpsw. The share form
		// leaves Category empty.
		give(share, R.id.pu_bottom_txt_tab5, new Intent().putExtra("password", "6666"));
		sent = confirm(share);
		assertEquals("1//6666", sent.get("EventType") + "/" + sent.get("Category") + "/" + sent.get("Eventpsw"));

		// The five drafts were published in order, so after the pull, row 0 is the share (which
		// has the voice) and row 4 is the sign-in (which has the photo).
		pullDown(y.findViewById(R.id.event_list_xlv_all));
		waitFor(() -> "春游照片".equals(((EventVO) rows(y).getItem(0)).getEventContent1()));
		Seed.Event first = StubServers.school().event(((EventVO) rows(y).getItem(0)).getEventID());
		assertTrue(!first.voiceURL.isEmpty() && StubServers.school().event(((EventVO) rows(y).getItem(4)).getEventID()).photoURL1.length() > 0);
	}

	@Test
	public void sendingWhenSignedInElsewhereClosesTheProgressAndOpensLogin() {
		YongxinActivity y = open("t_li", true);
		Activity temper = publish(y, R.id.event_tv_sendtremp);
		temper.findViewById(R.id.temper_high_btn).performClick();
		SendSigninSureActivity s = pickParents(temper, new IntentForResult[1]);
		// Clearing the server's tokens makes it reject the session on the next send.
		StubServers.school().tokens.clear();
		s.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// The send ends by starting LoginActivity, and the progress dialog it showed must already
		// be closed.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
